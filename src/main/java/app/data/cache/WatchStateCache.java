/*
 * Holds per-show watch state in memory, keyed by show id, with a nested state for each episode and
 * a flag byte for each season, and mirrors part of it to a JSON cache file. mode decides how
 * missing shows behave: in mode 2 new records start unwatched and unknown shows read as FALSE. The
 * file is written only in mode 2 with a logged-in user; in every other case save deletes it.
 * Setters change the map, and those with a checkC argument call save when it is true. reset clears
 * both the map and the file and picks mode 1 or 2.
 */
package app.data.cache;

import android.util.JsonWriter;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.intro.SimpleEntityChange;

import app.util.DialogBuilderFactory;

import u3.EpisodeRecord;
import u3.EpisodeWatchState;
import u3.ShowRecord;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class WatchStateCache
{
	private static final int MODE_UD_ENSURE = 2;
	public final HashMap<Long, ShowRecord> states = new HashMap<>();
	public int mode;
	/**
	 * save writes this value to the file. It starts at construction time, reset sets it to 0, and
	 * setShowFlag refreshes it.
	 */
	public long timestamp;
	public final CacheFile file;
	public final UserStorage store;

	public WatchStateCache() {
		timestamp = System.currentTimeMillis();
		file = new CacheFile(1);
		store = StorageHolder.INSTANCE;
	}

	/**
	 * Returns 1 when the queue for target is absent or holds only unset entries. Returns 2 when
	 * set entries exist but none is at depth 1. Returns 3 at the first set depth-1 entry and stops
	 * scanning there. With explicitRemoval, that entry is also removed through the iterator when
	 * its secondary watched flag is TRUE, which keeps the loop valid.
	 */
	public static int entryStatus(final long target, final boolean explicitRemoval, final ActionSource source) {
		int status = 1;
		Collection<ShowEntry> entries = source.getQueue(target);
		if (entries != null) {
			Iterator<ShowEntry> itr = entries.iterator();
			while (itr.hasNext()) {
				ShowEntry entry = itr.next();
				if (!entry.isUnset()) {
					if (entry.getDepth() == 1) {
						final Boolean watched = entry.getSecondaryWatchedFlag();
						if (explicitRemoval && watched != null && watched) {
							itr.remove();
						}
						return 3;
					}
					status = 2;
				}
			}
		}
		return status;
	}

	public static EpisodeWatchState getOrCreateEpisode(final ShowRecord show, final int episodeId) {
		Map<Integer, EpisodeWatchState> episodes = show.entries;
		if (episodes == null) {
			episodes = new HashMap<>();
			show.entries = episodes;
		}
		EpisodeWatchState state = episodes.get(episodeId);
		if (state == null) {
			state = new EpisodeWatchState();
			episodes.put(episodeId, state);
		}
		return state;
	}

	/**
	 * Only an episode state that is exactly FALSE counts. A null map or a null state yields false.
	 */
	public static boolean containsFalse(final Map<Integer, EpisodeWatchState> target) {
		if (target != null) {
			for (EpisodeWatchState t : target.values()) {
				if (Boolean.FALSE.equals(t.getState())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * mode becomes 1 when watchedEnsure is true and 2 otherwise.
	 */
	public final void reset(final boolean watchedEnsure) {
		states.clear();
		file.delete();
		mode = watchedEnsure ? 1 : 2;
		timestamp = 0L;
	}

	/**
	 * Resolves from coarse to fine. A TRUE show state or a TRUE episode state wins outright;
	 * otherwise the answer is the decoded byte stored for seasonId. Returns null when the show,
	 * the episode or the season map is missing.
	 */
	public final Boolean getEpisodeFlag(final int episodeId, final long showId, final long seasonId) {
		final ShowRecord show = states.get(showId);
		if (show != null) {
			if (Boolean.TRUE.equals(show.getState())) {
				return Boolean.TRUE;
			}
			Map<Integer, EpisodeWatchState> episodes = show.entries;
			if (episodes != null) {
				EpisodeWatchState state = episodes.get(episodeId);
				if (state != null) {
					if (Boolean.TRUE.equals(state.getState())) {
						return Boolean.TRUE;
					}
					Map<Long, Byte> target = state.entries;
					if (target != null) {
						return DialogBuilderFactory.decodeWatchedFlag(target.get(seasonId));
					}
				}
			}
		}
		return null;
	}

	public final Boolean getEpisodeState(final int episodeId, final long showId) {
		final ShowRecord show = states.get(showId);
		if (show != null) {
			if (Boolean.TRUE.equals(show.getState())) {
				return Boolean.TRUE;
			}
			Map<Integer, EpisodeWatchState> episodes = show.entries;
			if (episodes != null) {
				EpisodeWatchState state = episodes.get(episodeId);
				if (state != null) {
					return state.getState();
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getShowFlag, this reads getFlag and answers FALSE for an unknown show in every mode.
	 */
	public final Boolean getShowState(final long showId) {
		EpisodeRecord show = states.get(showId);
		return show != null ? show.getFlag() : Boolean.FALSE;
	}

	/**
	 * In mode 2 a new record starts with state FALSE and its flags updated through withFlagHigh
	 * with FALSE.
	 */
	public final ShowRecord getOrCreateShow(final long target) {
		final HashMap<Long, ShowRecord> states = this.states;
		ShowRecord show = states.get(target);
		if (show == null) {
			show = new ShowRecord();
			if (MODE_UD_ENSURE == mode) {
				show.setState(Boolean.FALSE);
				show.flags = DialogBuilderFactory.withFlagHigh(show.flags, Boolean.FALSE);
			}
			states.put(target, show);
		}
		return show;
	}

	public final Boolean getShowFlag(final long target) {
		EpisodeRecord show = states.get(target);
		if (show != null) {
			return show.getState();
		}
		if (MODE_UD_ENSURE == mode) {
			return Boolean.FALSE;
		}
		return null;
	}

	/**
	 * Adds one change, with value true, for each show whose flags decode to TRUE through
	 * decodeFlagBits. hasWatched applies the same test but stops at the first match.
	 */
	public final ArrayList<SimpleEntityChange> collectWatchedChanges() {
		ArrayList<SimpleEntityChange> watched = new ArrayList<>(64);
		for (Map.Entry<Long, ShowRecord> t : states.entrySet()) {
			final Boolean flag = DialogBuilderFactory.decodeFlagBits(t.getValue().flags);
			if (flag != null && flag)
				watched.add(new SimpleEntityChange(t.getKey(), true));
		}
		return watched;
	}

	public final boolean hasWatched() {
		for (Map.Entry<Long, ShowRecord> t : states.entrySet()) {
			final Boolean flag = DialogBuilderFactory.decodeFlagBits(t.getValue().flags);
			if (flag != null && flag) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first argument keys the show map and showId keys the episode map. A FALSE flag marks
	 * both the show state and the episode state FALSE. It saves only when the show state was not
	 * already FALSE, and that save runs before the season byte below is stored.
	 */
	public final void setEpisodeFlag(final long episodeId, final int showId, final long seasonId, final Boolean flag) {
		final ShowRecord show = getOrCreateShow(episodeId);
		final EpisodeWatchState state = getOrCreateEpisode(show, showId);
		if (Boolean.FALSE.equals(flag)) {
			Boolean wts = show.getState();
			if (wts == null || wts) {
				show.setState(Boolean.FALSE);
				save();
			}
			state.setState(Boolean.FALSE);
		}
		Long f = seasonId;
		// The byte is built from 0, so it replaces the season's earlier byte rather than merging
		// with its bits.
		Byte current = DialogBuilderFactory.withFlagLow((byte) 0, flag);
		if (state.entries == null) {
			state.entries = new HashMap<>();
		}
		state.entries.put(f, current);
	}

	public final void setShowFlag(final long episodeId, final Boolean flag, final boolean checkC) {
		timestamp = System.currentTimeMillis();
		// Null or TRUE creates the record if needed, while FALSE only touches an existing record.
		if (flag == null || flag) {
			final ShowRecord show = getOrCreateShow(episodeId);
			if (!Objects.equals(show.getFlag(), flag)) {
				timestamp = System.currentTimeMillis();
			}
			show.flags = DialogBuilderFactory.withFlagHigh(show.flags, flag);
		} else {
			final HashMap<Long, ShowRecord> states = this.states;
			ShowRecord show = states.get(episodeId);
			if (show == null) {
				return;
			}
			Boolean objectFlag = show.getFlag();
			if (!Objects.equals(objectFlag, Boolean.FALSE)) {
				timestamp = System.currentTimeMillis();
			}
			objectFlag = show.getState();
			// A show whose state is already FALSE and that has no episode map holds nothing else,
			// so it is removed instead of being flagged.
			if (objectFlag != null && !objectFlag && show.entries == null) {
				states.remove(episodeId);
			} else {
				show.flags = DialogBuilderFactory.withFlagHigh(show.flags, flag);
			}
		}
		if (checkC) {
			save();
		}
	}

	public final void setShowWatched(final long target, final Boolean flag, final boolean checkC) {
		final HashMap<Long, ShowRecord> states = this.states;
		// In mode 3, null clears the show's state and episodes, or removes the record when getFlag
		// is also null. TRUE drops the episode map, and FALSE pushes FALSE into every episode
		// state and season byte. This branch never saves.
		if (3 == mode) {
			if (flag == null) {
				final ShowRecord show = states.get(target);
				if (show == null) {
					return;
				}
				if (show.getFlag() == null) {
					states.remove(target);
				} else {
					show.setState(null);
					show.entries = null;
				}
			} else {
				final ShowRecord show = getOrCreateShow(target);
				show.setState(flag);
				Map<Integer, EpisodeWatchState> episodes = show.entries;
				if (episodes != null) {
					if (flag) {
						show.entries = null;
					} else {
						for (EpisodeWatchState ews : episodes.values()) {
							ews.setState(Boolean.FALSE);
							Map<Long, Byte> watchStates = ews.entries;
							if (watchStates != null) {
								for (Long episodeId : watchStates.keySet()) {
									// put on an existing key replaces the value without a
									// structural change, so iterating keySet while doing it does
									// not throw ConcurrentModificationException.
									watchStates.put(episodeId, DialogBuilderFactory.withFlagLow(watchStates.get(episodeId), Boolean.FALSE));
								}
							}
						}
					}
				}
			}
		} else {
			// Outside mode 3, FALSE ignores an unknown show and removes a show whose getFlag is
			// FALSE and that has no episodes. Otherwise the flag, whether FALSE, null or TRUE, is
			// copied into every episode state and season byte, and the episode entries are kept.
			if (flag != null && !flag) {
				final ShowRecord show = states.get(target);
				if (show == null) {
					return;
				}
				final Boolean af = show.getFlag();
				if (af != null && !af && show.entries == null) {
					states.remove(target);
				} else {
					show.setState(Boolean.FALSE);
					Map<Integer, EpisodeWatchState> episodes = show.entries;
					if (episodes != null) {
						for (EpisodeWatchState ews : episodes.values()) {
							ews.setState(Boolean.FALSE);
							Map<Long, Byte> watchStates = ews.entries;
							if (watchStates != null) {
								for (Long episodeId : watchStates.keySet()) {
									watchStates.put(episodeId, DialogBuilderFactory.withFlagLow(watchStates.get(episodeId), Boolean.FALSE));
								}
							}
						}
					}
				}
			} else {
				final ShowRecord show = getOrCreateShow(target);
				show.setState(flag);
				Map<Integer, EpisodeWatchState> episodes = show.entries;
				if (episodes != null) {
					for (EpisodeWatchState ews : episodes.values()) {
						ews.setState(flag);
						Map<Long, Byte> watchStates = ews.entries;
						if (watchStates != null) {
							for (Long episodeId : watchStates.keySet()) {
								watchStates.put(episodeId, DialogBuilderFactory.withFlagLow(watchStates.get(episodeId), flag));
							}
						}
					}
				}
			}
			if (checkC) {
				save();
			}
		}
	}

	/**
	 * Writes an object with timestamp, userid and a shows array of id and value pairs, where value
	 * is the raw flags byte. Only shows whose flags decode to TRUE under either helper are listed.
	 * The stream does not append, so each save replaces the whole file.
	 */
	public final void save() {
		final CacheFile cacheFile = file;
		if (store.isLoggedIn() && MODE_UD_ENSURE == mode) {
			final HashMap<Long, ShowRecord> states = this.states;
			final long timestamp = this.timestamp;
			try {
				String uid = StorageHolder.INSTANCE.getUser().getUid();
				try (FileOutputStream stream = new FileOutputStream(cacheFile.file);
					 JsonWriter writer = new JsonWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8))) {
					writer.beginObject();
					writer.name("timestamp").value(timestamp);
					writer.name("userid").value(uid);
					writer.name("shows").beginArray();
					for (Map.Entry<Long, ShowRecord> t : states.entrySet()) {
						final byte flags = t.getValue().flags;
						final Boolean flag = DialogBuilderFactory.decodeWatchedFlag(flags);
						final Boolean watched = DialogBuilderFactory.decodeFlagBits(flags);
						if (flag != null && flag || watched != null && watched) {
							writer.beginObject();
							writer.name("id").value((Number) t.getKey());
							writer.name("value").value(t.getValue().flags);
							writer.endObject();
						}
					}
					writer.endArray();
					writer.endObject();
				}
			} catch (IOException e) {
				// write failures are ignored
			}
		} else {
			// When the mode is not 2 or no user is logged in, no cache file is kept.
			cacheFile.delete();
		}
	}
}
