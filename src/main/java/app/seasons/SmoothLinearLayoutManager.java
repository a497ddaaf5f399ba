/*
 * Vertical, non-reversed LinearLayoutManager whose smooth scrolls go through a
 * CenterSmoothScroller for the requested position; the RecyclerView.State argument is not used.
 */
package app.seasons;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SmoothLinearLayoutManager extends LinearLayoutManager {
    public SmoothLinearLayoutManager(@NonNull Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state, int position) {
        // A new scroller is created for each request and handed to startSmoothScroll.
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView, position, 0);
        startSmoothScroll(scroller);
    }
}
