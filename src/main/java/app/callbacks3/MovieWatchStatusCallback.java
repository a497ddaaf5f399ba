/*
 * Applies a server answer about a movie's watched and favorited attributes. onRequestSuccess first
 * looks for held watch or favorite entries for the same movie id and drops those the server
 * already agrees with. Only when neither entry exists does it merge the answer into the status
 * byte kept in EventFlags.INSTANCE and post a SeekEvent. onRequestFailure writes null values,
 * reports the error and clears the current entry, except for cancelled requests.
 */
package app.callbacks3;

import androidx.collection.LongSparseArray;

import org.greenrobot.eventbus.EventBus;
import app.data.cache.ActionSource;
import app.data.cache.CacheFile;
import app.data.cache.EventFlags;
import cache.CacheState;
import app.data.cache.ShowEntry;
import app.data.index.PauseEvent;
import app.data.index.SeekEvent;
import app.lib.task.ApiCallback;
import state.MovieCache;
import app.util.DialogBuilderFactory;

import com.bumptech.glide.j_2;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.browse.UserAttributes;
import com.welvibex.android.api.browse.UserAttributesResponse;
import com.welvibex.android.model.browse.Video;

import java.util.Objects;
import java.util.Queue;

/**
 * Handle Watch/Favorite movie action
 *
 */
public final class MovieWatchStatusCallback extends ApiCallback {

    private final ActionSource mState;

    public MovieWatchStatusCallback(ActionSource state) {
        mState = state;
    }

    @Override
    public void onRequestSuccess(Object response) {
        UserAttributesResponse userAttributes = (UserAttributesResponse) response;
        ActionSource state = mState;

        ShowEntry item = state.getCurrentEntry();
        if (item != null) {
            // Access queue. Remove matching item(s) with this id and type.
            long id = item.getId();
            // Looked up by the movie's own id. When it is null, both found entries stay null, so
            // queue.remove below is never reached with a null queue.
            Queue<ShowEntry> queue = state.getQueue(id);
            ShowEntry watchedItem = null, favoriteItem = null;
            if (queue != null) {
                watchedItem = state.findWatchEntry(queue);
                favoriteItem = state.findFavoriteEntry(queue);
            }
            UserAttributes memberInfo = userAttributes.getResponse();

            // Found entries that the server does not confirm stay held, and this branch writes
            // nothing to the cache.
            if (watchedItem != null || favoriteItem != null) {
                boolean postRequired = false;
                if (watchedItem != null
                        && memberInfo.isWatchAttributeEquals(watchedItem.getSecondaryWatchedFlag())) {
                    queue.remove(watchedItem);
                    postRequired = true;
                }
                if (favoriteItem != null
                        && memberInfo.isFavoriteAttributeEquals(favoriteItem.getWatchedFlag())) {
                    queue.remove(favoriteItem);
                    postRequired = true;
                }

                // Posted only when at least one entry was removed.
                if (postRequired) {
                    EventBus.getDefault().post(new PauseEvent(id));
                }
            } else {
                MovieCache store = EventFlags.INSTANCE;
                LongSparseArray statuses = store.entries;
                // A missing id is decoded as status 0, but oldStatus stays null so the later
                // removal can tell a new id from an existing one.
                Byte oldStatus = (Byte) statuses.get(id);
                Byte currentStatus;
                if (oldStatus == null) {
                    currentStatus = (byte) 0;
                } else {
                    currentStatus = oldStatus;
                }
                Boolean oldWatchedFlag = DialogBuilderFactory.decodeWatchedFlag(currentStatus);
                // Only the exact string "1" counts as true, so "true" or null sets the flag false.
                // The watched result goes through withFlagLow first, and the favorited result goes
                // through withFlagHigh on that result.
                Byte status = DialogBuilderFactory.withFlagHigh(
                        DialogBuilderFactory.withFlagLow(currentStatus, "1".equals(memberInfo.getWatched())),
                        "1".equals(memberInfo.getFavorited()));

                Boolean favStatus = DialogBuilderFactory.decodeFlagBits(status);
                Boolean newWatchStatus = DialogBuilderFactory.decodeWatchedFlag(status);
                // Objects.equals treats two nulls as equal, so the timestamp moves only when the
                // decoded watched value changes.
                if (!Objects.equals(oldWatchedFlag, newWatchStatus)) {
                    store.timestamp = System.currentTimeMillis();
                }
                // Outside the preloaded state, the status is stored without a save. In the
                // preloaded state, an entry whose decoded favorite and watched values are both
                // false is removed if it existed or skipped if new; anything else is stored, and
                // then the store is saved.
                if (CacheState.preloaded != store.state) {
                    statuses.put(id, status);
                } else {
                    // Entries with neither flag set are dropped before saving
                    if (favStatus != null && !favStatus && newWatchStatus != null && !newWatchStatus) {
                        if (oldStatus != null) {
                            statuses.remove(id);
                        }
                    } else {
                        statuses.put(id, status);
                    }
                    store.save();
                }

                EventBus.getDefault().post(new SeekEvent(id));
            }

            // Clear current entry
            state.clearCurrent();
        }
    }

    @Override
    public void onRequestFailure(Throwable error) {
        ActionSource state = mState;

        ShowEntry current = state.getCurrentEntry();
        if (current == null) {
            return;
        }
        long videoId = current.getId();
        String tag = current.getName();

        if (error instanceof RequestCancelledException) {
            return; // Cancelled
        }
        // Branches on what j_2.f returns for the entry type. Values 0 and 1 write one null value
        // with true as the last argument, and 2 writes both with false and then calls save.
        switch (j_2.f(current.type)) {
            case 0:
                EventFlags.INSTANCE.setFavorite(videoId, null, true);
                break;
            case 1:
                EventFlags.INSTANCE.setWatchlist(videoId, null, true);
                break;
            case 2: {
                MovieCache timestamps = EventFlags.INSTANCE;
                timestamps.setWatchlist(videoId, null, false);
                timestamps.setFavorite(videoId, null, false);
                timestamps.save();
                break;
            }
        }
        state.reportFailure(error, Video.Type.movie, videoId, 0L, 0L, tag, current.secondaryFlags, current.tag);

        // Clear out that one
        state.clearCurrent();
    }

}
