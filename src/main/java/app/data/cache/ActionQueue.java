/*
 * Keeps one queue of change entries per show, keyed by the entry's root id, plus a list of pending
 * batch entries, and sends at most one server request at a time through sendNext. The apply
 * methods first write the new watched or favorite state into the shared watch-state cache and post
 * events. They then drop queued entries that the new change supersedes, add the change, and call
 * sendNext. sendNext does nothing while an entry or batch request is in flight, so clearCurrent
 * must run when a request ends to start the next one. Entries and batches added meanwhile wait in
 * the queues.
 */
package app.data.cache;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.api.StringResponse;
import com.welvibex.android.api.browse.UserAttributesResponse;
import com.welvibex.android.api.user.PosterHistoryResponse;
import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.model.browse.Video;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import app.callbacks.MultiResponseCallback;
import app.callbacks3.EpisodeWatchStatusCallback;
import app.callbacks3.PosterHistoryCallback;
import app.callbacks3.TvWatchStatusCallback;
import u3.EpisodeWatchState;
import u3.ShowRecord;
import app.data.index.AnalyticsEvents;
import app.data.index.EpisodeEvent;
import app.events.FavoritesChangedEvent;
import app.lib.call.ApiCall;
import app.util.DialogBuilderFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

/**
 * Queues the cached watched and favorite changes and sends them to the server one request at a time.
 */
public final class ActionQueue implements ActionSource {

    /**
     * Fetched lazily from InstanceIdHolder.instance the first time reportFailure needs it.
     */
    public com.google.android.gms.iid.i_2 storage;
    /**
     * Entry whose request is in flight; while it is non-null sendNext starts nothing new, and the
     * apply methods compare new changes against it.
     */
    public ShowEntry current;
    /**
     * Per-entry request started by sendNext; it is only cleared by clearCurrent and is not itself
     * checked by sendNext.
     */
    public ApiCall actionRequest;
    /**
     * Batch history request; while it is non-null sendNext returns at once, like it does for
     * current.
     */
    public ApiCall historyRequest;
    /**
     * Entries sent in the running batch request; cleared by clearCurrent and refilled from
     * pendingUpdates by sendNext.
     */
    public final ArrayList batch;
    /**
     * Entries waiting for the next batch; they are sent before any per-show queue.
     */
    public final ArrayList pendingUpdates;
    /**
     * Maps a root id to an ArrayDeque of entries for that show; empty queues may stay here until
     * sendNext removes them, and isEmpty counts them as work.
     */
    public final HashMap queuesByKey;
    public final AnalyticsEvents analytics;
    public final o5_2 requestFactory;
    public final PosterHistoryCallback historyCallback;
    public final EpisodeWatchStatusCallback attributesCallback;
    public final TvWatchStatusCallback stringCallback;
    public final MultiResponseCallback batchCallback;

    public ActionQueue() {
        batch = new ArrayList();
        pendingUpdates = new ArrayList();
        queuesByKey = new HashMap();
        requestFactory = com.bumptech.glide.f_2.c;
        analytics = DialogBuilderFactory.sharedLock;
        // Each callback gets this queue so it can reach its state when a response comes back.
        historyCallback = new PosterHistoryCallback(this);
        attributesCallback = new EpisodeWatchStatusCallback(this);
        batchCallback = new MultiResponseCallback(this);
        stringCallback = new TvWatchStatusCallback(this);
    }

    /**
     * Returns null when the entry is valid for the given depth, otherwise an error message; the
     * flag check runs first, so an entry with both flags null reports that even at the wrong
     * depth.
     */
    public static String validate(ShowEntry entry, int depth) {
        if (entry.getSecondaryWatchedFlag() == null && entry.getWatchedFlag() == null) {
            return "error: both watched and favorite are NULL";
        } else {
            return entry.getDepth() != depth ? "error: wrong level" : null;
        }
    }

