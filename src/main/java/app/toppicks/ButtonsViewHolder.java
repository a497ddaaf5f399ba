/*
 * Holder for the row with two buttons. It wires one button to open movies (type 0) and the other
 * to open shows (type 1) through ActionClickListener and the section listener.
 */
package app.toppicks;

import com.google.common.reflect.n0_2;
import com.welvibex.android.utils.RobotoTextView;

public final class ButtonsViewHolder extends BaseViewHolder {

    public ButtonsViewHolder(n0_2 binding, SectionListener adapter) {
        super(binding.j());

        ((RobotoTextView) binding.d_2).setOnClickListener(new ActionClickListener(adapter, 0));
        ((RobotoTextView) binding.b).setOnClickListener(new ActionClickListener(adapter, 1));
    }

}
