/*
 * Swaps a RecyclerView adapter's backing list for new items. It then reports the change as ranges
 * rather than as a full data-set refresh: the shared prefix is marked changed, and the tail is
 * marked inserted or removed.
 */
package app.ads2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterNotifier {

    public static final void replaceItems(RecyclerView.Adapter<?> adapter, ArrayList adapterItems, List<?> newItems) {
        com.bumptech.glide.e_2.p(adapter, "adapter");
        com.bumptech.glide.e_2.p(adapterItems, "adapterItems");
        com.bumptech.glide.e_2.p(newItems, "newItems");
        // The old size must be read before clear(), because notifyCountChanged needs the count the
        // adapter last saw.
        int oldCount = adapterItems.size();
        adapterItems.clear();
        adapterItems.addAll(newItems);
        notifyCountChanged(adapter, oldCount, adapterItems.size());
    }

    public static final void notifyCountChanged(RecyclerView.Adapter<?> adapter, int oldCount, int newCount) {
        com.bumptech.glide.e_2.p(adapter, "adapter");
        // With old 5 and new 3, rows 0–2 are reported changed and 2 rows are removed from position
        // 3; with old 0 and new 4, only an insert of 4 at 0 is sent.
        int min = Math.min(oldCount, newCount);
        if (min > 0) {
            adapter.notifyItemRangeChanged(0, min);
        }
        if (newCount > oldCount) {
            adapter.notifyItemRangeInserted(min, newCount - oldCount);
        } else if (newCount < oldCount) {
            adapter.notifyItemRangeRemoved(min, oldCount - newCount);
        }
    }
}
