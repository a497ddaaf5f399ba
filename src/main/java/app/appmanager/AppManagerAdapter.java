/*
 * RecyclerView adapter for the app manager list, holding a mutable list of ListItem entries.
 * SourceListItem rows show a source, and LastItem rows become a spacer of fixed height.
 * getItemViewType splits the rows into two view types; onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills only source rows. Stable ids come from SourceListItem.itemId,
 * and findPositionById maps a source id back to a list position. The adapter has no methods that
 * change items, so whoever fills the public list must also send the RecyclerView change
 * notifications.
 */
package app.appmanager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.ListScreenBinding;
import app.data.request.SourceLauncher;

import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.androidapp.R;

import bindings.ClickAction;

import java.util.ArrayList;

public final class AppManagerAdapter extends RecyclerView.Adapter {

    /**
     * Handed to each SourceViewHolder that is created; the adapter itself never calls it.
     */
    public final SourceEventListener eventListener;

    public final ArrayList<ListItem> items;
    /**
     * Pixel height forced onto the spacer row's root in onCreateViewHolder.
     */
    public final int height;

    public AppManagerAdapter(SourceEventListener listener, final int h) {
        super();
        this.eventListener = listener;
        this.height = h;
        // Stable ids let RecyclerView match holders to items across data changes; the ids come
        // from getItemId below.
        setHasStableIds(true);
        this.items = new ArrayList();
    }

    public final ListItem getItem(int position) {
        Object obj = this.items.get(position);
        return (ListItem) obj;
    }

