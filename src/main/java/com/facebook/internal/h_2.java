package com.facebook.internal;

import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.CollapsingPanel;
import com.welvibex.android.view.widgets.LiveStreamCell;

import app.ads2.AnalyticsTracker;
import app.appmanager.AppManagerFragment;
import app.browse.BrowseClickHelper;
import app.browse.filter.FilterSettingsAdapter;
import app.intro.NorsaBexFragment;
import app.movieinfo.InfoCallback;
import app.roku.RokuRemoteFragment;
import app.seasons.ItemViewHolder;
import app.settings2.AccountSettingsFragment;
import app.toppicks.PosterSectionHolder;
import app.toppicks.TitleSectionHolder;
import app.toppicks.TopPicksFragment;
import app.ui2.FragmentHostActivity;
import app.ui2.GetAppDialog;
import app.ui2.InfoDialog;
import app.ui2.PremiumOverlayHelper;
import search.SearchResultItem;
import search.SearchResultPresenter;

/**
 * A click listener for many views; kind picks what a click on the view does for the target.
 */
public final class h_2 implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:
                // Done on the credits dialog.
                ((InfoDialog) target).dismiss();
                break;
            case 5: {
                // Cancel on the get-app dialog.
                GetAppDialog dialog = (GetAppDialog) target;
                AnalyticsTracker.sendGaEvent("Get App Dialog", null,
                        androidx.fragment.app.e_2.g(dialog.source, new StringBuilder(), " Action Sheet"), "Cancel Pressed", 0);
                dialog.dismiss();
                break;
            }
            case 6: {
                // The remote button: opens the remote of the Roku used last, or the remote screen
                // that lets the user pick one.
                MainActivity activity = (MainActivity) target;
                String location = LocalPrefsHolder.instance.getPrefString("current_active_roku_location", "");
                if (!TextUtils.isEmpty(location)) {
                    RokuDevice.openRokuRemote(activity, location,
                            LocalPrefsHolder.instance.getPrefString("current_active_roku_id", ""),
                            LocalPrefsHolder.instance.getPrefString("current_active_roku_name", ""), null);
                } else {
                    // No Roku used yet: the remote takes the one discovery found, or lets the user pick.
                    RokuRemoteFragment remote = new RokuRemoteFragment();
                    remote.setArguments(new android.os.Bundle());
                    activity.pushFragment(remote);
                }
                break;
            }
            case 7:
                // The Go Premium button in the toolbar.
                new PremiumOverlayHelper().showPremiumOverlay((MainActivity) target, "Go Premium Button", "Toolbar", "go-premium", null, null);
                break;
            case 8: {
                // The edit button of the "my apps" source filter opens the app manager.
                FilterSettingsAdapter adapter = (FilterSettingsAdapter) target;
                FragmentHostActivity activity = (FragmentHostActivity) adapter.listener.fragment.requireActivity();
                AnalyticsTracker.sendGaEvent("Filter Bar", null, "Edit My Apps Pressed", "", 0);
                activity.pushFragment(new AppManagerFragment());
                break;
            }
            case 9:
                // Cancel on the e-mail change dialog.
                ((InfoDialog) target).dismiss();
                break;
            case 10: {
                // Sign up with Facebook.
                NorsaBexFragment fragment = (NorsaBexFragment) target;
                if (fragment.isAttachedAndActive() && fragment.state != 4) {
                    fragment.setState(4);
                    fragment.getMainActivity().loginWithFacebook(fragment.getCastListener());
                }
                break;
            }
            case 11: {
                // The info row's second line is shown or hidden.
                View titleText = ((InfoCallback) target).binding.titleText;
                titleText.setVisibility(titleText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            case 12: {
                // The options of a search history row.
                SearchResultItem item = (SearchResultItem) target;
                new com.google.android.exoplayer2.video.c_2(28, item, view).run();
                break;
            }
            case 13: {
                // The options of a search result row.
                SearchResultPresenter presenter = (SearchResultPresenter) target;
                new com.google.android.exoplayer2.video.c_2(29, presenter, view).run();
                break;
            }
            case 14: {
                // Retry on the account settings error panel.
                AccountSettingsFragment fragment = (AccountSettingsFragment) target;
                fragment.loadError = null;
                fragment.updateScreenState(true);
                fragment.getMainActivity().loadData();
                break;
            }
            case 15: {
                // The item row's footer is shown or hidden.
                View footerView = ((ItemViewHolder) target).binding.footerView;
                footerView.setVisibility(footerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            case 16: {
                // A live stream in a Top Picks row.
                PosterSectionHolder holder = (PosterSectionHolder) target;
                LiveStreamCell cell = (LiveStreamCell) view;
                int position = holder.container.indexOfChild((View) cell.getParent());
                if (position < 0) {
                    androidx.fragment.app.e_2.w("Unable to determine item view position", FirebaseCrashlytics.getInstance());
                    break;
                }
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                TopPicksFragment fragment = (TopPicksFragment) holder.adapter;
                String title = fragment.adapter.getSectionItem(holder.getBindingAdapterPosition()).section.getTitle().replace("*", "");
                BrowseClickHelper.onItemClicked(fragment.getMainActivity(), null, null, 49, title,
                        cell.getLiveStream(), null, null, null, position, true);
                break;
            }
            case 17: {
                // A title in a Top Picks row.
                TitleSectionHolder holder = (TitleSectionHolder) target;
                BrowseCell cell = (BrowseCell) view;
                int position = holder.container.indexOfChild(cell);
                if (position < 0) {
                    androidx.fragment.app.e_2.w("Unable to determine item view position", FirebaseCrashlytics.getInstance());
                    break;
                }
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                ((TopPicksFragment) holder.adapter).onVideoClicked(cell.getVideo(), cell, holder.getBindingAdapterPosition(), position);
                break;
            }
            case 19: {
                // The panel header folds the panel in or out, and the panel's listener keeps the
                // new state.
                CollapsingPanel panel = (CollapsingPanel) target;
                panel.setState(panel.expanded ? 0 : 1);
                if (panel.stateChangeListener != null) {
                    panel.stateChangeListener.onStateChanged(panel.expanded ? 1 : 0);
                }
                break;
            }
            default:
                throw new IllegalStateException("No click action for kind " + kind);
        }
    }
}
