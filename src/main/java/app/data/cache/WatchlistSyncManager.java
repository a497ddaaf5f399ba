/*
 * Keeps a per-item first-in-first-out queue of pending favorite, watchlist and attribute-fetch
 * entries, and sends them to the API one request at a time. The add methods update the local
 * flags, post an item event, queue entries and then call processNext. processNext returns early
 * while current is set; otherwise it polls the next entry from the first non-empty queue and picks
 * the API call from that entry's flags. The callbacks are built with this manager, and
 * clearCurrent resets current and request and pulls the next entry, so the queue moves on only
 * after clearCurrent is called. Because queues is a HashMap, items are taken in no set order; only
 * the entries within one item keep their order.
 */
package app.data.cache;

import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.browse.Video;

import app.ads2.AnalyticsTracker;
import app.callbacks3.MovieActionCallback;
import app.callbacks3.MovieWatchStatusCallback;
import app.data.index.AnalyticsEvents;
import app.data.index.WatchlistItemEvent;
import app.util.DialogBuilderFactory;
import org.greenrobot.eventbus.EventBus;
import app.events.WatchlistChangedEvent;
import app.lib.call.ApiCall;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

/**
 * Queues favorite and watchlist changes per item and sends them to the backend one request at a time.
 */
public final class WatchlistSyncManager implements ActionSource {
    /**
     * Maps each item id, boxed as a Long, to an ArrayDeque of ShowEntry; processNext removes a
     * queue once it is drained, so an empty map means nothing is waiting.
     */
    public final HashMap queues        = new HashMap();
    /**
     * The call currently in flight; it is set together with current and cleared only by
     * clearCurrent.
     */
    public       ApiCall request;
    /**
     * Entry whose request is in flight; while it is non-null processNext does nothing, which keeps
     * at most one request outstanding.
     */
    public       ShowEntry current;
    /**
     * Receives the responses of getUserAttributes calls; every other call uses responseCallback.
     */
    public final MovieWatchStatusCallback attributesCallback = new MovieWatchStatusCallback(this);
    public final MovieActionCallback      responseCallback   = new MovieActionCallback(this);
    public final o5_2                     helper             = com.bumptech.glide.f_2.c;
    public final AnalyticsEvents          tracker            = DialogBuilderFactory.sharedLock;

    /**
     * ActionSource interface
     */

    @Override
    public void reportFailure(Throwable throwable, Video.Type type, long itemId, long currentPosition, long duration, String howClosed, byte youTubePackageVersion, String pvrApplicationVersion) {
        // Drops every pending entry for the item, not just the failed one, then forwards the
        // details to the analytics object; current and request are left as they are.
        queues.remove(itemId);
        tracker.postPlaybackError(throwable, type, itemId, currentPosition, duration, howClosed, youTubePackageVersion, pvrApplicationVersion);
    }

    @Override
    public AnalyticsEvents getAnalytics() {
        return tracker;
    }

    @Override
    public ShowEntry findFavoriteEntry(Queue queue) {
        // Returns the first entry, in queue order, that processNext would send as a favorite
        // change, or null if there is none; the queue must hold only ShowEntry objects or the cast
        // fails.
        for (ShowEntry show: (Queue<ShowEntry>)queue) {
            if (show.getWatchedFlag() != null)
                return show;
        }
        return null;
    }

    @Override
    public ShowEntry findWatchEntry(Queue queue) {
        for (ShowEntry show: (Queue<ShowEntry>)queue) {
            if (show.getSecondaryWatchedFlag() != null)
                return show;
        }
        return null;
    }

    @Override
    public ShowEntry getCurrentEntry() {
        return current;
    }

    @Override
    public void clearCurrent() {
        // Both fields must be cleared before processNext, whose early return on a non-null current
        // would otherwise stop the next entry from being sent.
        request = null;
        current = null;
        processNext();
    }

    @Override
    public Queue getQueue(long id) {
        return (Queue)queues.get(id);
    }

