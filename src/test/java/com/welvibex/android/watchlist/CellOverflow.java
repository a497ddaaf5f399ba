package com.welvibex.android.watchlist;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.popup.OptionViewHolder;

/** What a user does with a cell: finds it on screen, taps its overflow icon and picks an option. */
final class CellOverflow {

    static List<BrowseCell> cells(View view, List<BrowseCell> out) {
        if (view instanceof BrowseCell && view.isShown()) out.add((BrowseCell) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cells(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The shown cell of the video with this id under root, or null. */
    static BrowseCell cell(View root, long id) {
        for (BrowseCell cell : cells(root, new ArrayList<>())) {
            if (cell.video != null && cell.video.getId() == id) return cell;
        }
        return null;
    }

    /** Taps the overflow icon at the cell's right end of its title row and picks the option. */
    static void choose(BrowseCell cell, int optionId) {
        float x = cell.getWidth() - 2;
        float y = cell.getHeight() - cell.bottomBarHeight - cell.getPaddingBottom() - 2;
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull("the overflow menu", cell.overflowMenu);
        ShadowLooper.idleMainLooper();
        RecyclerView options = cell.overflowMenu.popupWindow.getContentView().findViewById(R.id.options);
        for (int i = 0; i < options.getChildCount(); i++) {
            OptionViewHolder row = (OptionViewHolder) options.getChildViewHolder(options.getChildAt(i));
            if (row.position == optionId) {
                row.itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("No option " + optionId + " in the overflow menu");
    }
}
