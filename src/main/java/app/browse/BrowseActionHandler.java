/*
 * Reacts to the favorite and watched toggles of a browse cell. Each toggle first returns early
 * unless the fragment is attached and active, then works out the id, name and Video.Type from
 * whichever of four supported model classes it gets. It then changes the item's BrowseItemState
 * flag and sends analytics. For logged-in users it saves through the fragment; for logged-out
 * users it opens a reference screen that carries the change. A show's watched state goes through a
 * confirmation dialog instead of being saved at once, and two static helpers push the info
 * screens.
 */
package app.browse;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.cells.BrowseCellEventListener;
import app.cells.BrowseItemState;
import app.data.request.DialogClickListener;
import app.intro.ReferenceKind;
import app.seasons.ShowInfoFragment;
import app.ui.listeners.MovieInfoFragment;
import app.strings.StringHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Episode;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.MovieBrowse;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.myfeed.Activity;
import com.welvibex.android.model.myfeed.ActivityEpisode;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BrowseActionHandler implements BrowseCellEventListener {

    /**
     * The owning fragment, used for its attached check, string resources, main activity and the
     * save methods.
     */
    public final BrowseFragment browseFragment;

    public BrowseActionHandler(final BrowseFragment browseFragment) {
        this.browseFragment = browseFragment;
    }

    /**
     * Sends the GA and Amplitude events first, then pushes a new MovieInfoFragment onto the
     * activity with the id and name as arguments.
     */
    public static void openMovieInfo(final long movieId, final MainActivity activity, final String movieName) {
        AnalyticsTracker.sendGaEvent("Movie Browse", null, "More Info Pressed", movieName, 0);
        AnalyticsTracker.logAmplitudeEvent("Overflow Browse Option Selected", Collections.singletonMap("option", "movie info"));
        Fragment fragment = new MovieInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("movieId", movieId);
        bundle.putString("movieName", movieName);
        fragment.setArguments(bundle);
        activity.pushFragment(fragment);
    }

    /**
     * Works the same way as openMovieInfo, but under the "Show Browse" category with the "showId"
     * and "showName" keys.
     */
    public static void openShowInfo(final long showId, final MainActivity activity, final String showName) {
        AnalyticsTracker.sendGaEvent("Show Browse", null, "More Info Pressed", showName, 0);
        AnalyticsTracker.logAmplitudeEvent("Overflow Browse Option Selected", Collections.singletonMap("option", "show info"));
        Bundle bundle = new Bundle();
        bundle.putLong("showId", showId);
        bundle.putString("showName", showName);
        Fragment fragment = new ShowInfoFragment();
        fragment.setArguments(bundle);
        activity.pushFragment(fragment);
    }

    /**
     * Flips state.favorite and records it. When the item is an episode, its Episode or Activity is
     * swapped for its show, so the id, name and type that get saved are the show's.
     */
    @Override
    public final void toggleFavorite(final ObjectWithId video, final BrowseItemState state) {
        // Bails out before touching state, because the string resources and main activity used
        // below need a live fragment.
        if (!browseFragment.isAttachedAndActive()) {
            return;
        }
        // These default to the object's own id and name; a Favorite keeps them, while HistoryItem
        // and the episode cases overwrite them.
        String videoName = video.getName();
        long videoId = video.getId();
        Video.Type videoType;
        if (video instanceof Video) {
            Video videoToUpdate = (Video) video;
            videoType = videoToUpdate.getType();
            // an episode's favorite is recorded for its show
            if (Video.Type.episode == videoType) {
                if (video instanceof Episode) {
                    Episode episode = (Episode) video;
                    videoId = episode.getShow().getId();
                    videoName = episode.getShow().getName();
                } else if (video instanceof Activity) {
                    Activity activity = (Activity) video;
                    ObjectWithId show = activity.getShow();
                    // An Activity without a show is reported to Crashlytics, and the toggle stops
                    // before the flag changes.
                    if (show == null) {
                        FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Missing show in user Activity " + activity.getId()));
                        return;
                    }
                    videoId = show.getId();
                    videoName = show.getName();
                }
                videoType = Video.Type.show;
            }
        } else if (video instanceof Favorite) {
            Favorite favoriteVideo = (Favorite) video;
            // A VideoType of movie maps to Type.movie, and every other VideoType is treated as a
            // show.
            videoType = Video.VideoType.movie == favoriteVideo.getVideoType() ? Video.Type.movie : Video.Type.show;
        } else if (video instanceof HistoryItem) {
            HistoryItem item = (HistoryItem) video;
            videoId = item.getVideoId();
            videoName = item.getVideoName();
            videoType = Video.VideoType.movie == item.getVideoType() ? Video.Type.movie : Video.Type.show;
        } else {
            // Any other ObjectWithId subclass throws, so callers may pass only Video, Favorite or
            // HistoryItem objects.
            throw new IllegalArgumentException("Unsupported video object: " + video);
        }

        // toggle flag
        boolean isFavorite = state.favorite == null || !state.favorite;
        state.favorite = isFavorite;

        // send analytics events
        if (Video.Type.movie == videoType) {
            // Adding sends GA and Amplitude events, plus a premium event for a logged-in premium
            // user; removing sends only the GA event.
            if (isFavorite) {
                AnalyticsTracker.sendGaEvent("Movie Browse", null, browseFragment.getString(R.string.act_favorite_added), videoName, 1);
                AnalyticsTracker.logAmplitudeEvent("Overflow Browse Option Selected", Collections.singletonMap("option", "movie added to watchlist"));
                UserStorage storage = StorageHolder.INSTANCE;
                // isLoggedIn is checked first, so getUser is only called for a logged-in user.
                if (storage.isLoggedIn() && storage.getUser().isUserPremium()) {
                    AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Add to Watchlist", StringHelper.concat("Movie: ", videoName), 1);
                }
            } else {
                AnalyticsTracker.sendGaEvent("Movie Browse", null, browseFragment.getString(R.string.act_favorite_removed), videoName, 1);
            }
        } else if (Video.Type.show == videoType) {
            if (isFavorite) {
                AnalyticsTracker.sendGaEvent("Show Browse", null, browseFragment.getString(R.string.act_favorite_added), videoName, 1);
                AnalyticsTracker.logAmplitudeEvent("Overflow Browse Option Selected", Collections.singletonMap("option", "show added to watchlist"));
                UserStorage storage = StorageHolder.INSTANCE;
                if (storage.isLoggedIn() && storage.getUser().isUserPremium()) {
                    AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Add to Watchlist", StringHelper.concat("Show: ", videoName), 1);
                }
            } else {
                AnalyticsTracker.sendGaEvent("Show Browse", null, browseFragment.getString(R.string.act_favorite_removed), videoName, 1);
            }
        }

        // record the state
        boolean favorite = state.favorite;
        // Logged out: nothing is saved; the change is wrapped in a SimpleEntityChange and handed
        // to the reference screen with the favorite kind for its type.
        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            SimpleEntityChange change = new SimpleEntityChange(videoId, favorite);
            ReferenceKind refKind;
            switch (videoType) {
                case movie:
                    refKind = ReferenceKind.REF_FAVORITE_MOVIE;
                    break;
                case episode:
                case show:
                    refKind = ReferenceKind.REF_FAVORITE_SHOW;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported video type");
            }
            browseFragment.getMainActivity().openReferenceFragment(refKind, change,
                    browseFragment.getString(R.string.origin_favorite_browse), false, null);
        } else {
            // Logged in: movies and shows are saved through the fragment, and any other type is
            // ignored.
            switch (videoType) {
                case movie:
                    browseFragment.setMovieFavorite(videoId, favorite, videoName);
                    break;
                case show:
                    browseFragment.setShowFavorite(videoId, favorite, videoName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collects the id and name and, for episodes, the show id, show name and season, then changes
     * and records state.watched. Movies and episodes flip and record at once. Shows leave state
     * unchanged here and open a confirmation dialog instead.
     */
    @Override
    public final void toggleWatched(final ObjectWithId video, final BrowseItemState state) {
        if (!browseFragment.isAttachedAndActive()) {
            return;
        }
        long videoId;
        // Names start empty and showId and season start null, so movie and show records carry no
        // show context.
        String videoName = "";
        String showName = "";
        Long showId = null;
        Integer season = null;

        Video.Type videoType;
        if (video instanceof Video) {
            Video videoToUpdate = (Video) video;
            videoId = video.getId();
            videoType = videoToUpdate.getType();
            videoName = video.getName();

            // For an Episode, the season and show come from the episode. For an Activity, they
            // come from its nested episode and show, and the nested episode's id and name replace
            // the Activity's own.
            if (video instanceof Episode) {
                Episode episode = (Episode) video;
                showName = episode.getShow().getName();
                showId = episode.getShow().getId();
                season = episode.getSeason();
            } else if (video instanceof Activity) {
                Activity activity = (Activity) video;
                ActivityEpisode episode = activity.getEpisode();
                ObjectWithId show = activity.getShow();
                // A missing episode or show in an Activity is reported to Crashlytics, and the
                // toggle stops before any state changes.
                if (episode == null) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Missing episode in user Activity " + activity.getId()));
                    return;
                }
                if (show == null) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException("Missing show in user Activity " + activity.getId()));
                    return;
                }

                videoName = episode.getName();
                videoId = episode.getId();
                season = episode.getSeason_number();
                showName = show.getName();
                showId = show.getId();
            }
        } else if (video instanceof Favorite) {
            Favorite favorite = (Favorite) video;
            videoId = video.getId();
            videoName = video.getName();
            videoType = Video.VideoType.movie == favorite.getVideoType() ? Video.Type.movie : Video.Type.show;
        } else if (video instanceof HistoryItem) {
            HistoryItem item = (HistoryItem) video;
            videoId = item.getVideoId();
            videoName = item.getVideoName();
            videoType = Video.VideoType.movie == item.getVideoType() ? Video.Type.movie : Video.Type.show;
        } else {
            throw new IllegalArgumentException("Unsupported video object: " + video);
        }
        // A null name is reported, then replaced with an empty string, so the analytics maps and
        // the records below always get a string.
        if (videoName == null) {
            FirebaseCrashlytics.getInstance().recordException(new NullPointerException(videoType.toString() + ", id:" + videoId));
            videoName = "";
        }

        // send analytics events
        if (Video.Type.movie == videoType) {
            // Only movies are flipped and tracked here. For example, null or false becomes true
            // and sends every watched event, while true becomes false and sends none.
            boolean isWatched = state.watched == null || !state.watched;
            state.watched = isWatched;
            if (state.watched) {
                AnalyticsTracker.sendGaEvent("Movie Browse", null, "Watched Pressed", videoName, 1);
                AnalyticsTracker.logAmplitudeEvent("Overflow Browse Option Selected", Collections.singletonMap("option", "movie watched"));
                AnalyticsTracker.logFirebaseEvent("WatchedPressed", null);
                AnalyticsTracker.logFacebookEvent("Mark as Watched");
                AnalyticsTracker.logAmplitudeEvent("Watched Pressed", Collections.singletonMap("type", "movie"));

                UserStorage storage = StorageHolder.INSTANCE;
                if (storage.isLoggedIn() && storage.getUser().isUserPremium()) {
                    AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Mark as Watched", "Movie: " + videoName, 1);
                }

                // The user event carries the id as a decimal string, the name and the type
                // "movie", plus Genre only for a MovieBrowse with a non-null genre list.
                HashMap<String, String> event = new HashMap<>();
                event.put("VideoID", String.valueOf(videoId));
                event.put("VideoName", videoName);
                event.put("VideoType", "movie");

                if (video instanceof MovieBrowse) {
                    MovieBrowse mb = (MovieBrowse) video;
                    if (mb.getGenresList() != null) {
                        event.put("Genre", mb.getGenres());
                    }
                }

                AnalyticsTracker.logUserEvent("JLY4ATUf", event);
            }
        }

        if (Video.Type.episode == videoType) {
            // Episodes flip without analytics, and shows are the only type that is not flipped
            // before recording.
            boolean isWatched = state.watched == null || !state.watched;
            state.watched = isWatched;
        } else if (Video.Type.show == videoType) {
            // a show's watched state is changed only after confirmation
            String title;
            String message;
            String positive;
            // If the show is currently watched, the dialog offers to unmark all; a null or false
            // flag offers to mark all, and Cancel does nothing.
            if (state.watched != null && state.watched) {
                title = browseFragment.getString(R.string.show_mark_unwatched);
                message = browseFragment.getString(R.string.show_unwatched_cfm);
                positive = browseFragment.getString(R.string.show_unmark_all);
            } else {
                title = browseFragment.getString(R.string.show_mark_watched);
                message = browseFragment.getString(R.string.show_watched_cfm);
                positive = browseFragment.getString(R.string.show_mark_all);
            }
            Dialog dialog = new AlertDialog.Builder(browseFragment.getMainActivity(), R.style.Dialog)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, new DialogClickListener(this, state, videoName, videoId, video, videoType))
                    .setNegativeButton("Cancel", null)
                    .create();
            InstanceIdHolder.instance.registerDialog(dialog, browseFragment, null);
            dialog.show();

            // Returning here skips the record step below, so a show is never saved before the user
            // confirms.
            return;
        }

        // record the state
        BrowseFragment.recordWatchedState(browseFragment, videoId, videoType, videoName, season, showName, showId, state.watched);
    }
}
