package styleable;

import com.welvibex.androidapp.R;

/**
 * Attribute arrays of the custom views. The views read them by index, in the order declared in
 * attrs_views.xml.
 */
public final class Styleables {
	public static final int[] SEARCH_EDIT_TEXT = R.styleable.RokuSearchEditTextView;
	public static final int[] LIST_PREFERENCE = R.styleable.ListPreferenceWidget;
	public static final int[] posterView = R.styleable.PosterView;
	public static final int[] liveStreamCell = R.styleable.LiveStreamCell;
}
