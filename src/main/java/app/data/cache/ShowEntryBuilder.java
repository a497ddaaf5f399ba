/*
 * Collects an entry's id, flags and optional show and season ids, then builds a linked ShowEntry
 * chain from them in one step.
 */
package app.data.cache;

import app.util.DialogBuilderFactory;

public final class ShowEntryBuilder
{
	public final long id;
	public byte flags;
	public Boolean reviewed, watched;
	public int type;
	public String name, parentName;
	public String tag;
	public int seasonId;
	public long showId;

	public ShowEntryBuilder(final long id) {
		seasonId = -1;
		this.id = id;
		showId = -1;
		type = 3;
		tag = null;
	}

	public final ShowEntry build() {
		// A season id or a parent name without a show id cannot form a chain, so build rejects
		// that state.
		if (seasonId != -1 && showId == -1 || parentName != null && showId == -1) {
			throw new IllegalArgumentException("Illegal params state");
		}
		final ShowEntry entry = new ShowEntry(id);
		entry.markWatched(reviewed);
		entry.clearWatched(watched);
		entry.type = type;
		entry.secondaryFlags = flags;
		entry.tag = tag;
		entry.setName(name);
		// With both ids the chain is the entry, then a season node, then a show node, giving depth
		// 3 and root showId. With only showId it is the entry, then the show node, giving depth 2.
		// depthCache is reset after each relink so that depth is recomputed.
		if (showId != -1) {
			final ShowEntry parent;
			if (seasonId != -1) {
				parent = new ShowEntry(showId);
				parent.setName(parentName);
				final ShowEntry grandParent = new ShowEntry(seasonId);
				grandParent.parent = parent;
				grandParent.depthCache = 0;
				entry.parent = grandParent;
				entry.depthCache = 0;
			} else {
				parent = new ShowEntry(showId);
				parent.setName(parentName);
				entry.parent = parent;
				entry.depthCache = 0;
			}
		}
		return entry;
	}

	public final void setReviewed(boolean flag) {
		reviewed = flag;
		flags = DialogBuilderFactory.withFlagHigh(flags, flag);
	}

	public final void setWatched(boolean flag) {
		watched = flag;
		flags = DialogBuilderFactory.withFlagLow(flags, flag);
	}
}
