/*
 * Routes clicks from many remote-screen controls through one listener class, with the integer
 * passed at construction choosing the branch that onClick runs. The branches collapse or open the
 * search keyboard, navigate back, show the premium overlay, clear the search text, start speech
 * recognition, send remote button codes, show a device picker dialog, or cancel the fragment's
 * discoveryDialog. All state is read from or written to the RokuRemoteFragment held in remote,
 * such as keyboardVisible, rokuDevices, discoveryDialog and startActivityLauncher.
 * RokuTimeoutHandler builds one with action 15 for the missing-Roku dialog's cancel button, which
 * lands in the default branch.
 */
package app.roku;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ui.q_2;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.roku.RokuSearchEditTextView;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import app.data.request.DevicePickerAdapter;

import app.ui2.PremiumOverlayHelper;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch: 0 to 14 have their own cases, and any other value, such as 15,
     * runs the default branch.
     */
    public final int action;
    public final RokuRemoteFragment remote;

    public ActionClickListener(RokuRemoteFragment rokuRemoteFragment, int i) {
        this.action = i;
        this.remote = rokuRemoteFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        RokuRemoteFragment rokuRemoteFragment = this.remote;
        // Cases that touch views or the activity check isAttachedAndActive() first. The plain
        // remote buttons (5 to 12) send whether or not the UI is active.
        switch (i) {
            case 0:
                int i2 = RokuRemoteFragment.defaultFlags;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    // The click does nothing unless the keyboard is currently shown.
                    if (rokuRemoteFragment.keyboardVisible) {
                        rokuRemoteFragment.collapseSearch(false);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                int i3 = RokuRemoteFragment.defaultFlags;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    rokuRemoteFragment.collapseSearch(false);
                    // The back press goes through the activity's OnBackPressedDispatcher, so
                    // registered back callbacks handle it as they would a system back press, after
                    // the search has been collapsed.
                    rokuRemoteFragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                return;
            case 2:
                int i4 = RokuRemoteFragment.defaultFlags;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    // The last two arguments are passed as null; the strings are fixed labels for
                    // this entry point.
                    new PremiumOverlayHelper().showPremiumOverlay(rokuRemoteFragment.getMainActivity(), "Ad Dismiss Alert", "Toolbar", "welvibex-ad", null, null);
                    return;
                }
                return;
            case 3:
                int i5 = RokuRemoteFragment.defaultFlags;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    ((RokuSearchEditTextView) rokuRemoteFragment.keyboardToolbarBinding.sourcesPanels).setText("");
                    return;
                }
                return;
            case 4:
                int i6 = RokuRemoteFragment.defaultFlags;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    // Uses the standard speech recognizer action, with a free-form language model
                    // and a 4000 ms silence length extra.
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 4000L);
                    // The search is collapsed with true before the recognizer starts; the
                    // recognized text comes back through whatever callback startActivityLauncher
                    // was registered with.
                    rokuRemoteFragment.collapseSearch(true);
                    rokuRemoteFragment.startActivityLauncher.launch(intent);
                    return;
                }
                return;
            // Cases 5 to 12 send button codes 1, 8, 7, 9, 2, 4, 5 and 6 in that order, so the case
            // number is not the code itself.
            case 5:
                int i7 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(1);
                return;
            case 6:
                int i8 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(8);
                return;
            case 7:
                int i9 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(7);
                return;
            case 8:
                int i10 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(9);
                return;
            case 9:
                int i11 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(2);
                return;
            case 10:
                int i12 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(4);
                return;
            case 11:
                int i13 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(5);
                return;
            case 12:
                int i14 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.pressRemoteButton(6);
                return;
            case 13:
                int i15 = RokuRemoteFragment.defaultFlags;
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    rokuRemoteFragment.openSearch();
                    return;
                }
                return;
            case 14:
                int i16 = RokuRemoteFragment.defaultFlags;
                // Case 14 reads the activity and device list without the isAttachedAndActive check
                // that the other view-touching cases use.
                MainActivity activity = rokuRemoteFragment.getMainActivity();
                ArrayList arrayList = rokuRemoteFragment.rokuDevices;
                // The same rokuDevices list backs the adapter and is passed to the item click
                // handler.
                DevicePickerAdapter devicePickerAdapter = new DevicePickerAdapter(activity, arrayList, 0);
                AlertDialog create = new AlertDialog.Builder(activity, R.style.ThemeAlertDialog).setTitle("Use your remote with...").setAdapter(devicePickerAdapter, new q_2(5, rokuRemoteFragment, arrayList)).create();
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                // Dialog width is the screen width minus 20 dp on each side; unit 1 is dip. For
                // example, a 1080 px wide screen at density 3 gives 20 dp = 60 px, so the width is
                // 1080 - 120 = 960.
                int i17 = point.x - (((int) TypedValue.applyDimension(1, 20.0f, activity.getResources().getDisplayMetrics())) * 2);
                create.show();
                // setLayout runs after show(), because the dialog window's layout is applied when
                // it is shown; -2 is WRAP_CONTENT for the height.
                create.getWindow().setLayout(i17, -2);
                return;
            default:
                // Cancelling the discovery dialog fires its DialogCancelListener of kind 1, which
                // clears the saved active Roku; if no dialog exists, the click is ignored.
                Dialog dialog = rokuRemoteFragment.discoveryDialog;
                if (dialog != null) {
                    dialog.cancel();
                    return;
                }
                return;
        }
    }
}
