/*
 * Turns a browsable model object into the screen that shows it. Movies go to
 * MovieFragments.newInstance, while shows and episodes go to a ShowDetailFragment whose arguments
 * carry showId and showName and, for episodes, episodeId, episodeSeason and openEpisode. The
 * single static method walks an instanceof chain and reads each model's own accessors for ids and
 * season; only show-detail fragments receive the built Bundle. Where a screen can still be opened
 * from incomplete data, the gap is reported to Crashlytics; unsupported types or type values
 * throw.
 */
package app.browse;

import android.os.Bundle;

import app.seasons.ShowDetailFragment;
import app.ui2.PlayerFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Episode;
import com.welvibex.android.model.browse.Featured;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.MovieBrowse;
import com.welvibex.android.model.browse.MovieShow;
import com.welvibex.android.model.browse.RecommendedShow;
import com.welvibex.android.model.browse.ShowBrowse;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.model.myfeed.Activity;
import com.welvibex.android.model.myfeed.ActivityEpisode;
import com.welvibex.android.model.search.SearchHistoryResult;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.model.user.HistoryEpisode;

public abstract class BrowseFragmentFactory {

    /**
     * The instanceof checks run in order, so an object matching more than one type takes the first
     * matching branch.
     */
    public static final PlayerFragment createBrowseFragment(ObjectWithId objectWithId, Bundle bundle) {
        Bundle args;
        ShowDetailFragment fragment;
        com.bumptech.glide.e_2.p(objectWithId, "video");
        // The caller's bundle is copied, so its extras reach show-detail fragments while the
        // caller's own bundle stays untouched. Movie branches return before the copy is used, so
        // their extras are dropped.
        if (bundle != null) {
            args = new Bundle(bundle);
        } else {
            args = new Bundle();
        }

        // ShowBrowse is tested first and handled in the final else as a plain show, with no
        // episode arguments.
        if (!(objectWithId instanceof ShowBrowse)) {
            if (objectWithId instanceof SearchResult) {
                SearchResult searchResult = (SearchResult) objectWithId;
                Video.Type type = searchResult.getType();
                // Type values map through VideoTypeOrdinals: movie gives 1, show 2 and episode 3,
                // while a null type yields -1.
                int i = type == null ? -1 : VideoTypeOrdinals.$SwitchMap$com$welvibex$android$model$browse$Video$Type[type.ordinal()];
                if (i == 1) {
                    return app.movies.MovieFragments.newInstance(searchResult.getId(), false, ((SearchResult) objectWithId).getName());
                }
                // Anything other than movie or show, including episode (3), a null type (-1) or an
                // unmapped constant (0), is opened as an episode of its parent show, so getShow()
                // must be non-null here.
                if (i != 2) {
                    Number showId = ((SearchResult) objectWithId).getShow().getId();
                    com.bumptech.glide.e_2.o(showId, "video.show.id");
                    args.putLong("showId", showId.longValue());
                    args.putString("showName", ((SearchResult) objectWithId).getShow().getName());
                    args.putLong("episodeId", objectWithId.getId());
                    // A season string that does not parse, for example "S2", is reported and
                    // episodeSeason is left out, but the episode still opens.
                    try {
                        String season_number = ((SearchResult) objectWithId).getSeason_number();
                        com.bumptech.glide.e_2.o(season_number, "video.season_number");
                        args.putInt("episodeSeason", Integer.parseInt(season_number));
                    } catch (NumberFormatException e) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception(androidx.fragment.app.e_2.h("Bad season number of episode ", objectWithId.getId()), e));
                    }

                    args.putBoolean("openEpisode", true);
                    fragment = new ShowDetailFragment();
                } else {
                    args.putLong("showId", objectWithId.getId());
                    args.putString("showName", objectWithId.getName());
                    fragment = new ShowDetailFragment();
                }
            } else if (objectWithId instanceof SearchHistoryResult) {
                SearchHistoryResult searchHistoryResult = (SearchHistoryResult) objectWithId;
                Video.Type type = searchHistoryResult.getType();
                int i = type == null ? -1 : VideoTypeOrdinals.$SwitchMap$com$welvibex$android$model$browse$Video$Type[type.ordinal()];
                if (i == 1) {
                    return app.movies.MovieFragments.newInstance(searchHistoryResult.getId(), false, ((SearchHistoryResult) objectWithId).getName());
                }
                // Search history supports only movies and shows; episodes, null types and any
                // other value throw.
                if (i != 2) {
                    throw new IllegalArgumentException("Unsupported history entry type: " + searchHistoryResult.getType());
                }
                args.putLong("showId", objectWithId.getId());
                args.putString("showName", objectWithId.getName());
                fragment = new ShowDetailFragment();
            } else if (objectWithId instanceof Activity) {
                Activity activity = (Activity) objectWithId;
                ObjectWithId activityShow = null;
                // Only TV-episode activities are supported; any other activity throws with the
                // object in its message.
                if (!activity.isTvEpisode()) {
                    throw new RuntimeException(androidx.fragment.app.e_2.l(new Object[]{objectWithId}, 1, "BrowseFragmentCreator: Not implemented yet: %s", "format(format, *args)"));
                }
                fragment = new ShowDetailFragment();
                ObjectWithId show = activity.getShow();
                // Show and episode are each optional. When only the episode is present, the
                // fragment gets episode arguments without a showId.
                if (show != null) {
                    args.putLong("showId", show.getId());
                    args.putString("showName", show.getName());
                    activityShow = show;
                }

                ActivityEpisode episode = activity.getEpisode();
                if (episode != null) {
                    args.putLong("episodeId", episode.getId());
                    args.putInt("episodeSeason", episode.getSeason_number());
                    args.putBoolean("openEpisode", true);
                }

                // With neither present, the fragment is still returned without show or episode
                // arguments, and the gap is reported.
                if (activityShow == null && episode == null) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException(androidx.fragment.app.e_2.h("Empty TV Show activity ", activity.getId())));
                }
            } else if (objectWithId instanceof HistoryEpisode) {
                fragment = new ShowDetailFragment();
                HistoryEpisode historyEpisode = (HistoryEpisode) objectWithId;
                ObjectWithId show = historyEpisode.getShow();
                // Unlike activities, a history episode must carry its show, and it always opens
                // the episode with the season from getSeason().
                com.bumptech.glide.e_2.m(show);
                args.putLong("showId", show.getId());
                args.putString("showName", show.getName());
                args.putLong("episodeId", objectWithId.getId());
                args.putInt("episodeSeason", historyEpisode.getSeason());
                args.putBoolean("openEpisode", true);
            } else {
                if (objectWithId instanceof MovieBrowse) {
                    return app.movies.MovieFragments.newInstance(objectWithId.getId(), false, objectWithId.getName());
                }
                if (objectWithId instanceof MovieShow) {
                    // Any MovieShow type other than show, including null, opens as a movie.
                    if (((MovieShow) objectWithId).getType() != Video.Type.show) {
                        return app.movies.MovieFragments.newInstance(objectWithId.getId(), false, objectWithId.getName());
                    }
                    fragment = new ShowDetailFragment();
                    args.putLong("showId", objectWithId.getId());
                    args.putString("showName", objectWithId.getName());
                } else if (objectWithId instanceof Episode) {
                    fragment = new ShowDetailFragment();
                    ObjectWithId show = ((Episode) objectWithId).getShow();
                    com.bumptech.glide.e_2.m(show);
                    args.putLong("showId", show.getId());
                    args.putString("showName", show.getName());
                    args.putLong("episodeId", objectWithId.getId());
                    args.putInt("episodeSeason", ((Episode) objectWithId).getSeason());
                    args.putBoolean("openEpisode", true);
                } else if (objectWithId instanceof RecommendedShow) {
                    fragment = new ShowDetailFragment();
                    args.putLong("showId", objectWithId.getId());
                    args.putString("showName", objectWithId.getName());
                } else if (objectWithId instanceof Featured) {
                    Video.Type type = ((Featured) objectWithId).getType();
                    // Featured entries never pass a show name. An episode uses show_id as the show
                    // and its own id as the episode, with no season argument. A movie opens with a
                    // null title.
                    switch (type == null ? -1 : VideoTypeOrdinals.$SwitchMap$com$welvibex$android$model$browse$Video$Type[type.ordinal()]) {
                        case 1:
                            return app.movies.MovieFragments.newInstance(objectWithId.getId(), false, (String) null);
                        case 2:
                            fragment = new ShowDetailFragment();
                            args.putLong("showId", ((Featured) objectWithId).getId());
                            break;
                        case 3:
                            fragment = new ShowDetailFragment();
                            args.putLong("showId", ((Featured) objectWithId).getShow_id());
                            args.putLong("episodeId", ((Featured) objectWithId).getId());
                            args.putBoolean("openEpisode", true);
                            break;
                        default:
                            // A null type (-1) or an unmapped constant (0) lands here.
                            throw new IllegalArgumentException("Unsupported featured entry type: " + ((Featured) objectWithId).getType());
                    }
                } else if (objectWithId instanceof HistoryItem) {
                    // A history item with a movie opens the movie; otherwise getShow() must be
                    // non-null.
                    if (((HistoryItem) objectWithId).getMovie() != null) {
                        return app.movies.MovieFragments.newInstance(((HistoryItem) objectWithId).getMovie().getId(), false, ((HistoryItem) objectWithId).getMovie().getName());
                    }
                    fragment = new ShowDetailFragment();
                    args.putLong("showId", ((HistoryItem) objectWithId).getShow().getId());
                    args.putString("showName", ((HistoryItem) objectWithId).getShow().getName());
                    if (((HistoryItem) objectWithId).getEpisode() != null) {
                        args.putLong("episodeId", ((HistoryItem) objectWithId).getEpisode().getId());
                        args.putInt("episodeSeason", ((HistoryItem) objectWithId).getEpisode().getSeason());
                        args.putBoolean("openEpisode", true);
                    } else {
                        // Without an episode, the gap is reported and the episode arguments are
                        // set explicitly to 0 and false, so the show opens without jumping to an
                        // episode.
                        FirebaseCrashlytics.getInstance().recordException(new NullPointerException(androidx.fragment.app.e_2.h("historyItem: ", ((HistoryItem) objectWithId).getId())));
                        args.putLong("episodeId", 0L);
                        args.putInt("episodeSeason", 0);
                        args.putBoolean("openEpisode", false);
                    }
                } else {
                    // Favorite is the last supported type; any other object reaching here throws.
                    if (!(objectWithId instanceof Favorite)) {
                        throw new IllegalArgumentException("BrowseFragmentCreator: unsupported video type");
                    }
                    // Only favorites whose video type is movie open as movies, here passing true
                    // as the second argument where every other movie branch passes false. Any
                    // other video type, including null, opens as a show.
                    if (Video.VideoType.movie == ((Favorite) objectWithId).getVideoType()) {
                        return app.movies.MovieFragments.newInstance(((Favorite) objectWithId).getId(), true, ((Favorite) objectWithId).getName());
                    } else {
                        fragment = new ShowDetailFragment();
                        args.putLong("showId", ((Favorite) objectWithId).getId());
                        args.putString("showName", ((Favorite) objectWithId).getName());
                    }
                }
            }
        } else {
            fragment = new ShowDetailFragment();
            args.putLong("showId", objectWithId.getId());
            args.putString("showName", objectWithId.getName());
        }

        // Only ShowDetailFragment paths reach this point, since every movie branch has already
        // returned.
        fragment.setArguments(args);
        return fragment;
    }
}
