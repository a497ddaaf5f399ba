/*
 * Shows a list preference as radio buttons inside the RadioGroup that forms the bound item view,
 * and keeps the checked entry value in selectedValue. The constructor reads the initial value, the
 * labels and the values from styled attributes. Each bind rebuilds the buttons, tags each button
 * with its value, restores the check and then attaches this object as the group's listener. A
 * user's check updates selectedValue and reports it through callChangeListener, while
 * checkRadioByTag checks a button from code with the listener detached.
 */
package com.welvibex.android.view.settings;

import common.util.array.helpers.ArrayHelpers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import common.res.attrs.StyleableAttrs;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.lang.ref.WeakReference;

public class ListPreferenceWigdet extends Preference implements RadioGroup.OnCheckedChangeListener {
    /**
     * Holds the labels, and entryValues holds the values in the same order; binding reads
     * entryValues at each index of entries, so it must be at least as long.
     */
    public final String[] entries;
    public final String[] entryValues;

    @Nullable
    public CharSequence selectedValue;
    /**
     * Starts empty and points to the group from the latest bind without keeping that group alive.
     */
    public WeakReference<RadioGroup> radioGroupRef = new WeakReference<>(null);

    public ListPreferenceWigdet(Context context) {
        this(context, null);
    }

    public ListPreferenceWigdet(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.WelvibexAppTheme);
    }

    public ListPreferenceWigdet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ListPreferenceWigdet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        // initialize preference attributes: 0 - selected value, 1 - entries, 2 - entry values
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.listPreference, defStyleAttr, defStyleRes);
        CharSequence[] entries = styledAttributes.getTextArray(1);

        this.entries = ArrayHelpers.toStringArray(entries);
        this.entryValues = ArrayHelpers.toStringArray(styledAttributes.getTextArray(2));
        this.selectedValue = styledAttributes.getString(0);
        // The TypedArray must not be read after recycle, so every attribute is copied into the
        // fields first.
        styledAttributes.recycle();
    }

    /**
     * Stores the tag even when no button carries it; an empty or null tag clears every check
     * instead.
     */
    public final void checkRadioByTag(@NonNull RadioGroup screenContentRadioGroup, @Nullable CharSequence tag) {
        selectedValue = tag;

        if (TextUtils.isEmpty(tag)) {
            screenContentRadioGroup.clearCheck();
        } else {
            // find item and check
            View selectedView = screenContentRadioGroup.findViewWithTag(tag);
            if (selectedView != null) {
                // Detaching the listener stops this check from reaching onCheckedChanged and
                // callChangeListener, and this object is reattached as the listener afterwards.
                screenContentRadioGroup.setOnCheckedChangeListener(null);
                screenContentRadioGroup.check(selectedView.getId());
                screenContentRadioGroup.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The bound layout must have a RadioGroup as its root view, or this cast throws.
        final RadioGroup screenContentRadioGroup = (RadioGroup) holder.itemView;
        radioGroupRef = new WeakReference<>(screenContentRadioGroup);
        // Binding can repeat on the same group, so old buttons are removed first to keep them from
        // piling up.
        screenContentRadioGroup.removeAllViews();

        // fill items
        final Context context = screenContentRadioGroup.getContext();

        final Resources resources = Application.instance.getResources();
        final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.preference_item_height));
        // Three entries give five children: button, divider, button, divider, button.
        for (int position = 0, count = entries.length; position < count; position++) {
            // add divider to all items except first
            if (position > 0) {
                final View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.srcpanel_divider));

                RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, 1);
                screenContentRadioGroup.addView(divider, itemParams);
            }

            final CharSequence entry = entries[position];
            final CharSequence entryValue = entryValues[position];

            // radio button
            final RadioButton button = new AppCompatRadioButton(context);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.season_header_text_size));
            button.setTextColor(Color.WHITE);
            button.setPadding(resources.getDimensionPixelSize(R.dimen.radio_button_padding), 0, 0, 0);
            button.setText(entry);
            button.setTag(entryValue);

            screenContentRadioGroup.addView(button, layoutParams);
        }

        // restore checked item
        int checkedId = screenContentRadioGroup.getCheckedRadioButtonId();
        // The group can still report a checked id from an earlier bind; if no current child has
        // that id, tag stays null.
        String tag = null;
        if (checkedId != View.NO_ID) {
            final View checkedRadioButton = screenContentRadioGroup.findViewById(checkedId);
            if (checkedRadioButton != null) {
                tag = (String) checkedRadioButton.getTag();
            }
        }
        // selectedValue is applied only when no current button is checked and a value is set.
        if (TextUtils.isEmpty(tag) && !TextUtils.isEmpty(selectedValue)) {
            checkRadioByTag(screenContentRadioGroup, selectedValue);
        }

        // Attaching the listener last keeps building and restoring the buttons from reporting
        // changes.
        screenContentRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i != View.NO_ID) {
            final View view = radioGroup.findViewById(i);
            // The tag is the entry value set during binding, and it is stored even if the change
            // listener rejects it.
            selectedValue = (CharSequence) view.getTag();
            callChangeListener(selectedValue);
        } else {
            // nothing is checked, so check the previously selected value again
            checkRadioByTag(radioGroup, selectedValue);
        }
    }
}
