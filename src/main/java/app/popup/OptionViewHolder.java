/*
 * Row holder that keeps the title text view and the id of the bound option, and attaches a click
 * listener built from itself and the selection listener.
 */
package app.popup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.iid.i_2;
import com.google.android.material.snackbar.a_2;

public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    // id of the option currently bound to this row
    public int position;

    public OptionViewHolder(i_2 binding, final OptionSelectedListener listener) {
        super(binding.i());
        title = (TextView) binding.c;
        binding.i().setOnClickListener(new a_2(9, this, listener));
    }
}
