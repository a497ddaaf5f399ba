/*
 * Acts on a dialog button press according to kind alone; the dialog and the pressed button are
 * ignored.
 */
package app.ui2

import android.content.DialogInterface
import com.welvibex.android.view.MainActivity

class DialogClickHandler(
    private val activity: MainActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // Kind 0 drops the stored dialog reference before reloading after login.
                activity.sessionExpiredDialog = null
                activity.reloadAfterLogin(false)
            }

            else -> {
                kotlin.jvm.internal.k_2.u(activity)
            }
        }
    }
}
