/*
 * Handles a choice in a device chooser dialog. Row 0 plays on this device through the handler's
 * handleSourceClick. Any other row picks the RokuDevice at that index and deep-links to it. Both
 * paths send an analytics event named after the config source. For source 60 with a "free" browse
 * source, a confirmation dialog is shown first, and its OK listener performs the device action.
 */
package app.data.request;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.roku.RokuActionClickListener;
import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import app.ads2.AnalyticsTracker;

/* Handles the choice made in the Roku device chooser dialog. */
public final class RokuDeviceChooserListener implements DialogInterface.OnClickListener {

    public final SourceButtonHandler player;
    public final Source source;
    public final com.welvibex.android.model.browse.Source videoSource;
    /**
     * Read at the dialog's which index, so entries line up with dialog rows; entry 0, the
     * play-here row, is never read.
     */
    public final ArrayList devices;
    public final MainActivity activity;

    public RokuDeviceChooserListener(SourceButtonHandler player, Source source, com.welvibex.android.model.browse.Source videoSource,
                                     ArrayList devices, MainActivity activity) {
        this.player = player;
        this.source = source;
        this.videoSource = videoSource;
        this.devices = devices;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SourceButtonHandler passedInPlayer = player;
        // The same boxed 0 is sent as the event value on both paths.
        Integer eventValue = 0;
        if (which == 0) {
            AnalyticsTracker.sendGaEvent("Roku", null, "Device Chooser: Play on Device", source.getName(), eventValue);
            passedInPlayer.handleSourceClick(source);
        } else {
            AnalyticsTracker.sendGaEvent("Roku", null, "Device Chooser: Play on Roku", source.getName(), eventValue);
            long sourceId = source.getId();
            com.welvibex.android.model.browse.Source videoSource = this.videoSource;
            ArrayList devices = this.devices;
            String roku_external_url;
            // getType must be non-null here, since equals is called on its result.
            if (sourceId == 60 && videoSource.getType().equals("free")) {
                // Throws ClassCastException if the entry at that index is not a RokuDevice.
                RokuDevice device = (RokuDevice) devices.get(which);
                roku_external_url = videoSource.getRoku_external_url();
                // The confirmation dialog is built on the handler's activity, while the direct
                // path deep-links with this listener's activity.
                Context activity = passedInPlayer.activity;
                // Cancel uses action 1, so the dialog is cancelled and the cancel listener set on
                // it runs.
                new AlertDialog.Builder(activity, R.style.ThemeAlertDialog)
                        .setTitle(activity.getString(R.string.roku_cbs_source_dialog_title))
                        .setMessage(activity.getString(R.string.roku_cbs_source_dialog_message))
                        .setPositiveButton("OK", new RokuActionClickListener(passedInPlayer, device, source, roku_external_url))
                        .setNegativeButton("Cancel", new DialogButtonListener(1))
                        .setOnCancelListener(new DialogCancelListener())
                        .create().show();
            } else {
                RokuDevice device = (RokuDevice) devices.get(which);
                roku_external_url = videoSource.getRoku_external_url();
                // Direct path, taken for every source other than 60 or any non-"free" type.
                device.deeplinkToRoku(this.activity, source, roku_external_url);
            }
        }
    }
}
