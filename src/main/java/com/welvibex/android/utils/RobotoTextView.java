package com.welvibex.android.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvibex.androidapp.R;

/**
 * Text view drawn in one of the Roboto fonts, picked by the typeface attribute (regular when the
 * attribute is absent).
 */
public class RobotoTextView extends AppCompatTextView {
	public static final int TYPEFACE_THIN = 0;
	public static final int TYPEFACE_LIGHT = 1;
	public static final int TYPEFACE_REGULAR = 2;
	public static final int TYPEFACE_BOLD = 3;
	public static final int TYPEFACE_CONDENSED_BOLD = 4;

	/**
	 * Shared by the Roboto views and keyed by the typeface attribute value, so each font asset is
	 * loaded at most once per process.
	 */
	public static final SparseArray<Typeface> typefaceCache = new SparseArray<>(5);

	public RobotoTextView(Context context) {
		this(context, null);
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTypeface(obtainTypeface(context, attrs));
	}

	/**
	 * Reads the typeface attribute and returns its font.
	 */
	public static Typeface obtainTypeface(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
		int typeface = array.getInt(R.styleable.RobotoTextView_typeface, TYPEFACE_REGULAR);
		array.recycle();
		return getTypeface(context, typeface);
	}

	public static Typeface getTypeface(Context context, int typeface) {
		synchronized (typefaceCache) {
			Typeface font = typefaceCache.get(typeface);
			if (font == null) {
				String asset;
				switch (typeface) {
					case TYPEFACE_THIN:
						asset = "fonts/Roboto-Thin.ttf";
						break;
					case TYPEFACE_LIGHT:
						asset = "fonts/Roboto-Light.ttf";
						break;
					case TYPEFACE_REGULAR:
						asset = "fonts/Roboto-Regular.ttf";
						break;
					case TYPEFACE_BOLD:
						asset = "fonts/Roboto-Bold.ttf";
						break;
					case TYPEFACE_CONDENSED_BOLD:
						asset = "fonts/RobotoCondensed-Bold.ttf";
						break;
					default:
						throw new IllegalArgumentException("Unknown `typeface` attribute value " + typeface);
				}
				font = Typeface.createFromAsset(context.getAssets(), asset);
				typefaceCache.put(typeface, font);
			}
			return font;
		}
	}
}
