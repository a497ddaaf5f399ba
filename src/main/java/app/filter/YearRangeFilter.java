/*
 * Shows a range filter as a dialog with two number pickers that list the same option labels, one
 * picker for each end of the range. show builds and displays the dialog, fills both pickers with
 * the labels of all options, and sets their starting values from the options flagged selected. It
 * keeps the dialog so that getSelectedValues can read both pickers later. getSelectedValues
 * returns the two chosen option values in list order, swapping them when the first picker is past
 * the second.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;
import com.google.android.exoplayer2.ui.q_2;
import com.welvibex.androidapp.R;

import app.ads2.InstanceIdHolder;
import app.filter2.FilterLoadTask;
import app.filter2.FilterOption;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class YearRangeFilter extends FilterView {
    /**
     * A reused buffer that getSelectedValues refills on each call; the unmodifiable view it
     * returns reflects the next refill.
     */
    public final ArrayList selectedValues = new ArrayList<>();

    public YearRangeFilter(ArrayList items, int index, String label) {
        super(items, index, "year", label);
        e_2.p(items, "items");
        e_2.p(label, "label");
    }

    @Override
    public final void show(FragmentActivity fragmentActivity, String values, FilterLoadTask filterLoadTask) {
        e_2.p(fragmentActivity, "context");
        e_2.p(values, "values");
        super.show(fragmentActivity, values, filterLoadTask);
        applyValues(values);
        AlertDialog dialog = new AlertDialog.Builder(fragmentActivity, R.style.Dialog).setTitle(this.title).setCancelable(true).setPositiveButton(R.string.ok, new q_2(3, this, filterLoadTask)).setNegativeButton(R.string.cancel, this.cancelListener).setView(LayoutInflater.from(fragmentActivity).inflate(R.layout.filter_spinner_double, null)).create();
        e_2.o(dialog, "Builder(context, R.style\u2026l))\n            .create()");
        InstanceIdHolder.instance.bindDialog(dialog, this, this.dialogListener);
        // The dialog is shown before any findViewById call, because an AlertDialog installs its
        // content view, including the inflated custom layout, only when it is shown.
        dialog.show();
        LinkedList options = this.items;
        // Labels are collected with one pass of the iterator, so each label sits at its option's
        // position.
        String[] labels = new String[options.size()];
        Iterator it = options.iterator();
        int index = 0;
        while (it.hasNext()) {
            int next = index + 1;
            labels[index] = ((FilterOption) it.next()).label;
            index = next;
        }
        View startView = dialog.findViewById(R.id.spinner_scroll1);
        e_2.m(startView);
        NumberPicker numberPicker = (NumberPicker) startView;
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(options.size() - 1);
        numberPicker.setDisplayedValues(labels);
        ViewUtils.findInputField(numberPicker).setInputType(2);
        View endView = dialog.findViewById(R.id.spinner_scroll2);
        e_2.m(endView);
        NumberPicker numberPicker2 = (NumberPicker) endView;
        numberPicker2.setMinValue(0);
        numberPicker2.setMaxValue(options.size() - 1);
        numberPicker2.setDisplayedValues(labels);
        ViewUtils.findInputField(numberPicker2).setInputType(2);
        this.dialog = dialog;
        int length = values.length();
        // Sets the default position for the end picker: the last option when values is empty,
        // otherwise the first; with five options and no values it is 4.
        int emptyValues = 0;
        if (length == 0) {
            emptyValues = 1;
        }
        if (emptyValues != 0) {
            index = options.size() - 1;
        } else {
            index = 0;
        }
        int firstFound = 0;
        int secondFound = 0;
        // The first option flagged selected sets the start picker, and each later flagged option
        // sets the end picker, so the last one wins; flags at positions 2 and 5 give start 2 and
        // end 5.
        for (int i = 0; i < options.size(); i++) {
            if (((FilterOption) options.get(i)).selected) {
                if (firstFound == 0) {
                    if (values.length() > 0) {
                        // When values is non-empty, the first selected position also becomes the
                        // end picker's fallback, so a range with a single selection starts and
                        // ends at the same option.
                        index = i;
                    }
                    numberPicker.setValue(i);
                    firstFound = 1;
                } else {
                    numberPicker2.setValue(i);
                    secondFound = 1;
                }
            }
        }
        // With no second selection, the end picker takes index: the last option when values is
        // empty, otherwise the first selected position, or 0 when no option is flagged.
        if (secondFound == 0) {
            numberPicker2.setValue(index);
        }
    }

    /**
     * Requires that show has run, since it reads the pickers through the stored dialog. If the
     * start picker is at 6 and the end picker at 2, the values of options 2 and then 6 are
     * returned, so the pair is always ordered by position from low to high.
     */
    @Override
    public final List getSelectedValues() {
        ArrayList arrayList = this.selectedValues;
        arrayList.clear();
        AppCompatDialog appCompatDialog = this.dialog;
        e_2.m(appCompatDialog);
        View startView = appCompatDialog.findViewById(R.id.spinner_scroll1);
        e_2.m(startView);
        NumberPicker numberPicker = (NumberPicker) startView;
        AppCompatDialog appCompatDialog2 = this.dialog;
        e_2.m(appCompatDialog2);
        View endView = appCompatDialog2.findViewById(R.id.spinner_scroll2);
        e_2.m(endView);
        NumberPicker numberPicker2 = (NumberPicker) endView;
        int value = numberPicker.getValue();
        int value2 = numberPicker2.getValue();
        LinkedList options = this.items;
        if (value <= value2) {
            String first = ((FilterOption) options.get(value)).value;
            e_2.o(first, "mItems[index1].value");
            arrayList.add(first);
            String second = ((FilterOption) options.get(value2)).value;
            e_2.o(second, "mItems[index2].value");
            arrayList.add(second);
        } else {
            String first = ((FilterOption) options.get(value2)).value;
            e_2.o(first, "mItems[index2].value");
            arrayList.add(first);
            String second = ((FilterOption) options.get(value)).value;
            e_2.o(second, "mItems[index1].value");
            arrayList.add(second);
        }
        List unmodifiableList = Collections.unmodifiableList(arrayList);
        e_2.o(unmodifiableList, "unmodifiableList(selectedValues)");
        return unmodifiableList;
    }

    @Override
    public final int countSelected() {
        ArrayList arrayList = this.selectedValues;
        int count = 0;
        if (!arrayList.isEmpty()) {
            count = 1;
        }
        return count;
    }
}
