/*
 * Reconciles one movie's watched and favorited state with the pending sync queues of the
 * WatchlistSyncManager held in SyncFlags.INSTANCE, but only when a user is logged in. Both flags
 * follow the same steps. Nothing happens if the manager's current object is this movie and already
 * has that flag set. Otherwise the queue for the movie id is looked up: a queued entry whose flag
 * already matches the movie is removed, an entry that does not match is kept, and when no entry is
 * found the value is recorded through EventFlags with a third argument of true. invoke runs a copy
 * made by create and returns Unit.
 */
package app.cache.async;

import app.data.cache.EventFlags;
import app.data.cache.ShowEntry;
import app.data.cache.SyncFlags;
import app.data.cache.WatchlistSyncManager;
import app.lambda.ArityLambda;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.movie.Movie;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.HashMap;
import java.util.Queue;

public final class SyncMovieStateAction extends ArityLambda implements Function2<Object, Object, Object> {
    public final long movieId;
    public final Movie movie;

    public SyncMovieStateAction(long j, Movie movie, Continuation continuation) {
        super(2, continuation);
        this.movieId = j;
        this.movie = movie;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncMovieStateAction(movieId, movie, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncMovieStateAction action = (SyncMovieStateAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // When no user is logged in, nothing is queued, removed or recorded.
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            WatchlistSyncManager instance = SyncFlags.INSTANCE;
            Movie movie = this.movie;
            // Only a watched value of 1 counts as watched; 0 or any other number gives false.
            boolean isWatched = movie.getWatched() == 1;
            ObjectWithId objectWithId = instance.current;
            HashMap map = instance.queues;
            long j = movieId;
            // The null check comes first so getId is never called on a missing current; the block
            // is skipped only when current is this movie and its secondary watched flag is
            // non-null.
            if (objectWithId == null || objectWithId.getId() != j || instance.current.getSecondaryWatchedFlag() == null) {
                ShowEntry showEntry = new ShowEntry(j);
                showEntry.clearWatched(isWatched);
                // The queue is looked up by the entry's id rather than by j directly; a missing
                // queue leads to the EventFlags branch.
                Queue queue = (Queue) map.get(showEntry.getId());
                ShowEntry findFirstWatchlist = queue != null ? instance.findWatchEntry(queue) : null;
                if (findFirstWatchlist != null) {
                    // An entry is removed only when its flag is non-null and equal to isWatched,
                    // e.g. queued true with a watched movie; a null or opposite flag keeps the
                    // entry and records nothing.
                    if (findFirstWatchlist.getSecondaryWatchedFlag() != null && findFirstWatchlist.getSecondaryWatchedFlag().booleanValue() == isWatched) {
                        queue.remove(findFirstWatchlist);
                    }
                } else {
                    // Reached when no queue exists for the id or findWatchEntry finds no entry in
                    // it.
                    EventFlags.INSTANCE.setWatchlist(j, isWatched, true);
                }
            }
            // Favorited is a string, and only exactly "1" counts as favorited.
            boolean equals = movie.getFavorited().equals("1");
            ObjectWithId objectWithId2 = instance.current;
            // Same rule as the watched block, but checked against the watched flag of current
            // rather than the secondary one.
            if (objectWithId2 == null || objectWithId2.getId() != j || instance.current.getWatchedFlag() == null) {
                ShowEntry showEntry2 = new ShowEntry(j);
                showEntry2.markWatched(equals);
                Queue queue2 = (Queue) map.get(showEntry2.getId());
                ShowEntry findFirstFavorite = queue2 != null ? instance.findFavoriteEntry(queue2) : null;
                if (findFirstFavorite != null) {
                    // The entry is removed only when its non-null flag equals the favorited value;
                    // otherwise it stays queued and nothing is recorded.
                    if (findFirstFavorite.getWatchedFlag() != null && findFirstFavorite.getWatchedFlag().booleanValue() == equals) {
                        queue2.remove(findFirstFavorite);
                    }
                } else {
                    // Reached when there is no queue for the id or findFavoriteEntry returns null.
                    EventFlags.INSTANCE.setFavorite(j, equals, true);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