    /**
     * Stores the favorite state of an item locally and queues the matching server request.
     */
    public void addFavorite(long itemId, String title, boolean favorite) {
        EventFlags.INSTANCE.setFavorite(itemId, favorite, true);
        EventBus.getDefault().post(new WatchlistItemEvent(itemId));
        // This runs before the favorite entry is built; if nothing is in flight, the processNext
        // inside enqueue may already start a request for the entry that enqueue adds.
        enqueue(DialogBuilderFactory.withFlagHigh((byte)0, favorite), itemId, title);
        ShowEntry entry = new ShowEntry(itemId);
        entry.markWatched(favorite);
        entry.logo = null;
        entry.setName(title);
        // Read again from the map because the processNext inside enqueue may have drained and
        // removed this item's queue.
        Queue queue = (Queue)queues.get(entry.getId());
        if (queue == null) {
            queue = new ArrayDeque();
            queues.put(entry.getId(), queue);
        } else {
            // Drops any favorite entries for this item that are still waiting, so only the newest
            // state is sent; for example, true then false then true leaves just the last true
            // queued.
            for (Iterator iter = queue.iterator(); iter.hasNext();) {
                ShowEntry show = (ShowEntry)iter.next();
                if (show.getWatchedFlag() != null) {
                    iter.remove();
                }
            }
        }
        // If this item's favorite request is already in flight with the same value, queuing it
        // again would repeat the call; current true with new true is skipped, while current true
        // with new false is queued.
        if (current == null || current.getId() != entry.getId()) {
            queue.add(entry);
        } else {
            Boolean currentState = current.getWatchedFlag();
            if (currentState == null || false == currentState.equals(entry.getWatchedFlag())) {
                queue.add(entry);
            }
        }
        // Analytics are logged only when an item is added, not when it is removed.
        if (favorite) {
            AnalyticsTracker.logFirebaseEvent("FavoriteAdded", null);
            AnalyticsTracker.logFacebookEvent("FavoriteAdded");
            Map amp = Collections.singletonMap("type", "movie");
            AnalyticsTracker.logAmplitudeEvent("Watchlist Added", amp);
            HashMap map = new HashMap();
            map.put("VideoID", String.valueOf(itemId));
            map.put("VideoName", title);
            map.put("VideoType", "movie");
            AnalyticsTracker.logUserEvent("JLY3CiKG", map);
        }
        processNext();
    }

    /**
     * Stores the watchlist state of an item locally and queues the matching server request.
     */
    public void addWatchlist(long itemId, String title, String logo, boolean watchLater) {
        EventFlags.INSTANCE.setWatchlist(itemId, watchLater, true);
        EventBus.getDefault().post(new WatchlistItemEvent(itemId));
        enqueue(DialogBuilderFactory.withFlagLow((byte)0, watchLater), itemId, title);
        ShowEntry entry = new ShowEntry(itemId);
        entry.clearWatched(watchLater);
        entry.logo = logo;
        entry.setName(title);
        Queue queue = (Queue)queues.get(entry.getId());
        if (queue == null) {
            queue = new ArrayDeque();
            queues.put(entry.getId(), queue);
        } else {
            // Same replacement as for favorites, but over the entries that processNext sends as
            // watchlist changes.
            for (Iterator iter = queue.iterator(); iter.hasNext();) {
                ShowEntry show = (ShowEntry)iter.next();
                if (show.getSecondaryWatchedFlag() != null) {
                    iter.remove();
                }
            }
        }
        if (current == null || current.getId() != entry.getId()) {
            queue.add(entry);
        } else {
            Boolean currentState = current.getSecondaryWatchedFlag();
            if (currentState == null || false == currentState.equals(entry.getSecondaryWatchedFlag())) {
                queue.add(entry);
            }
        }
        processNext();
    }

    /**
     * True only when no request is in flight and no item has a queue left, including empty queues
     * that processNext has not yet swept.
     */
    public boolean isIdle() {
        return current == null && request == null && queues.size() == 0;
    }

