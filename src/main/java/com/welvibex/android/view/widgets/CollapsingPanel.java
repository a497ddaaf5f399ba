/*
 * Collapsible panel with a clickable header over a container of source panels and a "content
 * unavailable" view. setupView must run once the child views exist, since applyMargins and
 * setState use the views it finds. applyMargins sets horizontal insets on every part. setState
 * switches the height between the header's own height and wrap_content.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.internal.h_2;
import com.welvibex.androidapp.R;

import panel.PanelStateListener;
import panel.SourcePanelHolder;

import app.ads2.AnalyticsTracker;

public class CollapsingPanel extends LinearLayout {
	public TextView header;
	public ViewGroup panelsContainer;
	public boolean expanded;
	public View contentUnavailable;
	public PanelStateListener stateChangeListener;

	public CollapsingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Layout params are set only when a value changed, which avoids needless layout passes.
	 * contentUnavailable must be present whenever header is.
	 */
	public final void applyMargins(int left, int right) {
		if (header == null) return;
		ViewGroup.MarginLayoutParams params = (MarginLayoutParams) header.getLayoutParams();
		if (params.leftMargin != left || params.rightMargin != right) {
			params.leftMargin = left;
			params.rightMargin = right;
			header.setLayoutParams(params);
		}
		if (contentUnavailable.getPaddingLeft() != left || contentUnavailable.getPaddingRight() != right) {
			contentUnavailable.setPadding(left, contentUnavailable.getPaddingTop(),
					right, contentUnavailable.getPaddingBottom());
		}

		int count = panelsContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			Object tag = panelsContainer.getChildAt(i).getTag();

			// Every child is expected to carry a SourcePanelHolder tag; at the first child without
			// one, a message is logged and the remaining children are left unchanged.
			if (tag instanceof SourcePanelHolder) {
				SourcePanelHolder holder = (SourcePanelHolder) tag;
				ViewGroup.MarginLayoutParams params1 = (MarginLayoutParams) holder.clickableArea.getLayoutParams();

				if (params1.leftMargin != left) {
					params1.leftMargin = left;
					holder.clickableArea.setLayoutParams(params1);
				}

				ViewGroup.MarginLayoutParams params2 = (MarginLayoutParams) holder.attrsWrapper.getLayoutParams();
				if (params2.rightMargin != right) {
					params2.rightMargin = right;
					holder.attrsWrapper.setLayoutParams(params2);
				}
			} else {
				AnalyticsTracker.logMessage("Panel does not have holder assigned");
				break;
			}
		}
	}

	/**
	 * 0 collapses the panel, any other value expands it. The panel must already have layout
	 * params.
	 */
	public void setState(int expandedOrCollapsed) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (expandedOrCollapsed == 0) {
			expanded = false;
			// Measuring with no limits gives the header's natural height, which becomes the
			// collapsed height.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			header.measure(widthSpec, heightSpec);
			params.height = header.getMeasuredHeight();
		} else {
			expanded = true;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		setLayoutParams(params);
	}

	public void setStateChangeListener(PanelStateListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	public void setupView(int labelResId) {
		// A new panel starts expanded.
		expanded = true;
		panelsContainer = findViewById(R.id.sources_panels);
		contentUnavailable = findViewById(R.id.panel_content_unavail);
		header = findViewById(R.id.panel_header);
		header.setText(getContext().getString(labelResId));
		header.setOnClickListener(new h_2(this, 19));
	}
}
