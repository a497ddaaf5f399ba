/*
 * Shows a list of clips as a grid of cells, all of a single view type. The host reports the view's
 * size through onSizeChanged, and updateLayout turns that size and the resource column count into
 * a cell width and height. onBindViewHolder then applies those sizes to each bound cell. Every
 * cell shares one click listener created with the adapter.
 */
package clip.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.iid.i_2;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.LinkedList;

import app.ui2.ScreenSizeCallback;

public final class ClipsAdapter extends RecyclerView.Adapter implements ScreenSizeCallback {

    public final int pageSize;
    /**
     * Positions index straight into this list, so item count and binding follow whatever it holds.
     */
    public final ArrayList<Clip> clips = new ArrayList<>();
    public final com.google.android.gms.cast.framework.media.widget.b clickListener = new com.google.android.gms.cast.framework.media.widget.b(this, 1);
    public final int columnsResId;
    public final MainActivity activity;
    public final String sectionTitle;

    public int viewWidth;
    public int viewHeight;
    public int viewPadding;
    public int cellWidth;
    /**
     * Stays 0 until the first onSizeChanged, so cells bound before that are passed a height of 0.
     */
    public int cellHeight = 0;

    public ClipsAdapter(MainActivity activity, String sectionTitle, LinkedList<Clip> clips) {
        this.clips.addAll(clips);
        this.activity = activity;
        this.columnsResId = R.integer.clips_column_number;
        this.pageSize = 6 * 4;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public void onSizeChanged(Context context, int w, int h, int p) {
        viewWidth = w;
        viewHeight = h;
        viewPadding = p;
        updateLayout(context);
    }

    /**
     * Splits the width evenly across the columns, then takes the larger of that width and a height
     * limit. Example: width 1000, height 800 and 4 columns give cellWidth 250; the view is not
     * square, so the limit is 800 / 3 = 266 and cellHeight is 266. A square view uses padding /
     * (columns + 1) as the limit instead. Each current item is then marked changed so it rebinds
     * with the new sizes.
     */
    public final void updateLayout(Context context) {
        int numColumns = context.getResources().getInteger(columnsResId);
        cellWidth = viewWidth / numColumns;

        int maxHeight;
        if (viewWidth == viewHeight) {
            maxHeight = viewPadding / (numColumns + 1);
        } else {
            maxHeight = viewHeight / (numColumns - 1);
        }
        cellHeight = Math.max(cellWidth, maxHeight);

        notifyItemRangeChanged(0, clips.size());
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    @Override
    public long getItemId(int position) {
        // Position 0 reports Long.MAX_VALUE instead of its clip's id; every other position uses
        // the clip id.
        if (position == 0) {
            return Long.MAX_VALUE;
        }
        return clips.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns 0 for every position, so any other type ends in the exception.
        switch (viewType) {
            case 0:
                final i_2 binding = i_2.m(inflater, parent);
                return new ClipViewHolder(binding, clickListener);
            default:
                throw new IllegalStateException("Unknown view type " + parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClipViewHolder viewHolder = (ClipViewHolder) holder;
        Clip clip = clips.get(position);

        BrowseCell cell = viewHolder.cell;
        // The width is written to the layout params on every bind so a recycled view takes the
        // current cellWidth; the height goes to bind instead.
        if (cell != null) {
            cell.bind(clip, cellHeight, false);
            View view = viewHolder.cell;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = cellWidth;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