    @Override
    public void reportFailure(Throwable error, Video.Type type, long showId, long seasonId, long episodeId, String name, byte flags, String tag) {
        queuesByKey.remove(Long.valueOf(showId));
        if (storage == null) {
            storage = InstanceIdHolder.instance;
        }
        storage.t(showId);
        AnalyticsEvents.postPlaybackError(error, type, showId, seasonId, episodeId, name, flags, tag);
    }

    @Override
    public AnalyticsEvents getAnalytics() {
        return analytics;
    }

    /**
     * Finds the first show level entry that changes the favorite flag.
     *
     * @param queue the queued entries
     * @return null if nothing found
     */
    @Override
    public ShowEntry findFavoriteEntry(Queue queue) {
        // The do-while skips entries whose depth is not 1 or whose favorite flag (getWatchedFlag)
        // is null; the first entry that passes both tests is returned, and an exhausted queue
        // gives null.
        Iterator iterator = queue.iterator();

        ShowEntry entry;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            entry = (ShowEntry) iterator.next();
        } while (1 != entry.getDepth() || entry.getWatchedFlag() == null);

        return entry;
    }

    /**
     * Finds the latest watch status.
     * <p>
     * The entries may be show, season or episode level. A higher level is always preferred
     * to a lower one; at the same level the first entry wins.
     *
     * @param history the queued entries
     * @return null if nothing found
     */
    @Override
    public ShowEntry findWatchEntry(final Queue history) {
        // Only entries with a non-null secondary flag take part; entries that only carry a
        // favorite flag or no flag are passed over.
        ShowEntry result = null;
        final Iterator iterator = history.iterator();

        while (iterator.hasNext()) {
            final ShowEntry entry = (ShowEntry) iterator.next();
            if (entry.getSecondaryWatchedFlag() != null) {
                if (result != null) {
                    final int candidateLevel = result.getDepth();
                    final int targetLevel = entry.getDepth();
                    boolean overwrite = false;
                    // Example: for depths 3, 3, 2, 1 in queue order, the first depth-3 entry is
                    // kept, the second is not allowed to replace it, the depth-2 entry replaces it
                    // because its depth is not 3, and the depth-1 entry replaces that one.
                    switch (com.bumptech.glide.j_2.f(candidateLevel)) {
                        case 1://season
                            overwrite = targetLevel == 1;
                            break;
                        case 2://episode
                            overwrite = targetLevel != 3;
                            break;
                        default:
                            // show level is never replaced
                    }
                    if (!overwrite) {
                        continue; // next entry
                    }
                }
                result = entry;
            }
        }

        return result;
    }

    /**
     * Gets the current sync request.
     *
     * @return The current entry
     */
    @Override
    public ShowEntry getCurrentEntry() {
        return current;
    }

    /**
     * Drops the running requests and the sent batch, then sends the next entry.
     */
    @Override
    public void clearCurrent() {
        // Everything tied to the finished request is reset before sendNext, because sendNext
        // refuses to start while current or historyRequest is still set.
        current = null;
        actionRequest = null;
        historyRequest = null;
        batch.clear();
        // Detaching the batch from the callback keeps a late response from acting on a list that
        // sendNext is about to refill.
        batchCallback.target = null;
        sendNext();
    }

    @Override
    public Queue getQueue(long showId) {
        return (Queue) queuesByKey.get(showId);
    }

    public boolean isEmpty() {
        // True only when no request is running, nothing is batched or pending and the map holds no
        // queue at all, even an empty one.
        return actionRequest == null && historyRequest == null && current == null && batch.size() == 0 && pendingUpdates.size() == 0 && queuesByKey.size() == 0;
    }

    public void sendNext() {
        if (current != null) {
            return;
        }
        if (historyRequest != null) {
            return;
        }
        // The pending batch goes out before any queued entry.
        if (!pendingUpdates.isEmpty()) {
            // The pending list is moved into batch and then cleared, so entries added during the
            // request gather for the following batch.
            batch.clear();
            batch.addAll(pendingUpdates);
            pendingUpdates.clear();
            // Ids are joined with commas in batch order; for entries with ids 5, 7 and 9 the
            // string is "5,7,9".
            StringBuilder ids = new StringBuilder(256);
            Iterator iterator = batch.iterator();

            while (iterator.hasNext()) {
                ShowEntry entry = (ShowEntry) iterator.next();
                if (ids.length() > 0) {
                    ids.append(",");
                }

                ids.append(entry.getId());
            }

            batchCallback.target = batch;
            String idList = ids.toString();
            ApiCall<PosterHistoryResponse> call = Application.instance.api.getWatchedEpisodeHistory(idList);
            batchCallback.prepare(o5_2.e(call));
            call.enqueue(batchCallback);
            // Recording the call here blocks further sendNext calls until clearCurrent resets it.
            historyRequest = call;
            return;
        }

        // Find the first non-empty queue, dropping the empty ones on the way.
        Iterator iterator = queuesByKey.values().iterator();
        Queue queue;
        while (true) {
            if (!iterator.hasNext()) {
                queue = null;
                break;
            }
            queue = (Queue) iterator.next();
            if (queue == null) {
                continue;
            }
            if (!queue.isEmpty()) {
                break;
            }
            // Removing through the iterator is what lets empty queues be dropped during the scan
            // without a ConcurrentModificationException.
            iterator.remove();
        }

        if (queue == null) {
            // With no work left, listeners are told that favorites may have changed.
            EventBus.getDefault().post(new FavoritesChangedEvent());
            return;
        }

        current = (ShowEntry) queue.poll();
        if (current == null) {
            EventBus.getDefault().post(new FavoritesChangedEvent());
            return;
        }

        if (queue.size() == 0) {
            // Drops the now-empty queue at once so isEmpty can turn true after this entry
            // finishes.
            queuesByKey.values().remove(queue);
        }

        // The case labels follow the markers in this switch: show, season and episode.
        switch (com.bumptech.glide.j_2.f(current.getDepth())) {
            case 0://show
                // At show level the watched flag wins over the favorite flag; an entry with
                // neither is a plain read request whose type picks the endpoint.
                if (current.getSecondaryWatchedFlag() != null) {
                    if (current.getSecondaryWatchedFlag()) {
                        long id = current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.markShowWatched(id);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    } else {
                        long id = current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.unmarkShowWatched(id);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    }
                } else if (current.getWatchedFlag() != null) {
                    if (current.getWatchedFlag()) {
                        long id = current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.addFavorite(id);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    } else {
                        long id = current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.removeFavorite(id);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    }
                } else {
                    ShowEntry active = current;
                    // Type 2 entries read the watch history, any other type reads the show's
                    // attributes by root id.
                    if (active.type == 2) {
                        ApiCall<PosterHistoryResponse> call = Application.instance.api.getWatchHistory();
                        String tag = o5_2.e(call);
                        historyCallback.prepare(tag);
                        call.enqueue(historyCallback);
                        actionRequest = call;
                    } else {
                        long showId = active.getRootId();
                        ApiCall<UserAttributesResponse> call = Application.instance.api.getShowAttributes(showId);
                        attributesCallback.prepare(o5_2.e(call));
                        call.enqueue(attributesCallback);
                        actionRequest = call;
                    }
                }
                break;
            case 1://season
                if (current.getSecondaryWatchedFlag() != null) {
                    if (current.getSecondaryWatchedFlag()) {
                        long showId = current.getRootId();
                        // The season id is narrowed to int because the season endpoints take an
                        // int.
                        int seasonId = (int) current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.markSeasonWatched(showId, seasonId);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    } else {
                        long showId = current.getRootId();
                        int seasonId = (int) current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.unmarkSeasonWatched(showId, seasonId);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    }
                } else if (current.getWatchedFlag() != null) {}
                break;
            case 2://episode
                if (current.getSecondaryWatchedFlag() != null) {
                    if (current.getSecondaryWatchedFlag()) {
                        long id = current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.markEpisodeWatched(id);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    } else {
                        long id = current.getId();
                        ApiCall<StringResponse> call = Application.instance.api.unmarkEpisodeWatched(id);
                        stringCallback.prepare(o5_2.e(call));
                        call.enqueue(stringCallback);
                        actionRequest = call;
                    }
                } else if (current.getWatchedFlag() == null) {
                    long id = current.getId();
                    ApiCall<UserAttributesResponse> call = Application.instance.api.getEpisodeAttributes(id);
                    attributesCallback.prepare(o5_2.e(call));
                    call.enqueue(attributesCallback);
                    actionRequest = call;
                }
                break;
        }
    }

    /**
     * Adds a read-only entry to its show's queue unless the same work is already known, and starts
     * nothing itself.
     */
    public void enqueueIfAbsent(ShowEntry entry) {
        // Only entries for which isUnset is true are accepted; any other entry throws
        // IllegalArgumentException.
        if (!entry.isUnset()) {
            throw new IllegalArgumentException("Attributes must be null");
        }
        ShowEntry active = current;
        if (active != null && active.isSameEntry(entry)) {
            return;
        }

        // The queue is created before the duplicate checks, so an empty queue may be left in the
        // map when the entry turns out to be a duplicate.
        Queue queue = (Queue) queuesByKey.get(entry.getRootId());
        if (queue == null) {
            queue = new ArrayDeque();
            queuesByKey.put(entry.getRootId(), queue);
        }

        boolean found = false;
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            ShowEntry other = (ShowEntry) iterator.next();
            // A queued match must also be unset; a queued change for the same entry does not count
            // as a duplicate.
            if (other.isUnset() && entry.isSameEntry(other)) {
                found = true;
                break;
            }
        }

        if (!found) {
            // The batch and pending lists are matched by id alone, not by isSameEntry.
            iterator = batch.iterator();
            while (iterator.hasNext()) {
                ShowEntry other = (ShowEntry) iterator.next();
                if (entry.getId() == other.getId()) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            iterator = pendingUpdates.iterator();
            while (iterator.hasNext()) {
                ShowEntry other = (ShowEntry) iterator.next();
                if (entry.getId() == other.getId()) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            queue.add(entry);
        }
    }

    /**
     * Adds each entry that does not match, by isSameEntry, anything in the running batch or
     * pending list; because pendingUpdates grows during the loop, duplicates inside the argument
     * are also added only once.
     */
    public void addPending(ArrayList entries) {
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            ShowEntry entry = (ShowEntry) iterator.next();
            Iterator batchIterator = batch.iterator();

            ShowEntry match;
            while (true) {
                if (!batchIterator.hasNext()) {
                    match = null;
                    break;
                }

                match = (ShowEntry) batchIterator.next();
                if (entry.isSameEntry(match)) {
                    break;
                }
            }

            if (match == null) {
                Iterator pendingIterator = pendingUpdates.iterator();

                while (pendingIterator.hasNext()) {
                    ShowEntry other = (ShowEntry) pendingIterator.next();
                    if (entry.isSameEntry(other)) {
                        match = other;
                        break;
                    }
                }
            }

            if (match == null) {
                pendingUpdates.add(entry);
            }
        }

        // If a request is running, sendNext returns and the new entries wait for the next batch.
        sendNext();
    }

    /**
     * Builds a type 2 read entry carrying show, season and episode context and queues it with the
     * batch and pending checks of enqueueIfAbsent.
     */
    public void enqueueFavorite(long showId, String parentName, int seasonId, long id, String name, String tag) {
        ShowEntryBuilder builder = new ShowEntryBuilder(id);
        builder.name = name;
        builder.parentName = parentName;
        builder.showId = showId;
        builder.tag = tag;
        builder.seasonId = seasonId;
        builder.type = 2;
        enqueueIfAbsent(builder.build());
        sendNext();
    }

    /**
     * Queues a read-only entry with duplicate checks that also look at the entry type, then starts
     * sending if nothing is running.
     */
    public void enqueueGet(ShowEntry entry) {
        if (!entry.isUnset()) {
            throw new IllegalArgumentException("Not a GET request");
        }
        ShowEntry active = current;
        if (active != null && active.isSameEntry(entry)) {
            // A running read of the same entry and type makes this one redundant; so does a
            // running favorite change when type 1 is asked for, or a running watched change when
            // type 2 is asked for.
            if (current.isUnset()) {
                if (current.type == entry.type) {
                    return;
                }
            } else if (current.getWatchedFlag() != null && entry.type == 1 || current.getSecondaryWatchedFlag() != null && entry.type == 2) {
                return;
            }
        }

        Queue queue = (Queue) queuesByKey.get(entry.getRootId());
        if (queue == null) {
            queue = new ArrayDeque();
            queuesByKey.put(entry.getRootId(), queue);
        }

        boolean found = false;
        Iterator iterator = queue.iterator();
        while (iterator.hasNext()) {
            ShowEntry other = (ShowEntry) iterator.next();
            // Unlike enqueueIfAbsent, the batch and pending lists are not checked here.
            if (other.isUnset() && entry.isSameEntry(other) && other.type == entry.type) {
                found = true;
                break;
            }
        }

        if (!found) {
            queue.add(entry);
        }

        sendNext();
    }

    /**
     * Queues a type 1 read for the given id carrying the given flags byte.
     */
    public void enqueueWatched(byte flags, long id, String name) {
        ShowEntryBuilder builder = new ShowEntryBuilder(id);
        builder.name = name;
        builder.flags = flags;
        builder.type = 1;
        enqueueGet(builder.build());
    }

    /**
     * Queues a type 2 read for the given id with no flags.
     */
    public void enqueueDelete(long id, String name) {
        ShowEntryBuilder builder = new ShowEntryBuilder(id);
        builder.name = name;
        builder.type = 2;
        enqueueGet(builder.build());
    }

    /**
     * Applies an episode's watched change to the cache, posts events, then queues the change and,
     * when needed, a follow-up read.
     */
    public void applyEpisodeWatched(ShowEntry entry) {
        // Depth 3 is required; the entry must also carry a non-null secondary flag, because it is
        // unboxed below and a null would throw NullPointerException.
        String error = validate(entry, 3);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        WatchStateCache history = HistoryLogger.instance;
        // The show flag is read before the cache changes so a change caused by this update can be
        // detected afterwards.
        Boolean showFlag = history.getShowFlag(entry.getRootId());
        long showId = entry.getRootId();
        int seasonId = (int) entry.parent.getId();
        long episodeId = entry.getId();
        boolean watched = entry.getSecondaryWatchedFlag();
        ShowRecord show = history.getOrCreateShow(showId);
        EpisodeWatchState season = WatchStateCache.getOrCreateEpisode(show, seasonId);
        byte state = DialogBuilderFactory.withFlagLow((byte) 0, watched);
        if (season.entries == null) {
            season.entries = new HashMap<>();
        }
        season.entries.put(episodeId, state);

        // Marking watched clears the season and show flags only when no episode state in the
        // season decodes to false; marking unwatched sets both flags to false at once.
        if (watched) {
            Map episodes = season.entries;
            boolean hasUnwatched = false;
            if (episodes != null) {
                Iterator iterator = episodes.values().iterator();
                while (iterator.hasNext()) {
                    Byte episodeState = (Byte) iterator.next();
                    if (Boolean.FALSE.equals(DialogBuilderFactory.decodeWatchedFlag(episodeState))) {
                        hasUnwatched = true;
                        break;
                    }
                }
            }
            // With no unwatched episode left the season and show flags are cleared.
            if (!hasUnwatched) {
                season.setState(null);
                // The show flag is only cleared when none of the show's entries is false as well.
                if (!WatchStateCache.containsFalse(show.entries)) {
                    show.setState(null);
                }
            }
        } else {
            season.setState(Boolean.FALSE);
            show.setState(Boolean.FALSE);
        }
        history.save();

        if (!Objects.equals(showFlag, HistoryLogger.instance.getShowFlag(entry.getRootId()))) {
            AnalyticsEvents.postPause(entry.getRootId());
        }

        AnalyticsEvents.postPlaybackStart((int) entry.parent.getId(), entry.getRootId(), entry.getId());

        Queue queue = (Queue) queuesByKey.get(entry.getRootId());
        boolean hasPendingUpdate = false;
        if (queue == null) {
            queue = new ArrayDeque();
            queuesByKey.put(entry.getRootId(), queue);
        } else {
            Iterator iterator = queue.iterator();

            while (iterator.hasNext()) {
                ShowEntry queued = (ShowEntry) iterator.next();
                if (queued.getDepth() == 3) {
                    // A queued change for this same episode is superseded and removed, while a
                    // queued read for it stays.
                    if (queued.isSameEntry(entry) && !queued.isUnset()) {
                        iterator.remove();
                    }
                    continue;
                }
                // Any other queued change counts as pending unless it is a depth-2 entry that
                // isSiblingOf rejects.
                if (!queued.isUnset() && (queued.getDepth() != 2 || queued.isSiblingOf(entry))) {
                    hasPendingUpdate = true;
                }
            }
        }

        ShowEntry active = current;
        // With nothing in flight, or another change still queued, a type 2 read of this episode is
        // queued before the change itself, so the read comes first.
        if (active == null || hasPendingUpdate) {
            ShowEntryBuilder builder = new ShowEntryBuilder(entry.getId());
            builder.name = entry.getName();
            builder.parentName = entry.parent.parent.getName();
            builder.showId = entry.getRootId();
            builder.type = 2;
            builder.flags = entry.secondaryFlags;
            builder.tag = entry.tag;
            builder.seasonId = (int) entry.parent.getId();
            enqueueIfAbsent(builder.build());
            queue.add(entry);
        } else if (entry.isSameEntry(active)) {
            // When the running entry is this episode, the change is queued unless the running
            // request already sends the same watched value.
            if (current.isUnset() || !entry.getSecondaryWatchedFlag().equals(current.getSecondaryWatchedFlag())) {
                queue.add(entry);
            }
        } else {
            // A different running entry leads to a read of this episode being queued, and then the
            // change.
            enqueueFavorite(entry.getRootId(), entry.parent.parent.getName(), (int) entry.parent.getId(), entry.getId(), entry.getName(), entry.tag);
            queue.add(entry);
        }

        sendNext();
    }

    /**
     * Applies a season-wide watched change at depth 2, where the entry id is the season id, then
     * prunes the show's queue.
     */
    public void applyShowWatched(ShowEntry entry) {
        String error = validate(entry, 2);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        Boolean watched = entry.getSecondaryWatchedFlag();
        WatchStateCache history = HistoryLogger.instance;
        long showId = entry.getRootId();
        int seasonId = (int) entry.getId();
        boolean watchedValue = watched;
        ShowRecord show = history.getOrCreateShow(showId);
        EpisodeWatchState season = WatchStateCache.getOrCreateEpisode(show, seasonId);
        season.setState(watchedValue);

        // Marking a season watched discards its per-episode states; marking it unwatched sets
        // every stored episode state to false and the show flag to false.
        if (watchedValue) {
            // The cache is only saved when the show flag actually changes in this branch.
            if (!WatchStateCache.containsFalse(show.entries) && show.getState() != null) {
                show.setState(null);
                history.save();
            }
            season.entries = null;
        } else {
            Boolean showWatched = show.getState();
            if (showWatched == null || showWatched) {
                show.setState(Boolean.FALSE);
                history.save();
            }
            Map episodes = season.entries;
            if (episodes != null) {
                for (Long episodeId : (Set<Long>) episodes.keySet()) {
                    episodes.put(episodeId, DialogBuilderFactory.withFlagLow((Byte) episodes.get(episodeId), Boolean.FALSE));
                }
            }
        }

        AnalyticsEvents.postPause(entry.getRootId());

        Queue queue = (Queue) queuesByKey.get(entry.getRootId());
        boolean hasShowUpdate = false;
        if (queue == null) {
            queue = new ArrayDeque();
            queuesByKey.put(entry.getRootId(), queue);
        } else {
            Iterator iterator = queue.iterator();

            while (iterator.hasNext()) {
                ShowEntry queued = (ShowEntry) iterator.next();
                // Depth-1 entries stay in the queue; a queued change among them makes this change
                // wait its turn behind it.
                if (queued.getDepth() == 1) {
                    if (!queued.isUnset()) {
                        hasShowUpdate = true;
                    }
                    continue;
                }

                if (entry.isSiblingOf(queued)) {
                    // Unset siblings in the season case are kept, those in the episode case post
                    // an event, and the rest are removed; a queued depth-3 change posts a progress
                    // event before removal.
                    if (queued.isUnset()) {
                        int level = com.bumptech.glide.j_2.f(queued.getDepth());
                        if (level == 1) {
                            continue;
                        }
                        if (level == 2) {
                            AnalyticsEvents.postPlaybackStart((int) queued.parent.getId(), queued.getRootId(), queued.getId());
                        }
                    } else if (3 == queued.getDepth()) {
                        long queuedSeasonId = (int) queued.parent.getId();
                        AnalyticsEvents.postPlaybackProgress(queued.getRootId(), queuedSeasonId, queued.getId());
                    }
                    iterator.remove();
                }
            }
        }

        // Example: with nothing running and watched true this is true; in every other case it
        // equals hasShowUpdate.
        boolean addToQueue = current != null || !watched.booleanValue() ? hasShowUpdate : true;
        if (addToQueue) {
            queue.add(entry);
        } else if (entry.isSameEntry(current)) {
            if (current.isUnset() || !watched.equals(current.getSecondaryWatchedFlag())) {
                queue.add(entry);
            }
        } else {
            watched.booleanValue();
            queue.add(entry);
        }

        sendNext();
    }

    /**
     * Applies a show favorite change at depth 1: stores it in the cache, logs analytics events,
     * queues a refresh read, replaces queued favorite changes and queues this one.
     */
    public void applyFavorite(ShowEntry entry) {
        String error = validate(entry, 1);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        Boolean favorite = entry.getWatchedFlag();
        if (favorite == null) {
            throw new IllegalStateException("Favorite value is null");
        }
        HistoryLogger.instance.setShowFlag(entry.getRootId(), favorite, true);
        AnalyticsEvents.postPause(entry.getRootId());
        if (favorite) {
            long showId = entry.getRootId();
            String name = entry.getName();
            AnalyticsTracker.logFirebaseEvent("FavoriteAdded", null);
            AnalyticsTracker.logFacebookEvent("FavoriteAdded");
            AnalyticsTracker.logAmplitudeEvent("Watchlist Added", Collections.singletonMap("type", "show"));
            HashMap params = new HashMap<>();
            params.put("VideoID", String.valueOf(showId));
            params.put("VideoName", name);
            params.put("VideoType", "show");
            AnalyticsTracker.logUserEvent("JLY3CiKG", params);
        } else {
            String name = entry.getName();
            AnalyticsTracker.sendGaEvent("Show Detail", null, Application.instance.getString(R.string.act_favorite_removed), name, 1);
            AnalyticsTracker.logFirebaseEvent("FavoriteRemoved", null);
        }

        long showId = entry.getRootId();
        String name = entry.getName();
        // The read goes through enqueueGet, which calls sendNext, so a request may start before
        // the change below is queued.
        enqueueWatched(DialogBuilderFactory.withFlagHigh((byte) 0, favorite), showId, name);

        Queue queue = (Queue) queuesByKey.get(entry.getRootId());
        if (queue == null) {
            queue = new ArrayDeque();
            queuesByKey.put(entry.getRootId(), queue);
        } else {
            Iterator iterator = queue.iterator();

            while (iterator.hasNext()) {
                // Any queued entry with a favorite flag is superseded by this newer value and
                // removed.
                if (((ShowEntry) iterator.next()).getWatchedFlag() != null) {
                    iterator.remove();
                }
            }
        }

        ShowEntry active = current;
        if (active == null) {
            queue.add(entry);
        } else if (active.isSameEntry(entry)) {
            // If the running request for this show already sends the same favorite value, nothing
            // is queued; only its tag may be filled in.
            if (current.getWatchedFlag() != null && favorite.equals(current.getWatchedFlag())) {
                // The running request already sends this value; only take over a missing tag.
                ShowEntry running = current;
                if (running.tag == null) {
                    String tag = entry.tag;
                    if (tag != null) {
                        running.tag = tag;
                    }
                }
            } else {
                queue.add(entry);
            }
        } else {
            queue.add(entry);
        }

        sendNext();
    }

    /**
     * Applies a show-level watched change: stores it in the cache, clears queued work it
     * supersedes and queues the change unless the running request already sends it.
     */
    public void applyWatched(ShowEntry entry) {
        String error = validate(entry, 1);
        if (error != null) {
            throw new IllegalArgumentException(error);
        }
        Boolean watched = entry.getSecondaryWatchedFlag();
        if (watched == null) {
            throw new IllegalStateException("Watched value is null");
        }
        HistoryLogger.instance.setShowWatched(entry.getRootId(), watched, true);
        AnalyticsEvents.postPause(entry.getRootId());

        Queue queue = (Queue) queuesByKey.get(entry.getRootId());
        if (queue == null) {
            queue = new ArrayDeque();
            queuesByKey.put(entry.getRootId(), queue);
        } else {
            Iterator iterator = queue.iterator();

            while (iterator.hasNext()) {
                ShowEntry queued = (ShowEntry) iterator.next();
                // Unset reads at season and episode depth are dropped after posting an event;
                // other unset reads stay.
                if (queued.isUnset()) {
                    switch (com.bumptech.glide.j_2.f(queued.getDepth())) {
                        case 1://season
                            long queuedShowId = queued.getRootId();
                            AnalyticsEvents.postSeek((int) queued.getId(), queuedShowId);
                            iterator.remove();
                            break;
                        case 2://episode
                            AnalyticsEvents.postPlaybackStart((int) queued.parent.getId(), queued.getRootId(), queued.getId());
                            iterator.remove();
                            break;
                    }
                    continue;
                }

                // Queued changes: a show-level watched change is dropped while a favorite change
                // stays; season and episode changes post an event and are dropped.
                switch (com.bumptech.glide.j_2.f(queued.getDepth())) {
                    case 0://show
                        if (queued.getSecondaryWatchedFlag() != null) {
                            iterator.remove();
                        }
                        break;
                    case 1://season
                        long queuedShowId = queued.getRootId();
                        long queuedSeasonId = (int) queued.getId();
                        EventBus.getDefault().post(new EpisodeEvent(queuedShowId, queuedSeasonId));
                        iterator.remove();
                        break;
                    case 2://episode
                        long parentId = (int) queued.parent.getId();
                        AnalyticsEvents.postPlaybackProgress(queued.getRootId(), parentId, queued.getId());
                        iterator.remove();
                        break;
                }
            }
        }

        ShowEntry active = current;
        if (active == null) {
            queue.add(entry);
        } else if (active.isSameEntry(entry)) {
            if (current.getSecondaryWatchedFlag() != null && watched.equals(current.getSecondaryWatchedFlag())) {
                // The running request already sends this value; only take over a missing tag.
                ShowEntry running = current;
                if (running.tag == null) {
                    String tag = entry.tag;
                    if (tag != null) {
                        running.tag = tag;
                    }
                }
            } else {
                queue.add(entry);
            }
        } else {
            queue.add(entry);
        }

        sendNext();
    }

}
