/*
 * Reconciles a server answer about a user's show or episode attributes with the shared
 * ActionSource. onRequestSuccess takes the current entry, walks the entries held under the same
 * root id, and either drops an entry the server already confirms or writes the server's value into
 * HistoryLogger.instance and posts an AnalyticsEvents call. onRequestFailure writes a null flag
 * for the root, reports the error through reportFailure and clears the current entry. A null
 * current entry makes either method return without doing anything.
 */
package app.callbacks3;

import app.data.cache.ActionSource;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntry;
import app.data.cache.WatchStateCache;
import app.data.cache.EventFlags;
import app.data.index.AnalyticsEvents;
import app.lib.task.ApiCallback;

import com.bumptech.glide.j_2;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.browse.UserAttributes;
import com.welvibex.android.api.browse.UserAttributesResponse;
import com.welvibex.android.model.browse.Video;

import java.util.Collection;
import java.util.Iterator;

/**
 * Handle Watch/Favorite episode action
 *
 */

public final class EpisodeWatchStatusCallback extends ApiCallback {

    /**
     * Shared source of the current entry and the held entries. Success ends with clearCurrent
     * unless an exception is thrown, and failure ends with it unless the request was cancelled.
     */
    private final ActionSource mState;

    public EpisodeWatchStatusCallback(ActionSource state) {
        mState = state;
    }

