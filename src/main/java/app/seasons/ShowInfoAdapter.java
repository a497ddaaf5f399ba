/*
 * Fills the one info cell of a show's info screen from show: the description, genre buttons wired
 * to genreClickListener, rating and metascore, then two groups of detail rows (network and
 * premiere date, status and season count). getItemCount offers the row only while show is
 * non-null, and onBindViewHolder reads show without a null check, so show must be set before a
 * bind. Each group of rows is shown when either of its two bindRow calls returns true, and the
 * surrounding section is shown when either group is.
 */
package app.seasons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.InfoTableBinding;
import app.movieinfo.InfoCallback;
import app.ui2.AdFactory;
import app.util.ViewUtils;

import com.bumptech.glide.RatingBinderHelper;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.GenresStorageHolder;
import com.welvibex.android.model.browse.Rating;
import com.welvibex.android.model.configuration.Genres;
import com.welvibex.android.model.configuration.GenresHelper;
import com.welvibex.android.model.show.Show;
import com.welvibex.androidapp.R;

/**
 * The one info cell of the show info screen: description, genre buttons (each opens the shows of
 * that genre through the fragment's click listeners), ratings, the show's details (network,
 * premiere date, status, seasons). It has no row until show is set.
 */
public final class ShowInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to GenresHelper.setGenres on each bind, so every genre button of the cell reports its
     * click to it.
     */
    public final AdFactory genreClickListener;
    public Show show;

    public ShowInfoAdapter(AdFactory genreClickListener) {
        this.genreClickListener = genreClickListener;
    }

    @Override
    public int getItemCount() {
        // One row while show is set, none while it is null; this is what keeps onBindViewHolder
        // from reading a null show.
        return show == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_info_cell, parent, false);
        // InfoCallback adds its layout listener to the description view, so each created holder
        // gets that listener once rather than once per bind.
        return new InfoCallback(InfoTableBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoTableBinding info = ((InfoCallback) holder).binding;
        Application app = Application.instance;

        String description = show.getDescription();
        // Line breaks are removed, not turned into spaces, so "Line one\nLine two" shows as "Line
        // oneLine two"; a null description shows as empty text.
        info.subtitle.setText(description == null ? "" : description.replace("\n", ""));

        // Genre buttons; the genre area and its divider are hidden when the show has none.
        Genres genres = GenresStorageHolder.instance.getGenres(null, false);
        info.tagFlow.horizontalSpacing = (int) app.getResources().getDimension(R.dimen.genres_hmargin);
        info.tagFlow.verticalSpacing = (int) app.getResources().getDimension(R.dimen.genres_vmargin);
        // The stored genres may be null, in which case setGenres gets a null show-genre list.
        GenresHelper.setGenres(genreClickListener,
                (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                info.tagFlow, genres == null ? null : genres.getShows(), show.getGenre());
        int genreVisibility = show.getGenre() != null && !show.getGenre().isEmpty() ? View.VISIBLE : View.GONE;
        info.castLayout.setVisibility(genreVisibility);
        info.tagDivider.setVisibility(genreVisibility);

        Rating rating = show.getRating();
        RatingBinderHelper.bindRating(rating, info.iconOne, info.labelTwo, info.labelOne, info.valueOne);
        String metascore = rating == null ? null : rating.getMetascore();
        // A null or empty metascore hides its icon and shows the not-available string in its
        // place.
        if (metascore != null && !metascore.isEmpty()) {
            info.iconTwo.setVisibility(View.VISIBLE);
            info.valueTwo.setText(metascore);
        } else {
            info.iconTwo.setVisibility(View.GONE);
            info.valueTwo.setText(app.getString(R.string.not_available));
        }

        // Details: network and premiere date.
        info.crewLabel.setText(R.string.network);
        info.crewTextOne.setText(R.string.first_aired);
        boolean details = ViewUtils.bindRow(info.crewLabel, info.crewValue, show.getNetwork());
        // |= always runs the second bindRow, so the premiere date row is bound even when the
        // network row already returned true; || would skip it.
        details |= ViewUtils.bindRow(info.crewTextOne, info.crewTextTwo, show.getPremiere_date());
        int detailsVisibility = details ? View.VISIBLE : View.GONE;
        info.crewRowOne.setVisibility(detailsVisibility);
        info.crewRowTwo.setVisibility(detailsVisibility);

        // Status and the number of seasons.
        info.ratingsValue.setText(R.string.show_status);
        info.castValue.setText(R.string.seasons);
        // A season count of zero or less is passed as null, so its row counts as missing: 0 gives
        // null, 3 gives "3".
        String seasons = show.getTotal_seasons() > 0 ? String.valueOf(show.getTotal_seasons()) : null;
        boolean media = ViewUtils.bindRow(info.ratingsValue, info.ratingsLabel, show.getStatus());
        media |= ViewUtils.bindRow(info.castValue, info.castLabel, seasons);
        int mediaVisibility = media ? View.VISIBLE : View.GONE;
        info.firstRow.setVisibility(mediaVisibility);
        info.secondRow.setVisibility(mediaVisibility);

        // The section and its divider stay visible if any of the four detail values bound; only
        // when all four are missing is it hidden.
        int aboutVisibility = details || media ? View.VISIBLE : View.GONE;
        info.tagsLayout.setVisibility(aboutVisibility);
        info.divider.setVisibility(aboutVisibility);

        // A show has no cast or crew lines.
        info.headerRow.setVisibility(View.GONE);
    }
}
