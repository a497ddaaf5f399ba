package com.welvibex.android.view.browse;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid for the browse lists. Like every GridLayoutManager it measures itself around its
 * content when the list is wrap_content.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

	public WrapContentGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
