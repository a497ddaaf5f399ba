/*
 * Drives long-press drag reordering of the App Manager list through ItemTouchHelper.
 * getMovementFlags decides whether a row may start dragging and marks its holder selected. onMove
 * rearranges adapter.items live while the finger moves, and onChildDrawOver shades the selected
 * row. clearView then sends the whole source order to the view model. The holder's selected flag
 * is the state shared across these callbacks, and host.pendingJob carries the latest reorder
 * request between drops.
 */
package app.appmanager;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.appmanager.AppsData;
import com.welvibex.android.model.appmanager.AppsDataState;
import com.welvibex.android.model.user.MySource;
import com.welvibex.android.model.user.MySources;

import app.ads2.AnalyticsTracker;
import app.intro.ReferenceKind;
import kotlinx.coroutines.Job;
import app.strings.StringHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("NullableProblems")
public final class AppReorderCallback extends ItemTouchHelper.Callback {
    /**
     * Fragment whose adapter, view model, pendingJob and attach state the drag callbacks read.
     */
    public final AppManagerFragment host;

    public AppReorderCallback(AppManagerFragment host) {
        this.host = host;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false; // long press only
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // not used
    }

    // postpone reordering until gesture is complete
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions in the adapter's own list, the same indexes used to swap adapter.items below.
        final int from = viewHolder.getBindingAdapterPosition();
        final int to = target.getBindingAdapterPosition();

        // Position 0 is never accepted as a target, and equal positions mean there is nothing to
        // move.
        if (from != to && to >= 1) {
            AppsDataState appsDataState = host.getViewModel().getAppsState().getValue();
            AppsData appsData = appsDataState != null ? appsDataState.getAppsData() : null;
            MySources myApps = appsData != null ? appsData.getMyApps() : null;

            // Without the user's app list no move is allowed, and the method falls through to
            // return false.
            if (myApps == null) {
                AnalyticsTracker.logMessage("My Apps are not available");
            } else {
                AppManagerAdapter adapter = host.adapter;

                // simulate drag-n-drop
                if (to > from) {
                    // moving down needs one of my apps between the two positions;
                    // scan from the target back towards the source
                    int bottom;
                    // Example: from = 2, to = 5 checks positions 5, 4 and 3. If none matches a
                    // MySource id, the loop ends with bottom = 2 == from and the move is refused;
                    // otherwise it stops at the first match.
                    for (bottom = to; bottom > from; bottom--) {
                        ListItem item = adapter.getItem(bottom);
                        boolean isMyApp = false;
                        for (MySource source : myApps.getSource()) {
                            if (source.getId() == item.itemId) {
                                isMyApp = true;
                                break;
                            }
                        }
                        if (isMyApp) {
                            break;
                        }
                    }
                    if (bottom != from) {
                        // shift items up to the next position
                        for (int i = from; i < to; i++) {
                            // Each swap moves the dragged item one step down: with from = 1, to =
                            // 3, [A, B, C, D] becomes [A, C, B, D] and then [A, C, D, B].
                            java.util.Collections.swap(adapter.items, i, i + 1);
                        }
                        adapter.notifyItemMoved(from, to);
                        return true;
                    }
                } else {
                    // shift items down to the next position
                    for (int i = from; i >= to + 1; i--) {
                        // Mirror of the downward case, with no my-apps check: from = 3, to = 1
                        // turns [A, B, C, D] into [A, B, D, C] and then [A, D, B, C].
                        java.util.Collections.swap(adapter.items, i, i - 1);
                    }
                    adapter.notifyItemMoved(from, to);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof SourceViewHolder)) {
            return 0; // only source items can be dragged
        }
        // Sent for every source row before any check, so it is logged even when the drag is then
        // refused.
        AnalyticsTracker.sendGaEvent("App Manager", "Left Nav", "Long Click pressed", "", 0);

        if (!StorageHolder.INSTANCE.isLoggedIn()) {
            host.getMainActivity().openReferenceFragment(ReferenceKind.REF_APPMANAGER_EDIT, null, "App Manager", false, null);

            return 0;
        } else {
            SourceViewHolder source_ = (SourceViewHolder) viewHolder;
            long itemId = source_.itemId;
            AppManagerAdapter adapter = host.adapter;
            // Looks the row up by id rather than by holder position; null means the id is no
            // longer in the adapter.
            Integer position_ = adapter.findPositionById(itemId);
            if (position_ == null) {
                AnalyticsTracker.logMessage("Item " + itemId + " not found");

                return 0;
            } else {
                int position = position_;
                AppManagerAdapter adapter2 = host.adapter;
                SourceListItem item = (SourceListItem) adapter2.getItem(position);
                AnalyticsTracker.sendGaEvent("App Manager",
                        "Left Nav",
                        StringHelper.concat(item.source.getName(), " reordered"),
                        "", 0);

                // Hidden rows cannot be dragged, although the reordered event has already been
                // sent.
                if (item.hidden) {
                    return 0; // ignore

                } else {
                    // onChildDrawOver checks this flag to shade the row, and clearView resets it.
                    source_.selected = true;

                    // enable drag-n-drop
                    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                            ItemTouchHelper.UP | ItemTouchHelper.DOWN);
                }
            }
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        SourceViewHolder holder = (SourceViewHolder) viewHolder;

        // change background on drag-n-drop
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder.selected) {
            View itemView = viewHolder.itemView;
            // save and restore keep the clip and translation from affecting later drawing. The
            // clip is offset by dX and dY, so the fill follows the finger.
            c.save();
            c.clipRect(itemView.getLeft() + dX, itemView.getTop() + dY, itemView.getRight() + dX, itemView.getBottom() + dY);
            c.translate(itemView.getLeft() + dX, itemView.getTop() + dY);
            c.drawColor(0x88888888);
            c.restore();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // If the fragment is no longer active, the new order is not sent and selected is left set.
        if (!host.isAttachedAndActive()) {
            return;
        }

        Job pendingJob = host.pendingJob;
        if (pendingJob != null && pendingJob.isActive()) {
            pendingJob.cancel(null);
        }

        // n only sizes the initial capacity. The loop collects every SourceListItem in its current
        // order, after all onMove swaps.
        int n = host.adapter.getItemCount() - 1;
        ArrayList<SourceListItem> sources = new ArrayList<>(n);
        AppManagerAdapter adapter = host.adapter;
        for (ListItem item : adapter.items) {
            if (item instanceof SourceListItem) {
                sources.add((SourceListItem) item);
            }
        }
        // The full source order is sent, not just the moved item, and the job is kept so the next
        // drop can cancel it.
        host.pendingJob = host.getViewModel().reorderApps(sources);

        // reset selected state
        SourceViewHolder holder = (SourceViewHolder) viewHolder;
        holder.selected = false;
    }
}
