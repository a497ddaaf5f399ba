/*
 * Handles a tap in the device picker dialog. It takes the chosen entry's id, puts it into a
 * deep-link template, and joins the result to a prefix. It then sets that as the data of a
 * prepared intent and launches it, either directly or through a PlayerFragment.
 */
package app.data.request;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.ui2.PlayerFragment;

import com.welvibex.android.model.chromecast.ChromecastDeviceInfo;
import com.welvibex.android.view.MainActivity;

import java.util.ArrayList;

public final class DeviceClickListener implements DialogInterface.OnClickListener {
    public final String urlTemplate;
    public final ArrayList devices;
    public final String uriPrefix;
    public final Intent intent;
    public final ItemActions callback;
    public final MainActivity activity;
    public final long requestCode;

    public DeviceClickListener(String urlTemplate, ArrayList devices, String uriPrefix, Intent intent, ItemActions callback, MainActivity activity, long requestCode) {
        this.urlTemplate = urlTemplate;
        this.devices = devices;
        this.uriPrefix = uriPrefix;
        this.intent = intent;
        this.callback = callback;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The tapped position indexes the same list the adapter draws, so row i maps to list entry
        // i.
        String id = ((ChromecastDeviceInfo) this.devices.get(i)).getId();
        String replace = this.urlTemplate.replace("{chromecast_id}", id);
        // The prefix and the filled template are joined with no separator. For example, prefix "p"
        // with template "x/{chromecast_id}" and id "7" gives "px/7". showChromecastPicker passes
        // the original deep link as the prefix.
        Uri parse = Uri.parse(this.uriPrefix + replace);
        Intent intent = this.intent;
        // This changes the intent that was passed in, so any component and flags set on it earlier
        // stay in place.
        intent.setData(parse);
        // A null callback means the activity starts the intent. Otherwise the callback is cast to
        // PlayerFragment, which starts it with requestCode as the extra long.
        if (this.callback == null) {
            this.activity.startActivity(intent);
        } else {
            ((PlayerFragment) this.callback).startPlayerIntent(this.activity, intent, this.requestCode);
        }
    }
}
