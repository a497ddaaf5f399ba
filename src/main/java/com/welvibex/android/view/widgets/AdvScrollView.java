/*
 * Extends ScrollView to track whether a touch gesture is in progress, report its measured size to
 * an optional listener, and pass every scroll change to the ScrollSyncTask entries in
 * scrollListeners. Entries at position 0 move a ScrollableFragment's scroll position and restart a
 * SearchTask that runs 200 ms after scrolling settles. Every other entry fades a
 * MovieDetailFragment's bars as its header scrolls away. touchActive is set by
 * onInterceptTouchEvent and onTouchEvent and read by onScrollChanged; a finger lift restarts the
 * delayed task.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.a_2;

import app.binding.BackdropBinding;

import com.welvibex.android.Application;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ui.listeners.MovieDetailFragment;
import detail.ScrollUpdateRunnable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;

import panel.SizeChangeListener;

import sizing.SizeFunction;

import amplitude.tasks.SearchTask;

import app.ui2.ScrollSyncTask;
import app.ui2.ScrollableFragment;

import app.ads2.ThemeColors;

public class AdvScrollView extends ScrollView {
	public final LinkedList scrollListeners = new LinkedList();
	public boolean touchActive;
	public SizeChangeListener sizeChangeListener;

	public AdvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The child's height minus this view's height. It is 0 with no child and negative when the
	 * content is shorter than the view.
	 */
	public int getMaxScrollY() {
		View contentView = getChildAt(0);
		return contentView != null ? contentView.getHeight() - getHeight() : 0;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = super.onInterceptTouchEvent(event);

		if (intercepted) {
			// 0, 2 and 8 are ACTION_DOWN, ACTION_MOVE and ACTION_SCROLL. They count as touch only
			// when the superclass takes the gesture.
			switch (event.getAction()) {
				case 0:
				case 2:
				case 8:
					touchActive = true;
					break;
			}
		}

		return intercepted;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (sizeChangeListener != null) {
			// Mode 0 is UNSPECIFIED, so a width to report is required whenever a listener is set.
			if (MeasureSpec.getMode(widthMeasureSpec) == 0)
				throw new IllegalArgumentException("Do not use AdvScrollView width wrap_content width mode");
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int actualHeight;
			switch (MeasureSpec.getMode(heightMeasureSpec)) {
				case 0:
					// With no height limit the height is taken to equal the width.
					actualHeight = width;
					break;

				case MeasureSpec.EXACTLY:
					actualHeight = MeasureSpec.getSize(heightMeasureSpec);
					break;

				case MeasureSpec.AT_MOST:
					actualHeight = MeasureSpec.getSize(heightMeasureSpec);
					break;

				default:
					throw new IllegalArgumentException("Unknown height mode");
			}

			// Reports only when the size differs from the last measurement. For example, width
			// 1080 with an exact height of 1920 gives (1080, 1080, 1920): the width, the smaller
			// side and the larger side.
			if (width != getMeasuredWidth() || actualHeight != getMeasuredHeight()) {
				SizeFunction function = (SizeFunction) ((a_2) sizeChangeListener).b_2;
				function.invoke(width, Math.min(width, actualHeight), Math.max(width, actualHeight));
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
		int maxScrollY = getMaxScrollY();
		int scrollY;
		// Limited to 0 at the low end and to the maximum scroll at the high end.
		if (currentY < 0) scrollY = 0;
		else scrollY = Math.min(currentY, maxScrollY);
		if (oldY >= 0) Math.min(oldY, maxScrollY);

		// Iterates over a copy, so listeners can be added or removed while a scroll is being
		// handled.
		final LinkedList listeners = new LinkedList(scrollListeners);
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			boolean touching = touchActive;
			ScrollSyncTask task = (ScrollSyncTask) it.next();
			ScrollableFragment fragment = task.fragment;
			switch (task.position) {
				case 0: {
					// Skipped when the fragment is inactive, or when an overlay is shown and no
					// finger is down.
					if (!fragment.isAttachedAndActive() || fragment.getMainActivity().overlayView != null && !touching) continue;
					ScrollableFragment.restoreScrollPosition(fragment, scrollY - fragment.scrollState.hotOffset);
					SearchTask pending = fragment.pendingDialog;
					if (pending != null) Application.instance.removeCallbacks(pending);
					// While touching, the pending task is cancelled and not posted again; the lift
					// in onTouchEvent posts it.
					if (touching) {
						fragment.pendingDialog = null;
						continue;
					}
					// restart the delayed task once scrolling has settled
					if (fragment.pendingDialog == null) fragment.pendingDialog = new SearchTask(fragment);
					Application.instance.postDelayed(fragment.pendingDialog, 200L);
					continue;
				}
				default: {
					MovieDetailFragment detail = (MovieDetailFragment) fragment;
					if (!detail.isAttachedAndActive()) continue;
					com.google.android.datatransport.runtime.scheduling.persistence.a_2 binding = detail.binding;
					((BackdropBinding) binding.e).moviePoster.invalidate();
					detail.scrollOffset = scrollY;
					int height = ((BackdropBinding) detail.binding.e).rootView.getHeight();
					int range = height - ((BackdropBinding) detail.binding.e).topShadow.getHeight();
					int offset = detail.scrollOffset;
					// bar alpha grows from 0 to 255 while the header scrolls out of view
					int alpha = offset < 0 ? 0 : offset < range ? offset * 255 / range : 255;
					ThemeColors.ensureLoaded();
					int toolbarBase = ThemeColors.primaryColor;
					int statusBarBase = ContextCompat.getColor(detail.getMainActivity(), R.color.status_bar_bkg);
					int titleBase = ContextCompat.getColor(detail.getMainActivity(), R.color.appbar_text);
					int alphaBits = alpha << 24;
					// Keeps the base color's RGB and replaces only its alpha byte.
					detail.toolbarColor = toolbarBase & 0xffffff | alphaBits;
					detail.titleColor = alphaBits | titleBase & 0xffffff;
					int newOffset = detail.scrollOffset;
					int statusAlpha;
					if (newOffset < 0) statusAlpha = 0;
					else {
						int tripled = newOffset * 3;
						// Fades in three times faster. Offset 100 with range 400 gives 300 * 179 /
						// 400 = 134, and 210 after the 76 is added below.
						if (tripled < range) statusAlpha = tripled * 179 / range;
						else statusAlpha = 179;
					}
					// status bar alpha ranges from 76 to 255
					statusAlpha += 76;
					detail.statusBarColor = statusAlpha << 24 | statusBarBase & 0xffffff;
					MainActivity activity = detail.getMainActivity();
					detail.applyBarColors(activity, false);
					// Visibility 0 is VISIBLE; the sticky view is updated in a later post rather
					// than during this callback.
					if (detail.stickyView.getVisibility() == 0) Application.instance.post(new ScrollUpdateRunnable(detail, 1));
					continue;
				}
			}
		}
		super.onScrollChanged(currentX, currentY, oldX, oldY);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int i = event.getAction();
		// 0 and 8 are ACTION_DOWN and ACTION_SCROLL, 1 and 3 are ACTION_UP and ACTION_CANCEL.
		if (i == 0 || i == 8) touchActive = true;
		else if (i == 1 || i == 3) {
			touchActive = false;
			LinkedList listeners = new LinkedList(scrollListeners);
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				ScrollSyncTask task = (ScrollSyncTask) it.next();
				switch (task.position) {
					case 0: {
						ScrollableFragment fragment = task.fragment;
						if (!fragment.isAttachedAndActive()) continue;
						SearchTask pending = fragment.pendingDialog;
						if (pending != null) Application.instance.removeCallbacks(pending);
						if (fragment.pendingDialog == null) fragment.pendingDialog = new SearchTask(fragment);
						// Posting again on lift means the task still runs 200 ms after the finger
						// leaves, even if no further scroll event arrives.
						Application.instance.postDelayed(fragment.pendingDialog, 200L);
						continue;
					}
					default:
						continue;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setSizeChangeListener(@Nullable SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}
}
