/*
 * Click handler for the movie detail screen, where the which code picks one of three actions on
 * the same fragment. Code 0 toggles the movie as a favorite, 1 opens the overflow options popup,
 * and any other value opens a related movie. Every branch reads the fragment's movieData, which
 * must already be loaded. Branch 0 writes through SyncFlags and redraws the favorite marker and
 * the availability message, while branch 1 stores the popup in the fragment's actionBarController
 * field.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import app.ads2.AnalyticsTracker;
import app.ads2.VideoUtils;
import app.appmanager.DismissListener;
import app.binding.BackdropBinding;
import app.binding.PanelSectionBinding;
import app.data.cache.EventFlags;
import app.data.cache.SyncFlags;
import app.intro.ReferenceKind;
import app.popup.DynamicOption;
import app.popup.Option;
import app.popup.OptionsPopup;

import com.bumptech.glide.e_2;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.movie.Movie;
import com.welvibex.android.model.movie.MovieLoadedData;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class MovieDetailClickListener implements View.OnClickListener {
    /**
     * Action code; any value other than 0 and 1 falls through to the related-movie branch.
     */
    public final int which;
    public final MovieDetailFragment fragment;

    public MovieDetailClickListener(MovieDetailFragment movieDetailFragment, int i) {
        this.which = i;
        this.fragment = movieDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.which;
        MovieDetailFragment movieDetailFragment = this.fragment;
        switch (i) {
            case 0:
                Pattern pattern = MovieDetailFragment.doubleStarPattern;
                e_2.p(movieDetailFragment, "this$0");
                MovieLoadedData movieData = movieDetailFragment.movieData;
                e_2.m(movieData);
                Movie movie = movieData.getMovie();
                UserStorage userStorage = StorageHolder.INSTANCE;
                // Logged-out users are sent to a reference screen further down; the
                // isAttachedAndActive check guards only the logged-in path.
                if (userStorage.isLoggedIn()) {
                    if (movieDetailFragment.isAttachedAndActive()) {
                        // isSaved is the state before the click, so the new state is its opposite
                        // everywhere below. If it was saved, a removal event is sent; if not, an
                        // add event is sent.
                        boolean isSaved = VideoUtils.isSaved(movie);
                        if (isSaved) {
                            AnalyticsTracker.sendGaEvent("Movie Detail", (String) null, movieDetailFragment.getString(R.string.act_favorite_removed), movie.getName(), 1);
                        } else {
                            AnalyticsTracker.sendGaEvent("Movie Detail", (String) null, movieDetailFragment.getString(R.string.act_favorite_added), movie.getName(), 1);
                            // Premium users who add a favorite produce a second event; getUser is
                            // checked for null before isUserPremium is called.
                            if (userStorage.getUser() != null && userStorage.getUser().isUserPremium()) {
                                AnalyticsTracker.sendGaEvent("Premium Activity", (String) null, "Premium Add to Watchlist", "Movie: " + movie.getName(), 1);
                            }
                        }
                        // The third argument is the new saved state: true when adding and false
                        // when removing.
                        SyncFlags.INSTANCE.addFavorite(movie.getId(), movie.getName(), !isSaved);
                        com.google.android.datatransport.runtime.scheduling.persistence.a_2 binding = movieDetailFragment.binding;
                        e_2.m(binding);
                        ((BackdropBinding) binding.e).backdrop.setFavorite(!isSaved);
                        com.google.android.datatransport.runtime.scheduling.persistence.a_2 binding2 = movieDetailFragment.binding;
                        e_2.m(binding2);
                        // When the sources panel has children and the first one is visible (0 is
                        // View.VISIBLE), the availability message is left as it is; otherwise
                        // updateUnavailableMessage runs.
                        if (((LinearLayout) ((PanelSectionBinding) ((android.support.v4.media.q_2) binding2.c).e).sourcesPanels).getChildCount() != 0) {
                            com.google.android.datatransport.runtime.scheduling.persistence.a_2 binding3 = movieDetailFragment.binding;
                            e_2.m(binding3);
                            if (((LinearLayout) ((PanelSectionBinding) ((android.support.v4.media.q_2) binding3.c).e).sourcesPanels).getChildAt(0).getVisibility() == 0) {
                                return;
                            }
                        }
                        movieDetailFragment.updateUnavailableMessage(movie);
                        return;
                    }
                    return;
                }
                String str = movieDetailFragment.movieName;
                // A null movieName is replaced with a single space in the event label.
                AnalyticsTracker.sendGaEvent("Movie Detail", (String) null, "Favorite Pressed - Logged Out", str == null ? " " : str, 0);
                // The reference screen receives a change that pairs this movie's id with true,
                // plus the detail-screen origin string.
                movieDetailFragment.getMainActivity().openReferenceFragment(ReferenceKind.REF_FAVORITE_MOVIE, new SimpleEntityChange(movie.getId(), true), movieDetailFragment.getString(R.string.origin_favorite_movie_detail), false, null);
                return;
            case 1:
                Pattern pattern2 = MovieDetailFragment.doubleStarPattern;
                e_2.p(movieDetailFragment, "this$0");
                e_2.p(view, "view");
                if (movieDetailFragment.isAttachedAndActive()) {
                    MovieLoadedData movieData2 = movieDetailFragment.movieData;
                    e_2.m(movieData2);
                    Movie movie2 = movieData2.getMovie();
                    AnalyticsTracker.sendGaEvent("Movie Detail", (String) null, "Overflow Pressed", movie2.getName(), 0);
                    MainActivity welvibexActivity = movieDetailFragment.getMainActivity();
                    e_2.o(welvibexActivity, "welvibexActivity");
                    // An unknown watched flag is shown as false, and the movie is queued on
                    // SyncFlags using the fragment's movieId and the movie name.
                    Boolean value = EventFlags.INSTANCE.getMovieFlag(movie2.getId());
                    if (value == null) {
                        value = Boolean.FALSE;
                        SyncFlags.INSTANCE.enqueue((byte) 0, movieDetailFragment.movieId, movie2.getName());
                    }
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new Option(R.id.more_info, movieDetailFragment.getString(R.string.get_movie_info)));
                    // The toggle holds both labels and starts at index 1 when the movie is flagged
                    // as watched, and at 0 otherwise.
                    arrayList.add(new DynamicOption(new String[]{movieDetailFragment.getString(R.string.mark_as_watched_b), movieDetailFragment.getString(R.string.mark_as_unwatched_b)}, R.id.toggle_watched, value.booleanValue() ? 1 : 0));
                    arrayList.add(new Option(R.id.share, movieDetailFragment.getString(R.string.share)));
                    // The trailer option appears only when the movie has at least one clip
                    // available.
                    if (movie2.getClips_available() > 0) {
                        arrayList.add(new Option(R.id.watch_trailer, movieDetailFragment.getString(R.string.watch_trailer)));
                    }
                    // Option selections go to a listener that holds the fragment and this movie;
                    // dismissal goes to a DismissListener on the fragment.
                    androidx.privacysandbox.ads.adservices.java.internal.a_2 selectListener = new androidx.privacysandbox.ads.adservices.java.internal.a_2(27, movieDetailFragment, movie2);
                    DismissListener dismissListener = new DismissListener(movieDetailFragment, 1);
                    OptionsPopup optionsPopup = new OptionsPopup(welvibexActivity, null, arrayList, selectListener, dismissListener);
                    optionsPopup.show(movieDetailFragment.getMainActivity(), view);
                    movieDetailFragment.actionBarController = optionsPopup;
                    return;
                }
                return;
            default:
                Pattern pattern3 = MovieDetailFragment.doubleStarPattern;
                e_2.p(movieDetailFragment, "this$0");
                // As in branch 1, an inactive fragment ignores the click; otherwise the host
                // activity and the loaded movie are passed to openRelatedMovie.
                if (movieDetailFragment.isAttachedAndActive()) {
                    MainActivity welvibexActivity2 = movieDetailFragment.getMainActivity();
                    e_2.o(welvibexActivity2, "welvibexActivity");
                    MovieLoadedData movieData3 = movieDetailFragment.movieData;
                    e_2.m(movieData3);
                    Movie movie3 = movieData3.getMovie();
                    movieDetailFragment.openRelatedMovie(welvibexActivity2, movie3);
                    return;
                }
                return;
        }
    }
}
