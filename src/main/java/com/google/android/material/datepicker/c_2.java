package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.favorites.ui.AddFavoritesFragment;

/**
 * A focus listener; kind 1 is the search field of the add-favorites screen: the soft keyboard
 * shows while the field has focus and hides when focus leaves.
 */
public final class c_2 implements View.OnFocusChangeListener {
    private final Object target;
    private final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 1: {
                AddFavoritesFragment fragment = (AddFavoritesFragment) target;
                InputMethodManager manager = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } else {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            }
            default:
                throw new IllegalStateException("No focus action for kind " + kind);
        }
    }
}
