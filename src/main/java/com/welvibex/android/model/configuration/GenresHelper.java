/*
 * Fills a container with one inflated button per genre name. Each button's tag value is the
 * matching Genre id when a name or id matches, or the trimmed name otherwise. That tag value and
 * the name go to the ad factory, which builds the button's click listener.
 */
package com.welvibex.android.model.configuration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvibex.androidapp.R;

import java.util.List;

import app.ui2.AdFactory;

public class GenresHelper {


    public static void setGenres(
            AdFactory adFactory,
            LayoutInflater layoutInflater,
            final ViewGroup genresLayout,
            @Nullable final List<Genre> genres,
            @Nullable final List<String> allGenres )
    {
        // Existing children are cleared first, so repeated calls replace the buttons instead of
        // adding to them.
        genresLayout.removeAllViews();
        // If either list is null, the container is left empty.
        if( allGenres != null && genres != null ) {
            for (String genre : allGenres) {
                // Trimming happens before both the label and the matching, so " Drama " shows and
                // matches as "Drama".
                genre = genre.trim();
                layoutInflater.inflate(R.layout.genre_button, genresLayout, true);

                // inflate with attachToRoot true adds the view to genresLayout, so the new button
                // is the last child.
                View button = genresLayout.getChildAt(genresLayout.getChildCount() - 1);
                ((TextView) button.findViewById(R.id.genre_button)).setText(genre);

                String tagValue = genre;
                // The first Genre whose name or id equals the text wins; with no match, tagValue
                // stays the trimmed name.
                for (Genre genreTag : genres) {
                    if (genreTag.getName().equals(genre) || genreTag.getId().equals(genre)) {
                        tagValue = genreTag.getId();
                        break;
                    }
                }

                button.setOnClickListener( adFactory.createAd(genre, tagValue) );
            }
        }
    }
}
