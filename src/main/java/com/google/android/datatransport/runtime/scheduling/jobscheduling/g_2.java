package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.os.Bundle;

import com.welvibex.androidapp.R;

import app.appmanager.AppInfoFragment;
import app.appmanager.AppManagerFragment;
import app.appmanager.SourceListItem;
import app.popup.OptionSelectedListener;
import app.files.FileOps;

/**
 * The options of one app in the app manager: its info, its catalogue, and hiding or showing it.
 * The menu closes after any choice.
 */
public final class g_2 implements OptionSelectedListener {
    private final long itemId;
    private final AppManagerFragment fragment;
    private final SourceListItem item;

    public g_2(long itemId, AppManagerFragment fragment, SourceListItem item) {
        this.itemId = itemId;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onOptionSelected(int optionId) {
        if (R.id.get_app_info == optionId) {
            AppInfoFragment appInfoFragment = new AppInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", item.source.getId());
            appInfoFragment.setArguments(bundle);
            // On tablets the screen is shown as a dialog; otherwise it is pushed.
            if (FileOps.isTablet()) {
                fragment.getMainActivity().showMainScreen(appInfoFragment);
            } else {
                fragment.getMainActivity().pushFragment(appInfoFragment);
            }
        } else if (R.id.browse_app_content == optionId) {
            fragment.openSourceBrowse(itemId);
        } else if (R.id.toggle_app_hidden == optionId) {
            // A hidden app is shown again, a shown one is hidden.
            fragment.getViewModel().changeAppVisibility(item.source.getId(), item.source.getName(),
                    fragment.findMyAppsPosition(itemId), item.hidden);
        }
        if (fragment.subscription != null) {
            fragment.subscription.dismiss();
        }
    }
}
