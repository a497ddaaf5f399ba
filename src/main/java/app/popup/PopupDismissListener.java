/*
 * On dismissal, calls the caller's listener first, then clears the owning OptionsPopup's
 * popupWindow so that its dismiss does nothing afterwards.
 */
package app.popup;

import app.appmanager.DismissListener;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final OptionsPopup popup;
    public final PopupWindow.OnDismissListener userListener;

    public PopupDismissListener(OptionsPopup popup, DismissListener userListener) {
        this.popup = popup;
        this.userListener = userListener;
    }

    @Override
    public final void onDismiss() {
        OptionsPopup popup = this.popup;
        userListener.onDismiss();
        popup.popupWindow = null;
    }
}
