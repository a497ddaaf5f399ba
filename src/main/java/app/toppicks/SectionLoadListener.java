/*
 * Reacts when a section's items finish loading. If the fragment is still shown and the holder
 * still sits at the same row, it counts the leading visible cells in the holder's container. It
 * then asks the adapter to rebind that row when fewer than a full row of columns are visible but
 * the section now has enough items to fill one. Load failures are ignored.
 */
package app.toppicks;

import android.content.res.Resources;
import android.view.View;

import app.browse.BrowseActionHandler;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class SectionLoadListener implements SectionResponse.SectionLoadedListener {

    public final SectionViewHolder holder;
    public final int group_id;
    public final TopPicksAdapter topPicks;
    public final Resources resources;
    public final SectionTitle section;

    public SectionLoadListener(
        TopPicksAdapter adapter, SectionViewHolder holder, int groupId, Resources resources, SectionTitle section) {
        this.topPicks = adapter; this.holder = holder; this.group_id = groupId;
        this.resources = resources; this.section = section;
    }

    @Override
    public final void OnLoaded(ArrayList arrayList) {
        if (!((BrowseActionHandler) topPicks.eventListener).browseFragment.isAttachedAndActive()) return;
        if (holder.getBindingAdapterPosition() != group_id) return ;
        if (holder.container == null) return ;

        // The column count comes from resources, so it can differ between screen configurations.
        int k = resources.getInteger(R.integer.browse_column_number);
        int visible_items = 0;
        // Counting stops at the first cell that is not visible, e.g. visible, visible, gone,
        // visible gives 2.
        for (int i = 0, count = holder.container.getChildCount(); i < count; ++i) {
            int e = holder.container.getChildAt(i).getVisibility();
            if (e == View.VISIBLE) {
                visible_items++;
            } else {
                break;
            }
        }
        // With 3 columns, 2 visible cells and 5 items, the row is rebound. With only 2 items, or
        // with 3 visible cells, it is left alone.
        if ( visible_items < k && section.section.getSection_response().getVideo().size() >= k ) {
            topPicks.notifyItemChanged(group_id);
        }
    }

    @Override
    public final void onFailure(Throwable e) { /* do nothing */ }

}
