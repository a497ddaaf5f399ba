/*
 * Builds a focusable PopupWindow listing Option rows and places it near an anchor. The constructor
 * fills an OptionAdapter, sizes the window from a given width or by measuring every row, and
 * creates the window. show positions it inside the activity's drawer layout, and selectChoice
 * changes a DynamicOption's shown choice. PopupDismissListener clears popupWindow on dismissal,
 * and show needs it set.
 */
package app.popup;

import app.ads2.AdapterNotifier;
import app.appmanager.DismissListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.iid.i_2;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class OptionsPopup {
    public final OptionAdapter adapter;
    public int yOffset;
    public final int overflowOffset;
    public final int popupHeight;
    public final int popupWidth;
    public PopupWindow popupWindow;

    public OptionsPopup(Context context, Integer width, java.util.List items, OptionSelectedListener listener, DismissListener dismissListener) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_options, null, false);
        RecyclerView optionsList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.options);
        if (optionsList == null) {
            String missingId = root.getResources().getResourceName(R.id.options);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        i_2 binding = new i_2(25, (LinearLayout) root, optionsList);
        View view = binding.i();
        adapter = new OptionAdapter(listener);
        AdapterNotifier.replaceItems(adapter, adapter.items, items);
        ((RecyclerView) binding.c).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) binding.c).setItemAnimator(null);
        ((RecyclerView) binding.c).setAdapter(adapter);
        
        // overflowOffset, in pixels, is applied by show to both the vertical and the horizontal
        // offset.
        overflowOffset = (int) context.getResources().getDimension(R.dimen.browse_cell_overflow_offset);

        // With a fixed width, the height is padding plus one row height per item: 4 items at 48px
        // with 8px top and bottom padding give 208px.
        if (width != null) {
            int width2 = width.intValue();
            int rowHeightPx = context.getResources().getDimensionPixelSize(R.dimen.overflow_row_height);
            popupWidth = view.getPaddingRight() + view.getPaddingLeft() + width2;
            popupHeight = view.getPaddingBottom() + view.getPaddingTop() + (items.size() * rowHeightPx);
        } else {
            // Measure every row, and every choice of dynamic rows, to find the widest one and the total height
            Point maxSize = new Point();
            // One scratch holder, never attached to the list, is rebound and measured for every
            // row.
            OptionViewHolder holder = adapter.createOptionHolder((RecyclerView) binding.c);
            int rowHeightPx = context.getResources().getDimensionPixelSize(R.dimen.overflow_row_height);
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                Option opt = (Option) adapter.items.get(i);
                if (opt instanceof DynamicOption) {
                    DynamicOption dynamicOpt = (DynamicOption) opt;
                    for (int j = 0; j < dynamicOpt.choices.length; j++) {
                        // Every choice is measured so that the popup is wide enough for whichever
                        // choice is shown later.
                        dynamicOpt.selectedIndex = j;
                        OptionAdapter opAdapter = adapter;
                        opAdapter.bindOption(holder, i);
                        holder.itemView.measure(0, View.MeasureSpec.makeMeasureSpec(rowHeightPx, 1073741824));
                        int measuredWidth = holder.itemView.getMeasuredWidth();
                        if (maxSize.x < measuredWidth) {
                            maxSize.x = measuredWidth;
                        }
                    }
                    // Resetting to null makes getLabel fall back to defaultIndex.
                    dynamicOpt.selectedIndex = null;
                } else {
                    OptionAdapter opAdapter = adapter;
                    opAdapter.bindOption(holder, i);
                    holder.itemView.measure(0, View.MeasureSpec.makeMeasureSpec(rowHeightPx, 1073741824));
                    int measuredWidth = holder.itemView.getMeasuredWidth();
                    if (maxSize.x < measuredWidth) {
                        maxSize.x = measuredWidth;
                    }
                }
                // Adds only the last measurement of each row, so a dynamic row counts once, not
                // once per choice.
                maxSize.y += holder.itemView.getMeasuredHeight();
            }
            popupWidth = view.getPaddingRight() + view.getPaddingLeft() + maxSize.x;
            popupHeight = view.getPaddingBottom() + view.getPaddingTop() + maxSize.y;
        }

        // The true argument makes the window focusable, and the background together with
        // setOutsideTouchable lets a touch outside dismiss it.
        popupWindow = new PopupWindow(view, popupWidth, popupHeight, true);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this, dismissListener));
    }

    public final void selectChoice(int optionId, int choiceIndex) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Option option = (Option) adapter.items.get(i);
            if (optionId == option.id) {
                if (option instanceof DynamicOption) {
                    DynamicOption dynamicOpt = (DynamicOption) option;
                    // Only the first option with a matching id changes, and notifyItemChanged
                    // rebinds its row. A matching non-dynamic option, or no match at all, throws
                    // IllegalArgumentException.
                    dynamicOpt.defaultIndex = choiceIndex;
                    adapter.notifyItemChanged(i);
                    return;
                }
                throw new IllegalArgumentException("Title can be changed for dynamic items only");
            }
        }
        throw new IllegalArgumentException("Option not found");
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void show(MainActivity activity, View anchor) {
        Rect anchorRect = new Rect();
        anchor.getDrawingRect(anchorRect);
        // Converts the anchor's bounds into drawer layout coordinates so they can be compared with
        // the layout's size.
        activity.getDrawerLayout().offsetDescendantRectToMyCoords(anchor, anchorRect);
        
        View layout = activity.getDrawerLayout();
        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();
        
        // Shift the popup up or left so it stays inside the layout
        yOffset = (anchorRect.top - overflowOffset) + popupHeight;
        // showAsDropDown puts the popup below the anchor, and this offset lifts it by the anchor
        // height plus overflowOffset. yOffset is the popup's bottom: with top 900, offset 10,
        // height 200 and layout 1000, it is 1090, so yOff drops 90 more and yOffset becomes 1000.
        int yOff = -anchor.getHeight() - overflowOffset;
        if (yOffset > layoutHeight) {
            yOff -= yOffset - layoutHeight;
            yOffset = layoutHeight;
        }
        
        // Aligns the popup's right edge with the anchor's right edge plus overflowOffset, then
        // shifts it left by any overflow. With left 900, width 60, offset 10, popup 300 and layout
        // 960, xOff is -230 and the right edge is 970, so xOff becomes -240.
        int xOff = (anchor.getWidth() + overflowOffset) - popupWidth;
        if (xOff + anchorRect.left + popupWidth > layoutWidth) {
            xOff -= (xOff + anchorRect.left + popupWidth) - layoutWidth;
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }
}
