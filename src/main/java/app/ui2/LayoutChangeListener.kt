/*
 * Runs one of eleven behaviors on each layout change, chosen by kind, after casting target to the
 * type that behavior expects, so a mismatched target throws on the first callback. Some kinds
 * resize a view directly from the new bounds. Others post a deferred action through the
 * Application instance, or toggle a read-more button. One forwards every argument to a function
 * stored as target.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.appmanager.AppInfoFragment
import app.appmanager.AppManagerFragment
import app.appmanager.CoachMarkRunnable
import app.browse.DeferredAction
import app.seasons.ItemViewHolder
import app.settings2.BaseSettingsFragment
import app.util.ViewUtils
import app.movieinfo.InfoCallback
import com.welvibex.android.Application
import com.welvibex.android.view.widgets.CombinedBackdrop
import com.welvibex.android.view.widgets.EpisodeCell
import com.welvibex.android.view.widgets.ImageViewWithCroppableBottom
import search.ScrollThresholdCallback
import search.SearchFragment

class LayoutChangeListener(
    private val target: Any,
    private val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val fragment = target as SubscribeFragment
                // Work happens only while the fragment is attached, when both new dimensions are
                // non-zero and at least one edge moved, so a repeated identical layout does
                // nothing.
                if (fragment.isAdded && left != right && top != bottom &&
                    (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
                ) {
                    val width = right - left
                    val height = bottom - top
                    (fragment.binding.overlayView as RelativeLayout).measure(0, 0)
                    // The measure(0, 0) call above uses unspecified specs, so this is the
                    // overlay's unconstrained height.
                    val measuredHeight = (fragment.binding.overlayView as RelativeLayout).measuredHeight
                    // Poster keeps its aspect ratio unless it would push the info layout out of view
                    val posterHeight = (width / 2.2262774f).toInt()
                    val layoutParams = (fragment.binding.container as ImageViewWithCroppableBottom).layoutParams
                    // Example: width 1080 gives a poster of 485; with an overlay of 900 in a
                    // 1200-tall view, 485 + 900 > 1200, so the container gets 300.
                    if (posterHeight + measuredHeight > height) {
                        layoutParams.height = height - measuredHeight
                    } else {
                        layoutParams.height = posterHeight
                    }
                    (fragment.binding.container as ImageViewWithCroppableBottom).layoutParams = layoutParams
                }
            }

            // Kinds 1, 3, 5, 7 and 8 only post a deferred action and ignore the bounds.
            1 -> Application.instance.post(DeferredFragmentAction(target as BaseAdFragment, 1))

            2 -> {
                val fragment = target as AppInfoFragment
                if (fragment.isAdded) {
                    val height = bottom - top
                    // Popup takes 85% of the shorter side in width and 80% of the height
                    val popupWidth = Math.min(right - left, height) * 85 / 100
                    // Integer math truncates: a 1000×600 view gives a popup 510 wide and 480 tall.
                    val popupHeight = height * 80 / 100
                    val popup: View = fragment.binding!!.e as LinearLayout
                    val params = (fragment.binding!!.e as LinearLayout).layoutParams as ViewGroup.MarginLayoutParams
                    params.width = popupWidth
                    params.height = popupHeight
                    popup.layoutParams = params
                }
            }

            3 -> Application.instance.post(CoachMarkRunnable(target as AppManagerFragment, 1))

            // Target must be a nine-argument function; it receives the callback arguments
            // unchanged.
            4 -> (target as (View?, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit)(
                v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
            )

            5 -> Application.instance.post(DeferredAction(target as InfoCallback, 2))

            6 -> {
                val fragment = target as SearchFragment
                // Only a moved top or right edge triggers an update, built from the new bottom and
                // top.
                if (top != oldTop || right != oldRight) {
                    fragment.updateScrollThreshold(ScrollThresholdCallback(bottom, top))
                }
            }

            7 -> Application.instance.post(DeferredAction(target as BaseSettingsFragment, 3))

            8 -> Application.instance.post(DeferredAction(target as ItemViewHolder, 6))

            9 -> {
                val backdrop = target as CombinedBackdrop
                if (v != null) {
                    val visible = ViewUtils.isTextTruncated(v as TextView)
                    // 8 and 0 are View.GONE and View.VISIBLE, so the button shows only for
                    // truncated text.
                    backdrop.readMoreButton.visibility = if (!visible) 8 else 0
                }
            }

            else -> EpisodeCell.onDescriptionLayoutChanged(target as EpisodeCell, v)
        }
    }
}
