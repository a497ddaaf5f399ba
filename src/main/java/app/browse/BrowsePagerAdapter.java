/*
 * Supplies one VideoBrowseFragment page per entry in sections, which callers fill before the pager
 * is bound. Each page receives its arguments in a Bundle: movie or tv type (chosen through c_2.p
 * on the filter group), section index, location name, filter group and section response type.
 */
package app.browse;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.strings.StringHelper;

import com.bumptech.glide.c_2;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.Video;

import java.util.ArrayList;

public final class BrowsePagerAdapter extends FragmentStateAdapter {
    /**
     * The page count is the size of this list. createFragment reads entries by position, so each
     * index must stay valid while pages exist.
     */
    public final ArrayList sections;
    
    public final String filterGroup;

    public BrowsePagerAdapter(final Fragment fragment2, final String filterGroup) {
        super(fragment2);
        this.filterGroup = filterGroup;
        this.sections = new ArrayList();
    }

    /**
     * The name is the prefix "BrowseMovies" or "BrowseShows", chosen by the same c_2.p test as
     * createFragment, combined with the page index.
     */
    public final String getUniqueLocationName(final int n) {
        if (c_2.p(this.filterGroup)) {
            return StringHelper.concatInt("BrowseMovies", n);
        }
        return StringHelper.concatInt("BrowseShows", n);
    }

    @Override
    public final Fragment createFragment(final int n) {
        final Video.VideoType type;
        if (c_2.p(this.filterGroup)) {
            type = Video.VideoType.movie;
        } else {
            type = Video.VideoType.tv;
        }
        final String uniqueLocationName = this.getUniqueLocationName(n);
        // The section's response type is stored under "SECTION_TYPE", so each page can tell which
        // kind of section it is showing.
        String s = ((Section)this.sections.get(n)).getResponse_definition().getType();
        final VideoBrowseFragment videoBrowseFragment = new VideoBrowseFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("BROWSE_TYPE", type);
        bundle.putInt("SECTION_INDEX", n);
        bundle.putString("unique location", uniqueLocationName);
        bundle.putString("FILTER_GROUP", this.filterGroup);
        bundle.putString("SECTION_TYPE", s);
        videoBrowseFragment.setArguments(bundle);
        return videoBrowseFragment;
    }

    @Override
    public final int getItemCount() {
        return this.sections.size();
    }
}
