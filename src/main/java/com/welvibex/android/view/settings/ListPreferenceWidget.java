/*
 * Shows a list preference as a RadioGroup with one radio button per entry, built anew on each
 * bind. The selected entry value is kept in value and reported through callChangeListener.
 * checkByTag and onBindViewHolder detach the group's change listener while they set the selection,
 * so only user choices are reported.
 */
package com.welvibex.android.view.settings;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.lang.ref.WeakReference;

import styleable.Styleables;

public class ListPreferenceWidget extends Preference implements RadioGroup.OnCheckedChangeListener {
	public final String[] entries;
	public final String[] entryValues;
	public CharSequence value;
	/**
	 * Holds the group from the most recent bind without keeping a recycled view alive.
	 */
	public WeakReference itemViewRef = new WeakReference<>(null);

	public ListPreferenceWidget(Context context) {
		this(context, null);
	}

	public ListPreferenceWidget(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.WelvibexAppTheme);
	}

	public ListPreferenceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public ListPreferenceWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		TypedArray ar = context.obtainStyledAttributes(attrs, Styleables.LIST_PREFERENCE, defStyleAttr, defStyleRes);
		// Index 1 holds the labels, index 2 the stored values and index 0 the initial value. The
		// two arrays must both be set, because their length is read without a null check.
		CharSequence[] entries = ar.getTextArray(1);
		this.entries = new String[entries.length];
		for (int i = 0; i < entries.length; i++) ((String[])this.entries)[i] = ((CharSequence[])entries)[i].toString();
		CharSequence[] entryValues = ar.getTextArray(2);
		this.entryValues = new String[entryValues.length];
		for (int i = 0; i < entryValues.length; i++) ((String[])this.entryValues)[i] = ((CharSequence[])entryValues)[i].toString();

		this.value = ar.getString(0);
		ar.recycle();
	}

	/**
	 * Finds the button by its tag, which is its entry value. An empty value clears the selection,
	 * and a value with no matching button leaves it as it is.
	 */
	public final void checkByTag(RadioGroup group, CharSequence value) {
		if (TextUtils.isEmpty(value)) group.clearCheck();
		else {
			View view = group.findViewWithTag(value);
			if (view != null) {
				// Without this detach, check would call onCheckedChanged and report a value the
				// user never picked.
				group.setOnCheckedChangeListener(null);
				group.check(view.getId());
				group.setOnCheckedChangeListener(this);
			}
		}
	}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		RadioGroup group = (RadioGroup) holder.itemView;
		itemViewRef = new WeakReference(group);
		// The holder's item view must be a RadioGroup. It is emptied so a rebind does not add a
		// second set of buttons.
		group.removeAllViews();
		Context context = group.getContext();
		Resources resources = Application.instance.getResources();
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.preference_item_height));

		// entryValues needs at least as many items as entries. A 1-pixel divider comes before
		// every button except the first, so 3 entries give 5 children.
		for (int i = 0; i < entries.length; i++) {
			String entry = entries[i];
			String value = entryValues[i];
			if (i > 0) {
				View separator = new View(context);
				separator.setBackgroundColor(ContextCompat.getColor(context, R.color.srcpanel_divider));
				RadioGroup.LayoutParams layoutParams2 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
				group.addView(separator, layoutParams2);
			}
			AppCompatRadioButton radio = new AppCompatRadioButton(context);
			radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.season_header_text_size));
			radio.setTextColor(-1);
			radio.setPadding(resources.getDimensionPixelSize(R.dimen.radio_button_padding), 0, 0, 0);
			radio.setText(entry);
			// The tag links a button back to its value for findViewWithTag and onCheckedChanged.
			radio.setTag(value);
			group.addView(radio, layoutParams);
		}

		int checkedButtonId = group.getCheckedRadioButtonId();
		String checkedButtonValue = null;
		if (checkedButtonId != RadioGroup.NO_ID) {
			View button = group.findViewById(checkedButtonId);
			if (button != null) checkedButtonValue = (String) button.getTag();
		}

		// The stored value is applied only when no checked button carries a non-empty tag.
		if (TextUtils.isEmpty(checkedButtonValue) && !TextUtils.isEmpty(value)) checkByTag(group, value);

		// Attached last, so building and restoring the buttons report nothing.
		group.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// RadioGroup.NO_ID comes from clearCheck. In that case the stored value is checked again,
		// so a non-empty value cannot be left unselected.
		if (checkedId != RadioGroup.NO_ID) {
			value = (CharSequence) group.findViewById(checkedId).getTag();
			// value is already updated at this point, whatever callChangeListener returns.
			callChangeListener(value);
		} else if (!TextUtils.isEmpty(value)) checkByTag(group, value);
	}
}
