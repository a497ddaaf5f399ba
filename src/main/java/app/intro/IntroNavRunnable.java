/*
 * Carries out deferred navigation for NorsaBexFragment after its dialog has been answered. Mode 0
 * reloads after login with false. Any other mode, if the host activity is resumed, sets state 6.
 * It then reloads with true when reference is REF_TIMEOUT, or acts as a back press for every other
 * reference.
 */
package app.intro;

import com.bumptech.glide.e_2;

public final class IntroNavRunnable implements Runnable {
    public final int mode;
    public final NorsaBexFragment owner;
    public IntroNavRunnable(NorsaBexFragment norsaBexFragment, int mode) {
        this.mode = mode;
        this.owner = norsaBexFragment;
    }

    @Override
    public void run() {
        int mode = this.mode;
        NorsaBexFragment norsaBexFragment = this.owner;
        switch(mode) {
            case 0: {
                int state = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                if(norsaBexFragment.isAttachedAndActive()) {
                    norsaBexFragment.getMainActivity().reloadAfterLogin(false);
                }
                return;
            }
            default: {
                int state2 = NorsaBexFragment.INITIAL_STATE;
                e_2.p(norsaBexFragment, "this$0");
                if(norsaBexFragment.isAttachedAndActive() && norsaBexFragment.getMainActivity().resumed) {
                    norsaBexFragment.setState(6);
                    ReferenceKind referenceKind = ReferenceKind.REF_TIMEOUT;
                    ReferenceKind referenceKind2 = norsaBexFragment.reference;
                    // A null reference ends the run in an exception after state 6 has already been
                    // set, so neither the reload nor the back press happens.
                    if(referenceKind2 == null) {
                        e_2.W("reference");
                        throw null;
                    } else if(referenceKind == referenceKind2) {
                        norsaBexFragment.getMainActivity().reloadAfterLogin(true);
                    } else {
                        norsaBexFragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                }
                return;
            }
        }
    }
}
