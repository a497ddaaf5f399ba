/*
 * Handles the two clicks on cells of a poster section. A k of 0 dismisses an item from the
 * watch-history section, and any other k opens the tapped cell's video. Both paths find the cell
 * frame's index in the holder's container and the holder's adapter position, and give up when
 * either is unknown. A dismiss logs an analytics event, asks the API to hide the item, and then
 * takes one of two paths. Either it animates the cell away, fills the freed slot and drops the
 * item from the section's list, or, for the last item, it removes the whole section from storage
 * and from the adapter.
 */
package app.toppicks;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.e_2;
import androidx.recyclerview.widget.RecyclerView;
import app.ads2.AnalyticsTracker;
import app.callbacks.MultiResponseCallback;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;

import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.EmptyResponseCB;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.SectionResponsePosterHistory;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.view.widgets.BrowseCell;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Selects the action: 0 dismisses and any other value opens the cell. SectionViewHolder builds
     * one listener of each kind.
     */
    public final int k;
    public final SectionViewHolder schedule;

    public ItemClickListener(SectionViewHolder holder, int k) {
        this.k = k;
        this.schedule = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (k) {
            default:
                // open the clicked cell
                SectionViewHolder holder = (SectionViewHolder) schedule;

                // Here the clicked view is the BrowseCell itself, so the item index is the
                // position of its parent frame in the container.
                BrowseCell cell = (BrowseCell) view;
                ObjectWithId video = cell.getVideo();
                View cellParent = ((View) cell.getParent());
                int group_id = holder.container.indexOfChild(cellParent);
                if (group_id < 0) {
                    // A result of -1 means the frame is not a direct child of the container. The
                    // message goes to e_2.w with the Crashlytics instance, and nothing opens.
                    e_2.w("Unable to determine item view position", FirebaseCrashlytics.getInstance());
                    break;
                }
                int section_id = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder is not bound to an adapter row at the moment, so
                // the click is dropped.
                if (section_id == RecyclerView.NO_POSITION) {
                    break;
                }
                ((TopPicksFragment) holder.adapter).onVideoClicked(video, cell, section_id, group_id);
                break;
            case 0:
                // dismiss the item from the history section
                holder = (SectionViewHolder) schedule;

                // The clicked dismiss view sits directly in the cell's frame, so its parent is the
                // frame whose tag is a CellHolder.
                cellParent = ((View) view.getParent());
                group_id = holder.container.indexOfChild(cellParent);
                if (group_id < 0) {
                    e_2.w("Unable to determine item view position", FirebaseCrashlytics.getInstance());
                    break;
                }

                TopPicksFragment fragment = (TopPicksFragment) holder.adapter;
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                TopPicks tp;
                SectionTitle section = fragment.adapter.getSectionItem(position);
                SectionResponse response = section.section.getSection_response();
                int sec_videos_count;
                View view2;
                // Only the history section supports dismissing. For any other response type, the
                // else branch logs where the history section really is.
                if (response instanceof SectionResponsePosterHistory) {
                    // A cell still fading out from an earlier dismiss keeps its container slot, so
                    // the list index is looked up by the cell's item. Its own item is gone already.
                    group_id = response.getVideo().indexOf(((CellHolder) cellParent.getTag()).cell.getVideo());
                    // A second tap on a cell that is still fading out finds its item already
                    // removed and stops here, so the item is not hidden or logged twice.
                    if (group_id < 0) {
                        break;
                    }
                    HistoryItem item = (HistoryItem) response.getVideo().get(group_id);

                    // Asterisks used as title markup are stripped for the analytics label.
                    String title = section.section.getTitle().replace("*", "");
                    ObjectWithId history_section_video = item.getMovie();
                    // A history item holds a movie or a show, and the show is used when the movie
                    // is null. An item with no name is labelled by its id, e.g. id 42 gives
                    // "id:42".
                    if (history_section_video != null) {
                        String name = history_section_video.getName();
                        String label = name != null ? name : "id:" + history_section_video.getId();
                        AnalyticsTracker.sendGaEvent("Top Picks", title, "Movie Dismissed", label, 1);
                    } else {
                        history_section_video = item.getShow();
                        String name = history_section_video.getName();
                        String label = name != null ? name : "id:" + history_section_video.getId();
                        AnalyticsTracker.sendGaEvent("Top Picks", title, "Show Dismissed", label, 1);
                    }
                    // The hide request runs in the background. The local removal below does not
                    // wait for it, and the callback is given the fragment and the item.
                    ApiCallback callback = new MultiResponseCallback(4, fragment, item);
                    ApiCall<EmptyResponseCB> call = Application.instance.api.hideHistoryItem(item.getId());
                    callback.prepare(o5_2.e(call));
                    call.enqueue(callback);

                    // The count is taken before the item is removed below, so a count of 1 means
                    // this is the section's last item.
                    sec_videos_count = response.getVideo().size();
                    if ( sec_videos_count > 1 ) {

                        view2 = cellParent;

                        // The value runs from 1 to 0 over 500 ms. WidthAnimator fades the frame
                        // and then shrinks it from its current width, and RemoveAnimationListener
                        // takes the frame out of the container at the end.
                        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
                        anim.setDuration(500);
                        ViewGroup.LayoutParams lp = view2.getLayoutParams();
                        anim.addUpdateListener(new WidthAnimator(view2, lp.width));
                        anim.addListener(new RemoveAnimationListener(fragment, holder, position, view2));
                        anim.start();

                        // The fading frame still counts as visible here, since it becomes GONE
                        // only when its width reaches 0.
                        int visible_items = 0;
                        for (int i = 0, count = holder.container.getChildCount(); i < count; ++i) {
                            int e = holder.container.getChildAt(i).getVisibility();
                            if ( e == View.VISIBLE ) {
                                visible_items++;
                            }
                        }
                        // If the list holds more items than are shown, the next item is bound
                        // after the visible cells. For example, with 5 items and 3 visible cells,
                        // bindSectionCells gets start 3 and end 4.
                        if ( sec_videos_count > visible_items ) {
                            fragment.adapter.bindSectionCells(fragment.getResources(), holder, section, visible_items, visible_items + 1);
                        }

                        // Removal comes after the refill because the index passed there still
                        // counts the dismissed item. Removing it first would shift the next item
                        // down one place.
                        response.getVideo().remove(group_id);
                    } else {
                        // With only this item left, the whole section is dropped from the stored
                        // Top Picks (when any is loaded) and from the adapter's list.
                        tp = TopPicksStorageHolder.INSTANCE.loadTopPicks(false);
                        if (tp != null) {
                            tp.getSection().remove(section.section);
                        }
                        TopPicksAdapter topPicks = fragment.adapter;
                        // indexOf compares entries with equals, so the SectionTitle taken from the
                        // adapter above must still be in the list.
                        int itemsSize = topPicks.sections.indexOf(section);
                        if (itemsSize < 0)
                            throw new IllegalArgumentException("TopPicksAdapter.remove: section not found for removal");
                        topPicks.sections.remove(itemsSize);
                        // The adapter's rows are offset by one from the sections list, so section
                        // index 2 is adapter row 3.
                        topPicks.notifyItemRemoved(itemsSize + 1);
                    }
                } else {
                    // not the history section: log where the history section actually is
                    int count = 1;
                    // The search runs from row 1 up to getItemCount() and stops at the first
                    // history section. Either way, the click has no other effect.
                    do {
                        if (count >= fragment.adapter.getItemCount()) {
                            return;
                        }

                        if (fragment.adapter.getSectionItem(count).section.getSection_response() instanceof SectionResponsePosterHistory) {
                            AnalyticsTracker.logMessage("ViewHolder history section position: " + position + " actual position: " + count);
                            return;
                        }
                        ++count;
                    } while(true);
                }
                break;
        }
    }

}
