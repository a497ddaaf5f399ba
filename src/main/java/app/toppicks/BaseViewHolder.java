/*
 * Base RecyclerView view holder for Top Picks rows, each with a LinearLayout as its root view.
 */
package app.toppicks;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(LinearLayout linearLayout) {
        super(linearLayout);
    }

}
