/*
 * Supplies the pages of a source's browse screen, each a SourceBrowseFragment2. Its arguments
 * carry the source id, the movie or show filter group name, a unique location name and the page
 * index. moviesFirst decides which position is the movie page, and pageCount, set by the caller,
 * decides how many pages exist.
 */
package app.browse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SourcePagerAdapter extends FragmentStateAdapter {

    public boolean moviesFirst;
    /**
     * Starts at 0, so the pager shows no pages until a caller sets it.
     */
    public int pageCount;
    public final long sourceId;
    public final String movieGroupName;
    public final String showGroupName;

    public SourcePagerAdapter(Fragment fragment, long sourceId, final String movieGroupName, final String showGroupName) {
        super(fragment);
        com.bumptech.glide.e_2.p(fragment, "fragment");
        this.sourceId = sourceId;
        this.movieGroupName = movieGroupName;
        this.showGroupName = showGroupName;
    }

    /**
     * For example, with sourceId 7 and moviesFirst true, position 0 gives "SourceMovies7" and
     * position 1 gives "SourceTvShows7"; with moviesFirst false the two swap. Any position beyond
     * 1 maps to TvShows.
     */
    public final String getUniqueLocationName(int position) {
        long sourceId = this.sourceId;
        StringBuilder sb = new StringBuilder();
        sb.append("Source");
        if (position == 0 && moviesFirst || 1 == position && !moviesFirst) {
            sb.append("Movies");
        } else {
            sb.append("TvShows");
        }
        sb.append(sourceId);
        return sb.toString();
    }

    @Override
    public final Fragment createFragment(int position) {
        String filterGroupName;
        // Uses the same movie-or-show rule as getUniqueLocationName, so the filter group and the
        // location name always agree.
        if (position == 0 && moviesFirst || 1 == position && !moviesFirst) {
            filterGroupName = movieGroupName;
        } else {
            filterGroupName = showGroupName;
        }
        String uniqueLocationName = getUniqueLocationName(position);
        com.bumptech.glide.e_2.p(filterGroupName, "filterGroupName");
        com.bumptech.glide.e_2.p(uniqueLocationName, "uniqueLocationName");
        Bundle args = new Bundle();
        args.putLong("source_id", sourceId);
        args.putString("filterGroup", filterGroupName);
        args.putString("unique location", uniqueLocationName);
        args.putInt("section_index", position);
        Fragment fragment = new SourceBrowseFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return pageCount;
    }
}
