/*
 * Caches the three child views of a season selector row, cast from fields of the binding object,
 * and sets the shared click listener on the row.
 */
package app.seasons;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.view.widgets.GroovyCountView;

public final class SeasonRowHolder extends RecyclerView.ViewHolder {
    public final RadioButton radioButton;
    public final TextView nameView;
    public final GroovyCountView countView;

    public SeasonRowHolder(@NonNull v3_2 binding, View.OnClickListener clickListener) {
        super(binding.f());
        this.radioButton = (RadioButton) binding.e;
        this.nameView = (TextView) binding.d_2;
        this.countView = (GroovyCountView) binding.c;
        // The listener is attached to the whole item view, so it receives the row itself and can
        // look up that row's layout position.
        this.itemView.setOnClickListener(clickListener);
    }
}
