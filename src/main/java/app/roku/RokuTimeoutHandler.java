/*
 * Reacts to a Roku command timing out by showing one explanatory dialog on the remote fragment.
 * Nothing happens unless the fragment is attached and active and no discovery dialog already
 * exists. Off Wi-Fi, it shows a single No Wi-Fi dialog kept in confirmDialog. On Wi-Fi, if a
 * device list exists and an active Roku name is saved, it shows a missing-Roku dialog kept in
 * discoveryDialog. Both dialogs get cancel listeners that null their field, so a later timeout can
 * show them again.
 */
package app.roku;

import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import app.ads2.NetworkStateHelper;

public final class RokuTimeoutHandler extends RokuCallback {
    public final RokuRemoteFragment remote;

    public RokuTimeoutHandler(RokuRemoteFragment rokuRemoteFragment) {
        this.remote = rokuRemoteFragment;
    }

    @Override
    public final void onTimeOut() {
        RokuRemoteFragment rokuRemoteFragment = this.remote;
        // Checking discoveryDialog stops a second dialog from stacking on a missing-Roku dialog
        // that is still open.
        if (rokuRemoteFragment.isAttachedAndActive() && rokuRemoteFragment.discoveryDialog == null) {
            if (!NetworkStateHelper.onWifi) {
                MainActivity activity = rokuRemoteFragment.getMainActivity();
                // A non-null confirmDialog means the No Wi-Fi dialog already exists, so repeated
                // timeouts add nothing.
                if (rokuRemoteFragment.confirmDialog == null) {
                    rokuRemoteFragment.confirmDialog = new AlertDialog.Builder(activity, R.style.ThemeAlertDialog).setTitle("No Wi-Fi connection").setMessage("This device is not connected to a Wi-Fi network. Please reconnect to control your Roku device.").setPositiveButton("OK", new com.facebook.login.b(rokuRemoteFragment, 6)).setOnCancelListener(new DialogCancelListener(rokuRemoteFragment, 0)).create();
                    Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    int i = point.x - (((int) TypedValue.applyDimension(1, 20.0f, activity.getResources().getDisplayMetrics())) * 2);
                    AnalyticsTracker.sendGaEvent("Roku", null, "Error Handling", "Trying to use Roku with no Wifi", 0);
                    // Touches outside do not close it; the OK button or back must be used.
                    rokuRemoteFragment.confirmDialog.setCanceledOnTouchOutside(false);
                    rokuRemoteFragment.confirmDialog.show();
                    rokuRemoteFragment.confirmDialog.getWindow().setLayout(i, -2);
                    return;
                }
                return;
            }
            String prefString = LocalPrefsHolder.instance.getPrefString("current_active_roku_name", "");
            // Nothing is shown if the device list is null or no active Roku name is saved.
            if (rokuRemoteFragment.rokuDevices != null && !prefString.isEmpty()) {
                MainActivity activity2 = rokuRemoteFragment.getMainActivity();
                LayoutInflater inflater = LayoutInflater.from(activity2);
                View view = inflater.inflate(R.layout.dialog_missing_roku, null, false);
                // i2 always holds the ID of the child being looked up, so if any required child is
                // missing, the exception names that resource.
                int i2 = com.facebook.login.R.id.cancel_button;
                RobotoTextView robotoTextView = (RobotoTextView) ViewBindings.findChildViewById(view, com.facebook.login.R.id.cancel_button);
                if (robotoTextView != null) {
                    i2 = com.facebook.login.R.id.message;
                    RobotoTextView robotoTextView2 = (RobotoTextView) ViewBindings.findChildViewById(view, com.facebook.login.R.id.message);
                    if (robotoTextView2 != null) {
                        i2 = com.facebook.login.R.id.progress_bar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, com.facebook.login.R.id.progress_bar);
                        if (progressBar != null) {
                            // The title view is only checked for presence and is not otherwise
                            // used.
                            if (((RobotoTextView) ViewBindings.findChildViewById(view, androidx.media.R.id.title)) != null) {
                                LinearLayout linearLayout = (LinearLayout) view;
                                // The dialog message is the roku_missing_dialog_text string
                                // formatted with the saved device name.
                                robotoTextView2.setText(Application.instance.getResources().getString(R.string.roku_missing_dialog_text, prefString));
                                progressBar.setIndeterminateDrawable(ResourcesCompat.getDrawable(rokuRemoteFragment.getResources(), R.drawable.progress_indeterminate_horizontal_material, Application.instance.getTheme()));
                                rokuRemoteFragment.discoveryDialog = new AlertDialog.Builder(activity2, R.style.ThemeAlertDialog).setView(linearLayout).setOnCancelListener(new DialogCancelListener(rokuRemoteFragment, 1)).create();
                                // The cancel button uses ActionClickListener action 15, whose
                                // default branch cancels discoveryDialog and so runs the kind 1
                                // cancel listener.
                                robotoTextView.setOnClickListener(new ActionClickListener(rokuRemoteFragment, 15));
                                Display defaultDisplay2 = activity2.getWindowManager().getDefaultDisplay();
                                Point point2 = new Point();
                                defaultDisplay2.getSize(point2);
                                int i3 = point2.x - (((int) TypedValue.applyDimension(1, 20.0f, activity2.getResources().getDisplayMetrics())) * 2);
                                AnalyticsTracker.sendGaEvent("Roku", null, "Error Handling", "Missing Roku Dialog shown", 0);
                                rokuRemoteFragment.discoveryDialog.setCanceledOnTouchOutside(false);
                                rokuRemoteFragment.discoveryDialog.show();
                                rokuRemoteFragment.discoveryDialog.getWindow().setLayout(i3, -2);
                                return;
                            }
                            i2 = androidx.media.R.id.title;
                        }
                    }
                }
                // Reached only when one of the four child views is missing from the inflated
                // layout.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
            }
        }
    }
}