    public void processNext() {
        if (current != null)
            return;
        Queue queue = null;
        // Walks the map in HashMap order, discarding empty queues and stopping at the first
        // non-empty one; if all are empty, queue ends as the last one seen, so the poll below
        // returns null.
        for (Iterator iter = queues.values().iterator(); iter.hasNext();) {
            queue = (Queue) iter.next();
            if (queue == null)
                continue;
            if (false == queue.isEmpty())
                break;
            iter.remove();
        }
        // Reached when the map is empty or its last value is null; the change event is posted
        // because there is nothing left to send.
        if (queue == null) {
            EventBus.getDefault().post(new WatchlistChangedEvent());
            return;
        }

        current = (ShowEntry)queue.poll();
        if (current == null) {
            EventBus.getDefault().post(new WatchlistChangedEvent());
            return;
        }
        // Removes the drained queue so that isIdle and the next scan do not see it;
        // values().remove drops the first mapping whose value equals this queue.
        if (queue.size() == 0) {
            queues.values().remove(queue);
        }

        ApiCall call;
        // Entries are dispatched by which flag is set: a watchlist flag comes first, then a
        // missing favorite flag means an attribute fetch, and anything else is a favorite change.
        if (current.getSecondaryWatchedFlag() != null) {
            // add/remove to watchlist not favorites
            if (current.getSecondaryWatchedFlag()) {
                // Only adding, to the watchlist or to favorites, increments this counter;
                // deletions do not.
                LocalPrefsHolder.instance.incrementQeventsCount();
                call = Application.instance.api.postWatchlist(current.getId());
                // The callback is prepared with the helper's result for this call before the call
                // is enqueued.
                responseCallback.prepare(helper.e(call));
                call.enqueue(responseCallback);
                // Stored so that isIdle reports busy until clearCurrent runs.
                request = call;
            } else if (false == current.getSecondaryWatchedFlag()) {
                call = Application.instance.api.deleteWatchlist(current.getId());
                responseCallback.prepare(helper.e(call));
                call.enqueue(responseCallback);
                request = call;
            }
        } else if (current.getWatchedFlag() == null) {
            // only fetch the item's user attributes
            call = Application.instance.api.getUserAttributes(current.getId());
            attributesCallback.prepare(helper.e(call));
            call.enqueue(attributesCallback);
            request = call;
        } else {
            // add/remove to favorites
            if (current.getWatchedFlag()) {
                LocalPrefsHolder.instance.incrementQeventsCount();
                call = Application.instance.api.postFavorite(current.getId());
                responseCallback.prepare(helper.e(call));
                call.enqueue(responseCallback);
                request = call;
            } else {
                call = Application.instance.api.deleteFavorite(current.getId());
                responseCallback.prepare(helper.e(call));
                call.enqueue(responseCallback);
                request = call;
            }
        }
    }

    /**
     * Queues an entry that carries only the item id, the name and logId in flags, on the same
     * per-item queue the add methods use.
     */
    public void enqueue(byte logId, long itemId, String title) {
        ShowEntry entry = new ShowEntry(itemId);
        entry.setName(title);
        entry.flags = logId;
        Queue queue = (Queue)queues.get(entry.getId());
        if (queue == null) {
            queue = new ArrayDeque();
            queues.put(entry.getId(), queue);
        }
        // Nothing is queued while this item's own request is in flight, and each item keeps at
        // most one waiting entry whose isUnset is true; the queue is still created, and
        // processNext removes it later if it stays empty.
        if (current == null || current.getId() != itemId) {
            // only add when no unset entry is already waiting
            boolean pending = false;
            for (Iterator iter = queue.iterator(); iter.hasNext();) {
                ShowEntry show = (ShowEntry)iter.next();
                if (show.isUnset()) {
                    pending = true;
                    break;
                }
            }
            if (false == pending) {
                queue.add(entry);
            }
        }
        // Starts sending if nothing is in flight; otherwise the entry waits until clearCurrent
        // runs.
        processNext();
    }
}
