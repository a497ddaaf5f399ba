/*
 * Forwards touches on four remote direction-style buttons to the Roku, and for other kinds records
 * touch position on a LiveStreamCell. For kinds 0 to 3, ACTION_DOWN sends dpadPressOnRoku with
 * value 15 and ACTION_UP sends it with value 16. Each is sent to the fragment's rokuLocation with
 * its backPressCallback as the result callback, and any other action sends nothing. Kinds 0, 1, 2
 * and 3 send key codes 10, 12, 11 and 13 in that order. onTouch always returns false, so the event
 * is never consumed.
 */
package app.roku;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.view.widgets.LiveStreamCell;

public final class RemoteTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Typed as Object and cast per kind: a RokuRemoteFragment for kinds 0 to 3, and a
     * LiveStreamCell otherwise.
     */
    public final Object target;

    public RemoteTouchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment) obj;
                int i2 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment.getClass();
                // getAction() is compared raw: 0 is ACTION_DOWN and 1 is ACTION_UP, while move (2)
                // and cancel (3) fall through without sending.
                int action = motionEvent.getAction();
                RokuTimeoutHandler rokuTimeoutHandler = rokuRemoteFragment.backPressCallback;
                if (action != 0) {
                    if (action == 1) {
                        RokuDevice.dpadPressOnRoku(10, rokuRemoteFragment.rokuLocation, 16, rokuTimeoutHandler);
                        break;
                    }
                } else {
                    RokuDevice.dpadPressOnRoku(10, rokuRemoteFragment.rokuLocation, 15, rokuTimeoutHandler);
                    break;
                }
                break;
            case 1:
                RokuRemoteFragment rokuRemoteFragment2 = (RokuRemoteFragment) obj;
                int i3 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment2.getClass();
                int action2 = motionEvent.getAction();
                RokuTimeoutHandler rokuTimeoutHandler2 = rokuRemoteFragment2.backPressCallback;
                if (action2 != 0) {
                    if (action2 == 1) {
                        // Kind 1 sends code 12 rather than 11, so kind order does not follow code
                        // order.
                        RokuDevice.dpadPressOnRoku(12, rokuRemoteFragment2.rokuLocation, 16, rokuTimeoutHandler2);
                        break;
                    }
                } else {
                    RokuDevice.dpadPressOnRoku(12, rokuRemoteFragment2.rokuLocation, 15, rokuTimeoutHandler2);
                    break;
                }
                break;
            case 2:
                RokuRemoteFragment rokuRemoteFragment3 = (RokuRemoteFragment) obj;
                int i4 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment3.getClass();
                int action3 = motionEvent.getAction();
                RokuTimeoutHandler rokuTimeoutHandler3 = rokuRemoteFragment3.backPressCallback;
                if (action3 != 0) {
                    if (action3 == 1) {
                        // Kind 2 sends code 11.
                        RokuDevice.dpadPressOnRoku(11, rokuRemoteFragment3.rokuLocation, 16, rokuTimeoutHandler3);
                        break;
                    }
                } else {
                    RokuDevice.dpadPressOnRoku(11, rokuRemoteFragment3.rokuLocation, 15, rokuTimeoutHandler3);
                    break;
                }
                break;
            case 3:
                RokuRemoteFragment rokuRemoteFragment4 = (RokuRemoteFragment) obj;
                int i5 = RokuRemoteFragment.defaultFlags;
                rokuRemoteFragment4.getClass();
                int action4 = motionEvent.getAction();
                RokuTimeoutHandler rokuTimeoutHandler4 = rokuRemoteFragment4.backPressCallback;
                if (action4 != 0) {
                    if (action4 == 1) {
                        // Kind 3 sends code 13.
                        RokuDevice.dpadPressOnRoku(13, rokuRemoteFragment4.rokuLocation, 16, rokuTimeoutHandler4);
                        break;
                    }
                } else {
                    RokuDevice.dpadPressOnRoku(13, rokuRemoteFragment4.rokuLocation, 15, rokuTimeoutHandler4);
                    break;
                }
                break;
            default:
                LiveStreamCell liveStreamCell = (LiveStreamCell) obj;
                Typeface typeface = LiveStreamCell.fontLight;
                liveStreamCell.getClass();
                if (motionEvent.getAction() == 1) {
                    // Stores the lift-off y coordinate in view pixels, truncated toward zero; for
                    // example, 123.7 becomes 123.
                    liveStreamCell.placeholderInt = (int) motionEvent.getY();
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // click and pressed state, still runs.
        return false;
    }
}
