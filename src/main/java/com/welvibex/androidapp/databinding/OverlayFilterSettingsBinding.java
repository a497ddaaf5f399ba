/*
 * Binds the inflated overlay_filter_settings layout: a FrameLayout root with one required child,
 * the show_results text. inflate inflates without attaching, adds the root to parent when
 * attachToParent is true, and passes the root to bind.
 */
package com.welvibex.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvibex.androidapp.R;

/**
 * View binding of layout overlay_filter_settings (the "show results" bar under the filter
 * settings).
 */
public final class OverlayFilterSettingsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView showResults;

    private OverlayFilterSettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView showResults) {
        this.rootView = rootView;
        this.showResults = showResults;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OverlayFilterSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_filter_settings, parent, false);
        // parent must be non-null here, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OverlayFilterSettingsBinding bind(@NonNull View rootView) {
        // With only one child there is no id to track; a null result throws at once, with the
        // resource name of show_results in the message.
        TextView showResults = ViewBindings.findChildViewById(rootView, R.id.show_results);
        if (showResults == null) {
            String missingId = rootView.getResources().getResourceName(R.id.show_results);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // rootView must be a FrameLayout, or this cast throws a ClassCastException.
        return new OverlayFilterSettingsBinding((FrameLayout) rootView, showResults);
    }
}
