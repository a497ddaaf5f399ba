package com.welvibex.android.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Edit text drawn in one of the Roboto fonts, picked by the typeface attribute like
 * RobotoTextView. It sits inside TextInputLayouts.
 */
public class RobotoEditTextView extends TextInputEditText {

	public RobotoEditTextView(Context context) {
		this(context, null);
	}

	public RobotoEditTextView(Context context, AttributeSet attrs) {
		this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
	}

	public RobotoEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTypeface(RobotoTextView.obtainTypeface(context, attrs));
	}
}
