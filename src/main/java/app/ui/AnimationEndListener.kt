/*
 * Runs one of three actions when an animation ends, chosen by kind: 0 and 1 finish the activity
 * hosting an ErrorMessageFragment or WhyThisAdFragment. Any other value restores the
 * GetStartedFragment's wrapper and image to full opacity, then places the image below push1 with
 * pushSpacing as its top margin. The fragment must be of the type that matches kind, or the cast
 * throws.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import app.intro.GetStartedFragment
import com.google.android.tv.ads.controls.ErrorMessageFragment
import com.google.android.tv.ads.controls.WhyThisAdFragment
import com.welvibex.androidapp.R

class AnimationEndListener(@JvmField val fragment: Fragment, @JvmField val kind: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (fragment as ErrorMessageFragment).requireActivity().finish()
            1 -> (fragment as WhyThisAdFragment).requireActivity().finish()
            else -> {
                (fragment as GetStartedFragment).run {
                    if (isAttachedAndActive) {
                        binding!!.wrapper.alpha = 1f
                        binding!!.image.alpha = 1f
                        (binding!!.image.layoutParams as RelativeLayout.LayoutParams).run {
                            topMargin = pushSpacing
                            addRule(RelativeLayout.BELOW, R.id.push1)
                            // Setting the params again makes the image take up the changed margin
                            // and rule on its next layout pass.
                            binding!!.image.layoutParams = this
                        }
                    }
                }
            }
        }
    }
}
