/*
 * One click handler shared by several screens. The which code picks the branch and decides how the
 * fragment and the two extra arguments are cast. Code 0 starts a movie, 1 opens a movie genre
 * browse, 2 opens a TV show genre browse, and any other value runs the favorites introduction
 * flow. Each branch casts to the types it expects, so a mismatch between the code and the
 * arguments throws ClassCastException when the view is clicked.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.e_2;
import com.google.android.gms.internal.pal.o5_2;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.model.movie.MovieDataState;
import com.welvibex.android.model.movie.MovieLoadedData;
import com.welvibex.android.view.MainActivity;

import app.ads2.AnalyticsTracker;
import app.browse.filter.FilteredBrowseFragment;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.favorites.ui.AddFavoritesFragment;
import app.filter2.Filter;
import app.filter2.FilterManagerHolder;
import app.seasons.ShowInfoFragment;
import app.ui2.BaseAdFragment;
import app.ui2.ScrollableFragment;

import com.welvibex.android.data.storage.StorageHolder;

import java.util.regex.Pattern;

public final class GenericClickListener implements View.OnClickListener {
    /**
     * Branch selector; it fixes the runtime types that fragment, arg1 and arg2 must have.
     */
    public final int which;
    public final ScrollableFragment fragment;
    /**
     * Depends on which: the activity for 0 and the default branch, the genre name for 1, and the
     * genre id for 2.
     */
    public final Object arg1;
    /**
     * The movie data for 0, the genre id for 1, the filter name for 2, and the introduction helper
     * otherwise.
     */
    public final Object arg2;

    public GenericClickListener(ScrollableFragment scrollableFragment, Object arg1, Object arg2, int i) {
        this.which = i;
        this.fragment = scrollableFragment;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.which;
        Object obj2 = this.arg2;
        Object obj = this.arg1;
        ScrollableFragment scrollableFragment = this.fragment;
        switch (i) {
            case 0: {
                MovieDetailFragment movieDetailFragment = (MovieDetailFragment) scrollableFragment;
                MainActivity activity = (MainActivity) obj;
                MovieLoadedData data = (MovieLoadedData) obj2;
                Pattern pattern = MovieDetailFragment.doubleStarPattern;
                e_2.p(movieDetailFragment, "this$0");
                e_2.p(activity, "$activity");
                e_2.p(data, "$movieData");
                // A click that arrives while the fragment is detached or inactive does nothing.
                // watchRequested is set before watchMovie is called.
                if (movieDetailFragment.isAttachedAndActive()) {
                    movieDetailFragment.watchRequested = true;
                    movieDetailFragment.watchMovie(activity, data);
                }
                return;
            }
            case 1: {
                MovieInfoFragment movieInfoFragment = (MovieInfoFragment) scrollableFragment;
                String genreName = (String) obj;
                String genreId = (String) obj2;
                e_2.p(movieInfoFragment, "this$0");
                e_2.p(genreName, "$genreName");
                e_2.p(genreId, "$genreId");
                if (movieInfoFragment.isAttachedAndActive()) {
                    // Example: the genre name "Drama" gives the event action "Drama Genre Button
                    // Pressed". The movie data is read from the view model and must be present.
                    String action = genreName.concat(" Genre Button Pressed");
                    Object value = movieInfoFragment.getViewModel().getMovieDataState().getValue();
                    e_2.m(value);
                    MovieLoadedData movieData = ((MovieDataState) value).getMovieData();
                    e_2.m(movieData);
                    AnalyticsTracker.sendGaEvent("Movie Detail", null, action, movieData.getMovie().getName(), 1);
                    // The genre filter in the movie group is set first. A missing filter is
                    // skipped, and the browse screen still opens.
                    Filter filter = FilterManagerHolder.instance.getFilter("__Movie_Browse_Genre_Group__", "genre");
                    if (filter != null) {
                        filter.setValue(genreId);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("filter_name", genreName);
                    bundle.putString("filterGroup", "__Movie_Browse_Genre_Group__");
                    Fragment browseFragment = new FilteredBrowseFragment();
                    browseFragment.setArguments(bundle);
                    movieInfoFragment.getMainActivity().pushFragment(browseFragment);
                }
                return;
            }
            case 2: {
                BaseAdFragment showInfoFragment = (ShowInfoFragment) scrollableFragment;
                String genreId = (String) obj;
                String filterName = (String) obj2;
                showInfoFragment.getClass();
                // Here all of the navigation sits inside the filter check, so a missing TV show
                // genre filter means the click does nothing.
                Filter filter = FilterManagerHolder.instance.getFilter("__TVShow_Browse_Genre_Group__", "genre");
                if (filter != null) {
                    filter.setValue(genreId);
                    e_2.p(filterName, "filterName");
                    Bundle bundle = new Bundle();
                    // The new browse fragment receives the display name and the filter group as
                    // string arguments.
                    bundle.putString("filter_name", filterName);
                    bundle.putString("filterGroup", "__TVShow_Browse_Genre_Group__");
                    Fragment browseFragment = new FilteredBrowseFragment();
                    browseFragment.setArguments(bundle);
                    showInfoFragment.getMainActivity().pushFragment(browseFragment);
                }
                return;
            }
            default: {
                AddFavoritesFragment addFavoritesFragment = (AddFavoritesFragment) scrollableFragment;
                MainActivity activity = (MainActivity) obj;
                o5_2 introduction = (o5_2) obj2;
                e_2.p(addFavoritesFragment, "this$0");
                e_2.p(activity, "$activity");
                if (addFavoritesFragment.isAttachedAndActive()) {
                    // Signed-in users get toggleProgressDialog. Signed-out users with favorite
                    // movies or watch history lead to o5_2.h being called with SAVE_FAVORITES and
                    // ADD_FAVORITES. Everyone else goes through popBackStackTo(null) followed by a
                    // navigation update.
                    if (StorageHolder.INSTANCE.isLoggedIn()) {
                        addFavoritesFragment.toggleProgressDialog(activity);
                    } else if (EventFlags.INSTANCE.hasFavoriteMovies() || HistoryLogger.instance.hasWatched()) {
                        IntroductionStep step = IntroductionStep.SAVE_FAVORITES;
                        IntroductionStep step1 = IntroductionStep.ADD_FAVORITES;
                        introduction.getClass();
                        o5_2.h(activity, step, false, step1, null);
                    } else {
                        addFavoritesFragment.getMainActivity().popBackStackTo(null);
                        addFavoritesFragment.getMainActivity().updateNavigation();
                    }
                }
                return;
            }
        }
    }
}
