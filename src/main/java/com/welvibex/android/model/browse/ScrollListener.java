package com.welvibex.android.model.browse;

/**
 * Callback for scroll events.
 */
public abstract class ScrollListener {
	/**
	 * This is an abstract class, so an implementer cannot also extend another class.
	 */
	public abstract void OnScroll(int count);
}
