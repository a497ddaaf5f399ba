/*
 * Holds a section header's relative layout, frame layout and RobotoTextView title, each cast from
 * a field of the binding object, and uses that binding's i() result as the item view.
 */
package app.seasons;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.pal.v3_2;
import com.welvibex.android.utils.RobotoTextView;

public final class SectionHeaderHolder extends BaseViewHolder {
    public final RelativeLayout headerLayout;
    public final FrameLayout frameLayout;
    public final RobotoTextView titleView;

    public SectionHeaderHolder(@NonNull v3_2 binding) {
        super(binding.i());
        this.headerLayout = (RelativeLayout) binding.c;
        this.frameLayout = (FrameLayout) binding.d_2;
        this.titleView = (RobotoTextView) binding.e;
    }
}
