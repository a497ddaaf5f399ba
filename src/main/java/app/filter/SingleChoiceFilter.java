/*
 * Shows a filter as a single-choice list dialog. The item at selectedIndex is checked beforehand,
 * the OK button applies the choice through the given FilterLoadTask, and the Cancel button uses
 * the shared cancel listener. The item labels come from the supplied list.
 */
package app.filter;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.e_2;
import com.facebook.login.b;
import com.google.android.exoplayer2.ui.q_2;
import com.welvibex.androidapp.R;

import app.filter2.FilterLoadTask;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SingleChoiceFilter extends SingleChoiceFilter2 {
    public SingleChoiceFilter(LinkedList items, int index, String type, String label) {
        super(items, index, type, label);
        e_2.p(items, "items");
        e_2.p(label, "label");
    }

    @Override
    public final void configureDialog(AlertDialog.Builder builder, FilterLoadTask filterLoadTask, ArrayList arrayList) {
        // Copying into a String array throws ArrayStoreException if any element of the list is not
        // a String.
        Object[] array = arrayList.toArray(new String[0]);
        builder.setSingleChoiceItems((CharSequence[]) array, this.selectedIndex, new b(this, 4)).setCancelable(true).setPositiveButton(R.string.ok, new q_2(4, this, filterLoadTask)).setNegativeButton(R.string.cancel, this.cancelListener);
    }
}
