package app.movies;

import android.os.Bundle;

import app.ui.listeners.MovieDetailFragment;
import app.ui2.PlayerFragment;

/**
 * Builds the movie detail screen for a movie.
 */
public abstract class MovieFragments {

    /**
     * @param movieId       the movie to show
     * @param fromFavorites whether it was opened from the watchlist
     * @param movieName     its name, shown until the movie has loaded; may be null
     */
    public static PlayerFragment newInstance(long movieId, boolean fromFavorites, String movieName) {
        Bundle args = new Bundle();
        args.putLong("movieId", movieId);
        args.putString("movieName", movieName);
        args.putBoolean("KEY_CHECK_LAST_FAVORITE", fromFavorites);
        MovieDetailFragment fragment = new MovieDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
