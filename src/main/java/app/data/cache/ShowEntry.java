/*
 * Models a node in a show hierarchy of up to three levels, linked upward through parent, with flag
 * bytes that are read and written through DialogBuilderFactory helpers. Depth and root id are
 * worked out from the parent chain on first request and then cached, and the two comparison
 * methods rely on both values.
 */
package app.data.cache;

import com.welvibex.android.model.ObjectWithId;

import app.util.DialogBuilderFactory;

public final class ShowEntry extends ObjectWithId
{
	public ShowEntry parent;
	public byte flags, secondaryFlags;
	public String tag;
	/**
	 * Logo URL of the movie a watchlist change is for (WatchlistSyncManager.addWatchlist).
	 */
	public String logo;
	public int type = 3;
	/**
	 * Lazily computed depth and root id
	 */
	public transient int depthCache;
	public transient long rootIdCache = 0;

	public ShowEntry(final long id) {
		this.id = id;
		flags = 0;
		tag = null;
	}

	public final Boolean getWatchedFlag() {
		return DialogBuilderFactory.decodeFlagBits(flags);
	}

	/**
	 * Depth is 1 with no parent, 2 with one parent, and 3 for anything deeper. A cached 0 means
	 * the depth has not been computed yet, so whoever relinks parent must reset depthCache to 0.
	 */
	public final int getDepth() {
		if (depthCache == 0) {
			depthCache = parent == null ? 1 : parent.parent == null ? 2 : 3;
		}
		return depthCache;
	}

	/**
	 * The root is the top of at most two parent steps. A root id of 0 is recomputed on every call,
	 * because 0 marks an empty cache.
	 */
	public final long getRootId() {
		if (rootIdCache == 0) {
			rootIdCache = parent == null ? getId() : parent.parent == null ? parent.getId() : parent.parent.getId();
		}
		return rootIdCache;
	}

	public final Boolean getSecondaryWatchedFlag() {
		return DialogBuilderFactory.decodeWatchedFlag(flags);
	}

	public final boolean isUnset() {
		return flags == 0;
	}

	/**
	 * Entries at different depths never match. At equal depths, the higher cases also compare the
	 * root and then the parent ids.
	 */
	public final boolean isSameEntry(final ShowEntry source) {
		if (source == null) {
			return false;
		}
		if (source.getDepth() != getDepth()) {
			return false;
		}
		switch (com.bumptech.glide.j_2.f(getDepth())) {
			case 0:
				return source.getId() == id;
			case 1:
				return source.getRootId() == getRootId() && source.getId() == id;
			case 2:
				return source.getRootId() == getRootId() && source.parent.getId() == parent.getId() && source.getId() == id;
		}
		return false;
	}

	/**
	 * target must be non-null. Both entries must sit below the top level, share a root and share
	 * the same depth-2 ancestor, which is the entry itself at depth 2 or its parent at depth 3. A
	 * depth-2 entry and its own child therefore count as siblings.
	 */
	public final boolean isSiblingOf(final ShowEntry target) {
		return getDepth() != 1 && target.getDepth() != 1 &&
		       target.getRootId() == getRootId() &&
		       (getDepth() == 2 ? id : parent.getId()) ==
		       (target.getDepth() == 2 ? target.getId() : target.parent.getId());
	}

	public final void markWatched(final Boolean watched) {
		flags = DialogBuilderFactory.withFlagHigh(flags, watched);
		secondaryFlags = DialogBuilderFactory.withFlagHigh(secondaryFlags, watched);
	}

	public final void clearWatched(final Boolean watched) {
		flags = DialogBuilderFactory.withFlagLow(flags, watched);
		secondaryFlags = DialogBuilderFactory.withFlagLow(secondaryFlags, watched);
	}
}
