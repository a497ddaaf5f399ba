/*
 * Single-choice filter whose dialog is a scrolling NumberPicker over the item labels, with a
 * caption taken from optionTitle. SingleChoiceFilter2.show() builds the label list and
 * selectedIndex, then calls configureDialog, which adds this view and the buttons to the builder.
 */
package app.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.e_2;

import app.filter2.FilterLoadTask;
import app.filter2.FilterOption;
import app.util.ViewUtils;

import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PickerFilter extends SingleChoiceFilter2 {

    public final String optionTitle;

    public PickerFilter(String filterName, int defaultValue, LinkedList<FilterOption> items, String label, String optionTitle) {
        super(items, defaultValue, filterName, label);
        e_2.p(filterName, "filterName");
        e_2.p(items, "items");
        e_2.p(label, "label");
        this.optionTitle = optionTitle;
    }

    @Override
    public final void configureDialog(AlertDialog.Builder builder, FilterLoadTask callback, ArrayList<String> valueList) {
        View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.filter_picker_single, null);
        NumberPicker picker = dialogView.findViewById(R.id.picker);
        // The max is set before setValue because NumberPicker clamps the value to its current
        // range; valueList must not be empty, since size 0 would ask for a max of -1. Three labels
        // give the range 0..2.
        picker.setMaxValue(valueList.size() - 1);
        picker.setValue(this.selectedIndex);
        picker.setMinValue(0);
        // The labels array has exactly max - min + 1 entries, one for each picker position.
        picker.setDisplayedValues(valueList.toArray(new String[]{}));
        // Input type 0 blocks keyboard entry in the returned field, so a value can be chosen only
        // by scrolling.
        ViewUtils.findInputField(picker).setInputType(0);
        ((TextView)dialogView.findViewById(R.id.picker_option_title)).setText(optionTitle);
        builder.setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogClickListener(this, picker, callback, 1))
                .setNegativeButton(R.string.cancel, cancelListener);
    }
}
