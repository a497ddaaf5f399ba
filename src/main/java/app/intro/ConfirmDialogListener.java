/*
 * Handles a dialog button for NorsaBexFragment, choosing its action from mode. Mode 0 sets state 2
 * and saves changes. Any other mode moves the fragment to state 5 and posts an IntroNavRunnable in
 * mode 1, which carries out the navigation later rather than inside this click.
 */
package app.intro;

import android.content.DialogInterface;

import com.bumptech.glide.e_2;
import com.welvibex.android.Application;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final NorsaBexFragment owner;

    public ConfirmDialogListener(NorsaBexFragment norsaBexFragment, int mode) {
        this.mode = mode;
        this.owner = norsaBexFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        NorsaBexFragment norsaBexFragment = this.owner;
        switch (mode) {
            case 0: {
                int state = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                norsaBexFragment.setState(2);
                norsaBexFragment.saveChanges();
                return;
            }
            default: {
                int state2 = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                // State 5 acts as a guard: when it already holds, neither step runs, so a repeated
                // click posts no second navigation runnable.
                if (norsaBexFragment.state != 5) {
                    norsaBexFragment.setState(2);
                }
                if (norsaBexFragment.isAttachedAndActive() && norsaBexFragment.state != 5) {
                    norsaBexFragment.setState(5);
                    Application.instance.post(new IntroNavRunnable(norsaBexFragment, 1));
                }
                return;
            }
        }
    }
}
