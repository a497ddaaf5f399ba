package app.ui2;

/**
 * A screen that puts a bottom overlay of its own under the content (MainActivity.showBottomOverlay
 * with itself as owner), such as the filter settings; the overlay goes when its view does
 * (BaseAdFragment.onDestroyView).
 */
public interface BottomOverlayFragment {
}