    @Override
    public void onRequestSuccess(Object response) {
        UserAttributesResponse userAttributes = (UserAttributesResponse) response;
        ActionSource state = mState;

        ShowEntry item = state.getCurrentEntry();
        if (item != null) {
            long root = item.getRootId();
            UserAttributes memberInfo = userAttributes.getResponse();

            // May be null; each case below then takes its no-match path.
            Collection<ShowEntry> queue = state.getQueue(root);

            // Branches on the value j_2.f returns for the depth; an unmatched value goes straight
            // to clearCurrent.
            switch (j_2.f(item.getDepth())) {
                case 0:
                    // Throws before clearCurrent, leaving the entry current.
                    if (item.type == 2) {
                        throw new IllegalStateException("Do not use GetResponseShow listener to get watched status of a TV Show."
                                + "Use GetResponseWatchedShows instead.");
                    }
                    // The labeled block lets a match leave both the loop and the cache write
                    // below. The first set depth-1 entry without a secondary watched flag ends the
                    // search. It is removed only if the server's favorite attribute equals its
                    // watched flag, and in either case setShowFlag and postPause are skipped.
                    loop:
                    {
                        if (queue != null) {
                            for (Iterator<ShowEntry> it = queue.iterator(); it.hasNext(); ) {
                                ShowEntry next = it.next();
                                if (next.isUnset()) {
                                    continue;
                                }
                                if (next.getDepth() == 1
                                        && next.getSecondaryWatchedFlag() == null) {
                                    // No watched flag; check favourite flag
                                    if (memberInfo.isFavoriteAttributeEquals(next.getWatchedFlag())) {
                                        it.remove();
                                    }
                                    break loop;
                                }
                            }
                        }
                        // Reached only when no such entry was found, including when the collection
                        // is null.
                        HistoryLogger.instance.setShowFlag(root, memberInfo.isFavoritedBoolean(), true);
                        AnalyticsEvents.postPause(root);
                    }
                    break;
                case 1: {
                    // 1: nothing else queued, 2: another entry queued, 3: a show level entry queued
                    int queued = 1;
                    if (queue != null) {
                        for (Iterator<ShowEntry> it = queue.iterator(); it.hasNext(); ) {
                            ShowEntry next = it.next();
                            // Only entries whose isUnset returns true are counted, and each one
                            // overwrites queued, so the last one decides. For example, an unset
                            // depth-1 entry followed by another unset entry leaves queued at 2.
                            if (next.isUnset()) {
                                if (next.getDepth() == 1) {
                                    queued = 3;
                                    continue;
                                }
                                if (item.isSameEntry(next)) {
                                    // Same item; check status and remove on match
                                    Boolean iRequestedState = next.getSecondaryWatchedFlag();
                                    // Removes the entry only when the server reports watched and
                                    // the entry asked for true; a null request never matches.
                                    // Either way the entry is cleared and the method returns,
                                    // skipping the cache update below.
                                    if (memberInfo.isWatchAttributeEquals(Boolean.TRUE)
                                            && iRequestedState != null && iRequestedState) {
                                        it.remove();
                                    }
                                    state.clearCurrent();
                                    return;
                                }
                                queued = 2;
                            }
                        }
                    }
                    // queued 1 writes the server's watched value into the episode record under the
                    // root and saves. queued 3 only posts the two analytics calls, and queued 2
                    // does neither.
                    if (queued == 1) {
                        // No watches found
                        WatchStateCache timestamps = HistoryLogger.instance;
                        WatchStateCache.getOrCreateEpisode(timestamps.getOrCreateShow(root), (int) item.getId())
                                .setState(memberInfo.isWatchedBoolean());
                        timestamps.save();
                        AnalyticsEvents.postSeek((int) item.getId(), root);
                    } else if (queued == 3) {
                        AnalyticsEvents.postPause(root);
                        AnalyticsEvents.postSeek((int) item.getId(), root);
                    }
                }
                break;
                case 2: {
                    // Becomes true for any set entry that is neither at depth 3 nor a depth-2
                    // entry whose id differs from the item's parent id. Such an entry suppresses
                    // the setEpisodeFlag write.
                    boolean handled = false;
                    if (queue != null) {
                        long id = item.getId();
                        for (Iterator<ShowEntry> it = queue.iterator(); it.hasNext(); ) {
                            ShowEntry next = it.next();
                            if (next.isUnset()) {
                                continue;
                            }
                            // The first set depth-3 entry ends processing whether or not it
                            // matches. It is removed and a progress event posted only if its id
                            // equals the item's id and the server's watch attribute equals its
                            // secondary flag, and postPlaybackStart is then skipped.
                            if (next.getDepth() == 3) {
                                if (next.getId() == id
                                        && memberInfo.isWatchAttributeEquals(next.getSecondaryWatchedFlag())) {
                                    // Another watch of this episode in queue awaiting; Dequeue
                                    it.remove();
                                    AnalyticsEvents.postPlaybackProgress(next.getRootId(), next.parent.getId(), next.getId());
                                }
                                state.clearCurrent();
                                return;
                            }
                            if (next.getDepth() == 2 && next.getId() != item.parent.getId()) {
                                continue;
                            }
                            handled = true;
                        }
                    }
                    if (!handled) {
                        // No watches found
                        HistoryLogger.instance.setEpisodeFlag(root,
                                (int) item.parent.getId(), item.getId(), memberInfo.isWatchedBoolean());
                    }
                    AnalyticsEvents.postPlaybackStart((int) item.parent.getId(), root, item.getId());
                    break;
                }
            }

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
        String tag = current.getName();
        long root = current.getRootId();
        // A cancelled request returns before anything is written or cleared, so the entry stays
        // current.
        if (error instanceof RequestCancelledException) {
            return;
        }
        // Uses the entry's type, not its depth. Values 0 and 1 write a null flag through
        // setShowFlag or setShowWatched, and value 2 throws before clearCurrent.
        switch (j_2.f(current.type)) {
            case 0:
                HistoryLogger.instance.setShowFlag(root, null, true);
                break;
            case 1:
                HistoryLogger.instance.setShowWatched(root, null, true);
                break;
            case 2:
                throw new IllegalStateException("BOTH selector is not applicable for getting user attributes");
        }
        // Only the depth values of cases 0 and 2 are reported. The show case passes zeros for the
        // two ids, the episode case passes the parent id and the entry id, and any other value
        // goes straight to clearCurrent without a report.
        switch (j_2.f(current.getDepth())) {
            case 0:
                state.reportFailure(error,
                        Video.Type.show, root, 0L, 0L, tag, current.secondaryFlags, current.tag);
                break;
            case 2:
                // Episode Actions
                state.reportFailure(error,
                        Video.Type.episode, root, current.parent.getId(), current.getId(), tag, current.secondaryFlags, current.tag);
                break;
        }

        // Clear out that one
        state.clearCurrent();
    }

}
