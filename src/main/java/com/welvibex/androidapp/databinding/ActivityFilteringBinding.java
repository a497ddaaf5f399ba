/*
 * Gives typed access to the pager and the tab strip of the inflated activity_filtering layout,
 * whose root is a LinearLayout. inflate builds the view tree and passes its root to bind. bind
 * looks up pager first and then sliding_tabs, and fails with a NullPointerException naming the
 * first one that is absent.
 */
package com.welvibex.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.androidapp.R;

/**
 * View binding of layout activity_filtering (the filter screen's tabs and pager).
 */
public final class ActivityFilteringBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final TabLayout slidingTabs;

    private ActivityFilteringBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
                                     @NonNull TabLayout slidingTabs) {
        this.rootView = rootView;
        this.pager = pager;
        this.slidingTabs = slidingTabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFilteringBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the result is the layout root. With attachToParent true,
        // parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activity_filtering, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFilteringBinding bind(@NonNull View rootView) {
        // id follows each lookup, so the thrown message names the view that was missing, with
        // pager checked before sliding_tabs.
        int id = R.id.pager;
        ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
        if (pager != null) {
            id = R.id.sliding_tabs;
            TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
            if (slidingTabs != null) {
                // Fails with a ClassCastException if rootView is not a LinearLayout.
                return new ActivityFilteringBinding((LinearLayout) rootView, pager, slidingTabs);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
