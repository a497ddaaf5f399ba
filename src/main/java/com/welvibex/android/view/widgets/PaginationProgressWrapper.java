/*
 * Reports on the default EventBus when this container enters or leaves a window, posting a
 * PaginationProgressEvent with true on attach and false on detach.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

import app.events.PaginationProgressEvent;

public class PaginationProgressWrapper extends FrameLayout {

	public PaginationProgressWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().post(new PaginationProgressEvent(true));
	}

	@Override public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().post(new PaginationProgressEvent(false));
	}
}
