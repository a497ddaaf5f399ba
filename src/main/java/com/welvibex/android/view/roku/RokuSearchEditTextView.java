/*
 * Gives a search text field a Roboto typeface chosen by a styled attribute, and turns a released
 * Back key into a call that collapses the Roku remote's search. The typeface is picked once in the
 * constructor through a static cache. The Back handling runs before the input method sees the key,
 * so the field can react to Back itself.
 */
package com.welvibex.android.view.roku;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.a_2;

import roku.BackKeyListener;
import app.roku.RokuRemoteFragment;

import styleable.Styleables;

public class RokuSearchEditTextView extends AppCompatEditText {
	/**
	 * Shared by every instance and keyed by the attribute value, so each font asset is loaded at
	 * most once per process.
	 */
	public final static SparseArray typefaceCache = new SparseArray(3);

	public BackKeyListener backKeyListener;

	public RokuSearchEditTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, Styleables.SEARCH_EDIT_TEXT);
		// Index 2 of the styleable array selects the font; when it is absent the default 0 picks
		// Roboto-Thin.
		int test = array.getInt(2, 0);
		array.recycle();
		Typeface typeface;
		if ((typeface = (Typeface) typefaceCache.get(test)) == null) {
			switch (test) {
				case 0:
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
					break;
				case 1:
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
					break;
				case 2:
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
					break;
				case 3:
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
					break;
				case 4:
					typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
					break;
				// Any value outside 0 to 4 fails construction instead of falling back to a default
				// font.
				default:
					throw new IllegalArgumentException("Unknown `typeface` attribute value " + test);
			}
			typefaceCache.put(test, typeface);
		}
		setTypeface(typeface);
	}

	public void setBackKeyListener(BackKeyListener backKeyListener) {
		this.backKeyListener = backKeyListener;
	}

	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only the release is handled
		// here; the press and every other key go to the superclass.
		if (event.getKeyCode() == 4) {
			if (event.getAction() == 1 && backKeyListener != null) {
				// Requires the listener to be an a_2 whose b_2 holds a RokuRemoteFragment,
				// otherwise the cast throws.
				RokuRemoteFragment listener = (RokuRemoteFragment) ((a_2) backKeyListener).b_2;
				int i = RokuRemoteFragment.defaultFlags;
				listener.collapseSearch(false);
				// Returning true consumes the release, so the input method does not also act on
				// it.
				return true;
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
