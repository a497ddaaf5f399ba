/*
 * A dialog button listener whose stored action code chooses between dismissing and cancelling; the
 * which argument is ignored.
 */
package app.data.request;

import android.content.DialogInterface;

/**
 * 根据 action 关闭或取消对话框的点击监听器。
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;

    /**
     * @param action 0-关闭对话框
     *               其他值-取消对话框
     */
    public DialogButtonListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            // cancel, unlike dismiss, also calls the dialog's cancel listener, such as the one the
            // device chooser sets.
            default:
                dialog.cancel();
                break;
        }
    }
}
