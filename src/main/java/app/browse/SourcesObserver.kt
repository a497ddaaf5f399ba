package app.browse

import androidx.viewpager2.widget.ViewPager2

/**
 * Observes the catalogue of one source for [SourcesFragment]: kind 0 its timestamp, set once the
 * first movies and shows are loaded, which shows a page for each kind of title the source has;
 * kind 1 its load error, which shows the failure state. Values arriving while the fragment is not
 * attached and active are dropped; the fragment shows the loaded data when it attaches.
 */
class SourcesObserver(private val fragment: SourcesFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value == null || !fragment.isAttachedAndActive) {
            return
        }
        val activity = fragment.getMainActivity()
        when (kind) {
            0 -> {
                fragment.setTypes(fragment.pagerAdapter!!, fragment.countAvailableTypes(), fragment.isMovieSource)
                (fragment.binding!!.e as ViewPager2).setCurrentItem(fragment.selectedTab, false)
                fragment.setFailure(null)
                fragment.updateViewState(activity, false)
            }
            1 -> {
                fragment.setFailure(value as Throwable)
                fragment.updateViewState(activity, false)
            }
            else -> throw IllegalStateException("No catalogue observer for kind $kind")
        }
    }
}
