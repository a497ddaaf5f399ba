/*
 * Holds the FrameLayout root of the inflated appmanager_tabs layout, together with its list and
 * the container for its coach mark. The only inflate method takes no parent, so the root is
 * inflated detached and the caller places it. bind checks coach_mark_container and then
 * content_view, and throws a NullPointerException naming the first id it does not find.
 */
package com.welvibex.androidapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvibex.androidapp.R;

/**
 * View binding of layout appmanager_tabs (the My Apps list and the place of its coach mark).
 */
public final class AppmanagerTabsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout coachMarkContainer;
    @NonNull
    public final RecyclerView contentView;

    private AppmanagerTabsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout coachMarkContainer,
                                  @NonNull RecyclerView contentView) {
        this.rootView = rootView;
        this.coachMarkContainer = coachMarkContainer;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppmanagerTabsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes give no layout parameters until the
        // caller adds the root to a container.
        return bind(inflater.inflate(R.layout.appmanager_tabs, null, false));
    }

    @NonNull
    public static AppmanagerTabsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the failure message below refers to the lookup that returned
        // null.
        int id = R.id.coach_mark_container;
        FrameLayout coachMarkContainer = ViewBindings.findChildViewById(rootView, id);
        if (coachMarkContainer != null) {
            id = R.id.content_view;
            RecyclerView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView != null) {
                return new AppmanagerTabsBinding((FrameLayout) rootView, coachMarkContainer, contentView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
