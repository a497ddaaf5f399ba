package com.bumptech.glide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvibex.android.Application;
import com.welvibex.android.model.browse.Rating;
import com.welvibex.androidapp.R;

/**
 * Binds the ratings block of an info cell: the labels of its two rating rows and the IMDb row.
 */
public final class RatingBinderHelper {

    private RatingBinderHelper() {
    }

    /**
     * Labels the IMDb row (imdbLabel) and the Metascore row (metascoreLabel), and shows the IMDb
     * rating with its icon, or "not available" without the icon when the rating has none.
     */
    public static void bindRating(Rating rating, ImageView imdbIcon, TextView metascoreLabel,
                                  TextView imdbLabel, TextView imdbValue) {
        imdbLabel.setText(R.string.imdb_rating);
        metascoreLabel.setText(R.string.metascore);
        String imdbRating = rating == null ? null : rating.getImdb_rating();
        if (imdbRating != null && !imdbRating.isEmpty()) {
            imdbIcon.setVisibility(View.VISIBLE);
            imdbValue.setText(imdbRating);
        } else {
            imdbIcon.setVisibility(View.GONE);
            imdbValue.setText(Application.instance.getString(R.string.not_available));
        }
    }
}
