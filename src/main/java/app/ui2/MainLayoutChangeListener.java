/*
 * Reacts to layout changes in MainActivity views, with mode choosing the reaction. Modes 0 and 1
 * post a MainActivityTask (task 1 or 2) to the application, but only when the view's bounds really
 * moved or changed size. Any other mode resizes the side drawer's expandable group so that the
 * scrollable container plus that spacer fill the view's height, but only while the drawer logo is
 * visible.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import app.binding.SideDrawerBinding;
import com.facebook.CallbackManager;
import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;

public final class MainLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final MainActivity secondary;

    public MainLayoutChangeListener(MainActivity secondary, int mode) {
        this.mode = mode;
        this.secondary = secondary;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0: {
                final MainActivity host = secondary;
                CallbackManager callbackManager = MainActivity.callbackManager;
                // Comparing all four edges skips layout passes that leave the bounds unchanged, so
                // the task is not posted again on every pass.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    Application.instance.post(new MainActivityTask(host, 1));
                }
                break;
            }
            case 1 : {
                final MainActivity instance = secondary;
                CallbackManager callbackManager = MainActivity.callbackManager;
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    Application.instance.post(new MainActivityTask(instance, 2));
                }
                break;
            }
            default: {
                final MainActivity instance = secondary;
                CallbackManager callbackManager = MainActivity.callbackManager;
                // A zero or negative height leaves nothing to fill, so the spacer is not touched.
                if (top < bottom) {
                    int height = bottom - top;
                    if (instance.binding.sideDrawer.logo.getVisibility() == View.VISIBLE) {

                        SideDrawerBinding binding = instance.binding.sideDrawer;
                        View header = binding.containerScrollable;
                        // A measure spec of 0 is UNSPECIFIED, so the container reports its natural
                        // height whatever the current bounds are.
                        header.measure(0, 0);
                        int headerHeight = header.getMeasuredHeight();
                        View spacer = binding.expandableGroup;
                        ViewGroup.LayoutParams spacerParams = spacer.getLayoutParams();
                        if (headerHeight <= height) {
                            // Example: a view height of 800, a container of 600 and a spacer last
                            // measured at 50 give a spacer height of 250.
                            int spacerHeight = (height - headerHeight) + spacer.getMeasuredHeight();
                            // Setting layout params requests another layout, so they are set only
                            // when the height differs; this stops the listener from triggering
                            // itself repeatedly.
                            if (spacerHeight != spacerParams.height) {
                                spacerParams.height = spacerHeight;
                                spacer.setLayoutParams(spacerParams);
                            }
                        } else if (-2 != spacerParams.height) {
                            spacerParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
                            spacer.setLayoutParams(spacerParams);
                        }
                    }
                } else {
                    instance.getClass();
                }
                break;
            }
        }

    }
}
