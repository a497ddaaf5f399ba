package com.google.android.exoplayer2.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.purchase.PurchaseTransientData;
import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.view.MainActivity;

import java.util.ArrayList;

import app.filter2.Filter;
import app.filter2.FilterLoadTask;
import app.intro.ReferenceKind;
import app.roku.RokuRemoteFragment;
import app.seasons.SeasonSelectorFragment;
import app.ui2.PremiumOverlayHelper;
import app.ui2.SubscribeFragment;

/**
 * A dialog button listener; kind picks what the button does with its two values a and b.
 */
public final class q_2 implements DialogInterface.OnClickListener {
    private final int kind;
    private final Object a;
    private final Object b;

    public q_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                // Subscribe to a channel: a signed-in user gets its subscription page; anyone else
                // signs up first, and the subscription follows.
                MainActivity activity = (MainActivity) a;
                Source source = (Source) b;
                if (StorageHolder.INSTANCE.isLoggedIn()) {
                    SubscribeFragment fragment = new SubscribeFragment();
                    Bundle arguments = new Bundle();
                    arguments.putLong("sourceid", source.getId());
                    arguments.putString("title", source.getName());
                    arguments.putString("origin", "Channel Subscription");
                    fragment.setArguments(arguments);
                    activity.showMainScreen(fragment);
                } else {
                    activity.openReferenceFragment(ReferenceKind.REF_CHANNEL_SUBSCRIPTION,
                            new SimpleEntityChange(source.getId(), true), "Channel Subscription", false, null);
                }
                break;
            }
            case 2: {
                // "Upgrade now" on the are-you-sure warning: the premium page opens again.
                MainActivity activity = (MainActivity) a;
                PurchaseTransientData data = (PurchaseTransientData) b;
                new PremiumOverlayHelper().showPremiumOverlay(activity, data.getLabel(), "Are You Sure", data.getEvent(), data.getUrl(), null);
                break;
            }
            case 3:
            case 4:
                // OK on the year range or single-choice filter: the choice is applied.
                ((FilterLoadTask) b).onApply();
                break;
            case 5: {
                // A Roku picked from the list becomes the one the remote controls.
                RokuRemoteFragment fragment = (RokuRemoteFragment) a;
                RokuDevice device = (RokuDevice) ((ArrayList<?>) b).get(which);
                LocalPrefsHolder.instance.putPrefString("current_active_roku_id", device.getDeviceId());
                LocalPrefsHolder.instance.putPrefString("current_active_roku_name", device.getReadableName());
                LocalPrefsHolder.instance.putPrefString("current_active_roku_location", device.getLocation());
                fragment.rokuLocation = device.getLocation();
                fragment.rokuReadableName = device.getReadableName();
                fragment.updateActiveRokuDevice();
                break;
            }
            case 6: {
                // "Undo app filter": the seasons are loaded again for all sources.
                SeasonSelectorFragment fragment = (SeasonSelectorFragment) a;
                ((Filter) b).setValue("ALL_SOURCES");
                fragment.onLoadStart(fragment.getMainActivity());
                break;
            }
            default:
                throw new IllegalStateException("No dialog button action for kind " + kind);
        }
    }
}