    /**
     * Linear scan that compares source.getId() on source rows only. The index still counts every
     * row, so the result is a list position: for [source id 5, LastItem, source id 9], id 9 gives
     * 2. Returns null, not -1, when nothing matches or the list is empty.
     */
    public final Integer findPositionById(long id) {
        int i = 0;
        for (ListItem item : this.items) {
            int nextIndex = i + 1;
            if (item instanceof SourceListItem) {
                if (((SourceListItem) item).source.getId() == id) {
                    return i;
                }
            }
            i = nextIndex;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(final int position) {
        final Object value = this.items.get(position);
        final ListItem listItem = (ListItem) value;
        // Source rows report their stored itemId, not source.getId(); all other rows report -1.
        return (listItem instanceof SourceListItem) ? listItem.itemId : -1L;
    }

    @Override
    public int getItemViewType(final int i) {
        // 0 for LastItem and 1 for everything else; onCreateViewHolder relies on this split.
        return items.get(i) instanceof LastItem ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            // Spacer row: the root's layout height is replaced by this.height before the holder is
            // made, so the height comes from the constructor rather than the layout file.
            View viewInflate = layoutInflaterFrom.inflate(R.layout.toolbar_aligner, viewGroup, false);
            if (viewInflate != null) {
                ClickAction clickActionBind = new ClickAction((FrameLayout) viewInflate, 16);
                ViewGroup.LayoutParams layoutParams = clickActionBind.root.getLayoutParams();
                layoutParams.height = this.height;
                clickActionBind.root.setLayoutParams(layoutParams);
                return new AppViewHolder(clickActionBind);
            }
            // Reached only when inflation returned null.
            throw new NullPointerException("rootView");
        }
        View view = layoutInflaterFrom.inflate(R.layout.appmanager_app, viewGroup, false);
        RelativeLayout root = (RelativeLayout) view;
        // Tracks the id of the child being looked up, for the error message below
        int missingId = R.id.info_wrapper;
        // Each lookup sets missingId before it runs. If a child is absent, the exception below
        // names the first missing view; for example, a layout without R.id.overflow reports
        // overflow even if later views are also absent.
        LinearLayout infoWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.info_wrapper);
        if (infoWrapper != null) {
            missingId = R.id.next_divider;
            View nextDivider = ViewBindings.findChildViewById(view, R.id.next_divider);
            if (nextDivider != null) {
                missingId = R.id.overflow;
                FrameLayout overflow = (FrameLayout) ViewBindings.findChildViewById(view, R.id.overflow);
                if (overflow != null) {
                    missingId = R.id.overflow_icon;
                    ImageView overflowIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.overflow_icon);
                    if (overflowIcon != null) {
                        missingId = R.id.sourceHidden;
                        RobotoTextView sourceHidden = (RobotoTextView) ViewBindings.findChildViewById(view,
                                R.id.sourceHidden);
                        if (sourceHidden != null) {
                            missingId = R.id.sourceImage;
                            ImageView sourceImage = (ImageView) ViewBindings.findChildViewById(view, R.id.sourceImage);
                            if (sourceImage != null) {
                                missingId = R.id.sourceInfo;
                                RobotoTextView sourceInfo = (RobotoTextView) ViewBindings.findChildViewById(view,
                                        R.id.sourceInfo);
                                if (sourceInfo != null) {
                                    missingId = R.id.sourceLabel;
                                    RobotoTextView sourceLabel = (RobotoTextView) ViewBindings.findChildViewById(view,
                                            R.id.sourceLabel);
                                    if (sourceLabel != null) {
                                        ListScreenBinding binding = new ListScreenBinding(root, root, infoWrapper,
                                                nextDivider, overflow, overflowIcon, sourceHidden, sourceImage,
                                                sourceInfo, sourceLabel);
                                        // Reached only when every looked-up child exists; the
                                        // listener goes into the holder along with the binding.
                                        return new SourceViewHolder(binding, this.eventListener);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the crash message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object value = this.items.get(position);
        ListItem listItem = (ListItem) value;
        // Spacer rows have nothing to bind.
        if (!(listItem instanceof SourceListItem)) {
            return;
        }
        SourceViewHolder sourceViewHolder = (SourceViewHolder) viewHolder;
        // Updates the holder with the id of the item it now shows, since holders are reused across
        // positions.
        sourceViewHolder.itemId = listItem.itemId;
        Resources resources = viewHolder.itemView.getResources();
        // getDimension returns pixels as a float; the int cast truncates it.
        int imageSize = (int) resources.getDimension(R.dimen.appman_icon_height);
        int roundedCornerPx = (int) resources.getDimension(R.dimen.appman_card_icon_radius);
        SourceListItem sourceListItem = (SourceListItem) listItem;
        Bitmap bitmap = sourceListItem.logo;
        ImageView sourceImage = sourceViewHolder.sourceImage;
        if (bitmap != null) {
            // If appman_icon_height resolves to 0, the original bitmap is used as is. Otherwise it
            // is scaled with filtering to a square of that size, then passed with roundedCornerPx
            // to c_2.o.
            sourceImage.setImageBitmap(com.bumptech.glide.c_2.o(imageSize != 0 ? Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true) : bitmap, roundedCornerPx));
        } else {
            // Clears the image so a reused holder does not keep the previous row's logo.
            sourceImage.setImageBitmap(null);
        }
        Source source = sourceListItem.source;
        String name = source.getName();
        RobotoTextView sourceLabel = sourceViewHolder.sourceLabel;
        sourceLabel.setText(name);
        String label = SourceLauncher.getAppTypeLabel(source);
        RobotoTextView sourceInfo = sourceViewHolder.sourceInfo;
        sourceInfo.setText(label);
        // Hidden sources swap the type label for the hidden marker. Both views are set on every
        // bind because a reused holder may carry the other state.
        if (sourceListItem.hidden) {
            sourceInfo.setVisibility(View.GONE);
            sourceViewHolder.sourceHidden.setVisibility(View.VISIBLE);
        } else {
            sourceInfo.setVisibility(View.VISIBLE);
            sourceViewHolder.sourceHidden.setVisibility(View.GONE);
        }
        int nextPosition = position + 1;
        int itemCount = getItemCount();
        View nextDivider = sourceViewHolder.nextDivider;
        // The divider is hidden only on the final position: with 5 items, position 4 gives
        // nextPosition 5, which is not less than 5, so the divider goes. Visibility is written
        // only when it differs from the wanted state.
        if (nextPosition >= itemCount) {
            if (8 != nextDivider.getVisibility()) {
                nextDivider.setVisibility(View.GONE);
            }
        } else if (nextDivider.getVisibility() != View.VISIBLE) {
            nextDivider.setVisibility(View.VISIBLE);
        }
    }
}
