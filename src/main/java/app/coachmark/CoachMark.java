/*
 * Positions and shows a hint bubble that points at an anchor view, placing it inside a container,
 * with both views located in parentView's coordinates. The caller sets parentView, container, the
 * anchor field and messageId, then calls show(), which inflates the layout, builds binding,
 * measures the text, chooses above or below, animates the bubble in and logs an analytics event.
 * setAnchor() later moves the shown bubble, reusing binding and anchorAbove.
 * CoachMarkDismissListener instances attached in show() remove it.
 */
package app.coachmark;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import app.ads2.AnalyticsTracker;

import com.welvibex.android.Application;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.coachmark.CoachMarkBackground;
import com.welvibex.androidapp.R;

final public class CoachMark {

    /**
     * Read by the dismiss listener to clear coachmarkHelper on its b_2; nulled on dismiss.
     */
    public androidx.core.view.inputmethod.a_2 host;
    public ViewGroup parentView; // contains both the anchor and the container

    /**
     * Receives the bubble in show(); margins are measured from its top-left corner, and its size
     * bounds where the bubble may go.
     */
    public ViewGroup container;
    public View anchor;
    /**
     * Null until show() builds it, so setAnchor() only works after show().
     */
    public com.google.android.datatransport.runtime.scheduling.persistence.a_2 binding;


    /**
     * -1 means unset and makes show() throw; the id also chooses the analytics label.
     */
    public int messageId = -1;
    /**
     * Integer.MIN_VALUE means no offset was given, and show() then uses half the anchor width,
     * negative when aligned right (width 100 gives -50).
     */
    public int arrowOffset = Integer.MIN_VALUE;
    /**
     * True anchors the bubble's right edge to the anchor's right edge with a right margin; false
     * anchors its left edge with a left margin.
     */
    public boolean alignRight = true;

    /**
     * show() recomputes this from the measured height; setAnchor() starts from the stored side and
     * flips only when that side does not fit.
     */
    public boolean anchorAbove;

    public final int basePadding = (int) Application.instance.getResources().getDimension(R.dimen.coachmark_padding);
    public final int textPadding = (int) Application.instance.getResources().getDimension(R.dimen.coachmark_text_padding);
    public final int drawablePadding = (int) Application.instance.getResources().getDimension(R.dimen.coachmark_drawable_padding);


     public CoachMark(androidx.core.view.inputmethod.a_2 host) {
        this.host = host;
    }
    /**
     * Moves a shown bubble to a new anchor without re-measuring, reusing the height that show()
     * stored in the layout params. offsetDescendantRectToMyCoords throws unless both anchor and
     * container are descendants of parentView.
     */
    public void setAnchor(View anchor) {
        this.anchor = anchor;

        Rect anchorHit = new Rect();
        anchor.getDrawingRect(anchorHit);
        parentView.offsetDescendantRectToMyCoords(anchor, anchorHit);
        int ay2 = anchorHit.top; // top edge of anchor
        int ay = anchor.getHeight() + ay2; // bottom edge of anchor
        int ax = anchorHit.left;

        int ch = ((FrameLayout)binding.e).getLayoutParams().height;

        Rect containerHit = new Rect();
        container.getDrawingRect(containerHit);
        parentView.offsetDescendantRectToMyCoords(container, containerHit);
        int cy = containerHit.top;
        int cx = containerHit.left;

        ax = ax - cx;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((FrameLayout)binding.e).getLayoutParams();
        int finalTopMargin;
        int finalLeftMargin;
        int finalRightMargin;

        finalLeftMargin = params.leftMargin;
        finalRightMargin = params.rightMargin;
        if (alignRight) {
            // Example: container width 1080, relative ax 900 and anchor width 100 give right
            // margin 80, lining up the right edges.
            finalRightMargin = container.getWidth() - (ax + anchor.getWidth());
        } else {
            finalLeftMargin = ax;
        }
        // Above puts the bubble's bottom at the anchor's top, overlapped by the draw padding.
        // Example: anchor top 300, container top 100, height 200 and padding 10 give margin 10;
        // anchor top 250 gives -40, so the bubble flips below.
        if (anchorAbove) {
            //noinspection ConstantConditions
            finalTopMargin = ay2 - cy - ch + ((CoachMarkBackground)binding.c).getDrawPadding();
            // if the CoachMark cannot fit, show it below.
            if (finalTopMargin < 0) {
                anchorAbove = false;
                finalTopMargin = ay - cy - ((CoachMarkBackground)binding.c).getDrawPadding();
            }
        } else {
            // place the CoachMark below the anchor
            finalTopMargin = ay - cy - ((CoachMarkBackground)binding.c).getDrawPadding();
            // if the CoachMark cannot fit, show it above.
            if (finalTopMargin+ch > container.getHeight()) {
                anchorAbove = true;
                //noinspection ConstantConditions
                finalTopMargin = ay2 - cy - ch + ((CoachMarkBackground)binding.c).getDrawPadding();
            }
        }
        // Params are reapplied and the arrow redrawn only when a margin changed, so an unchanged
        // position requests no new layout.
        if (finalTopMargin != params.topMargin ||
                finalLeftMargin != params.leftMargin ||
                finalRightMargin != params.rightMargin ) {
            params.topMargin = finalTopMargin;
            params.leftMargin = finalLeftMargin;
            params.rightMargin = finalRightMargin;
            ((FrameLayout)binding.e).setLayoutParams(params);
            ((CoachMarkBackground)binding.c).setArrowPlacement(!anchorAbove, alignRight);
        }
    }


    /**
     * Needs messageId, anchor and container (checked) and parentView (unchecked); each call
     * inflates and adds a new bubble and replaces binding.
     */
    public void show() {

        if (messageId == -1 || anchor == null || container == null) {
            throw new IllegalArgumentException("Message, Container and Anchor must be set");
        }

        Rect anchorHit = new Rect();
        anchor.getDrawingRect(anchorHit);
        parentView.offsetDescendantRectToMyCoords(anchor, anchorHit);
        int ay = anchorHit.bottom; // bottom edge
        int ax = anchorHit.left;   // left edge
        int xh = anchor.getHeight();

        Rect containerHit = new Rect();
        container.getDrawingRect(containerHit);
        parentView.offsetDescendantRectToMyCoords(container, containerHit);

        int cy = containerHit.top;
        int cx = containerHit.left;

        int yPos = ay - cy;
        int xPos = ax - cx;
        int ah = arrowOffset;
        if (ah == Integer.MIN_VALUE) {
            ah = (alignRight ? -anchor.getWidth() : anchor.getWidth())/2;
        }

        LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater it returns quietly, showing nothing and leaving binding unset.
        if (inflater == null) {
            return;
        }
        // attachToRoot false lets the container supply layout params, while the view is added only
        // after it is placed and animated.
        View view = inflater.inflate(R.layout.coach_mark, container, false);

        // look up the views of the layout, remembering which one is missing
        int missingId = R.id.coachBackground;
        CoachMarkBackground background = (CoachMarkBackground) ViewBindings.findChildViewById(view, R.id.coachBackground);
        FrameLayout coachMarkView = null;
        RobotoTextView coachText = null;
        if (background != null) {
            missingId = R.id.coachMarkView;
            coachMarkView = (FrameLayout) ViewBindings.findChildViewById(view, R.id.coachMarkView);
            if (coachMarkView != null) {
                missingId = R.id.coachText;
                coachText = (RobotoTextView) ViewBindings.findChildViewById(view, R.id.coachText);
            }
        }
        // coachText is null in every failure case, because each lookup runs only after the
        // previous one succeeded.
        if (coachText == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        FrameLayout root = (FrameLayout) view;
        binding = new com.google.android.datatransport.runtime.scheduling.persistence.a_2(root, background, root, coachMarkView, coachText, 5);
        ((RobotoTextView)binding.f).setText(messageId);
        // xPos and yPos are the coordinates of the anchor relative to the container.

        // place the CoachMark in the appropriate location
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((FrameLayout)binding.e).getLayoutParams();

        // mutate() gives this drawable its own state, so alpha 92 of 255 does not dim other uses
        // of the icon.
        Drawable d = ResourcesCompat.getDrawable(anchor.getResources(), R.drawable.ic_close_black_24dp, Application.instance.getTheme()).mutate();
        d.setAlpha(92);
        if (alignRight) {
            params.gravity = Gravity.END;
            params.rightMargin = container.getWidth() - (xPos+anchor.getWidth());
            // show cancel button on the left if aligned to right
            ((RobotoTextView)binding.f).setCompoundDrawablesWithIntrinsicBounds(d,null, null, null);
            ((RobotoTextView)binding.f).setPadding(basePadding,
                    ((RobotoTextView)binding.f).getPaddingTop(),textPadding,
                    ((RobotoTextView)binding.f).getPaddingBottom());
        } else {
            params.gravity = Gravity.START;
            params.leftMargin = xPos;
            // show cancel button on right if aligned to left
            ((RobotoTextView)binding.f).setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            ((RobotoTextView)binding.f).setPadding(textPadding,
                    ((RobotoTextView)binding.f).getPaddingTop(),basePadding,
                    ((RobotoTextView)binding.f).getPaddingBottom());
        }
        ((RobotoTextView)binding.f).setCompoundDrawablePadding(drawablePadding); // pad the drawables
        // The text wraps within the room the container has beside the anchor: left of the anchor's
        // right edge when aligned right, right of its left edge otherwise.
        int room = alignRight ? xPos + anchor.getWidth() : container.getWidth() - xPos;
        ((RobotoTextView)binding.f).measure(View.MeasureSpec.makeMeasureSpec(room, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        // Example: aligned right with xPos 900 and anchor width 100, the text may be up to 1000
        // wide; aligned left in a 1080-wide container, it may be up to 180.
        int ch = ((RobotoTextView)binding.f).getMeasuredHeight();
        int cw = ((RobotoTextView)binding.f).getMeasuredWidth();

        // Example: yPos 900, ch 200 and container height 1000 give 1100 > 1000, so the bubble goes
        // above, with top margin 900 - 200 - 40 (anchor height) + 10 (padding) = 670.
        anchorAbove = yPos + ch > container.getHeight();
        if (anchorAbove) {
            // place the CoachMark above the anchor.
            params.topMargin = yPos-ch-xh +((CoachMarkBackground)binding.c).getDrawPadding();
        } else {
            // place the CoachMark below the anchor
            params.topMargin = yPos-((CoachMarkBackground)binding.c).getDrawPadding();
        }
        params.width = cw;
        params.height = ch;
        ((FrameLayout)binding.e).setLayoutParams(params);

        // set size of background to be that of this view; only the height changes...
        ViewGroup.LayoutParams viewParams = ((CoachMarkBackground)binding.c).getLayoutParams();
        viewParams.height = ch;
        ((CoachMarkBackground)binding.c).setLayoutParams(viewParams);

        ((CoachMarkBackground)binding.c).setArrowPlacement(!anchorAbove, alignRight);
        ((CoachMarkBackground)binding.c).arrowOffset = ah;

        // Pivots are absolute pixels at the arrow, so the bubble grows out of it: a negative
        // offset counts from the right edge (cw 400 and ah -50 give 350), and y is the bottom edge
        // when above and the top when below.
        float px = ah >= 0 ? ah : cw+ah;
        float py = anchorAbove ? ch : 0;
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, px, py);
        animation.setDuration(250);
        animation.setInterpolator(new LinearInterpolator());
        ((FrameLayout)binding.e).startAnimation(animation);

        // add view to the container
        container.addView(binding.d());
        // The added view gets which 0, logged as an outside click; the other listener gets 1,
        // logged as a direct click.
        binding.d().setOnClickListener(new CoachMarkDismissListener(this, 0));
        ((FrameLayout)binding.e).setOnClickListener(new CoachMarkDismissListener(this, 1));

        // Other message ids show the bubble with no analytics event.
        if (R.string.coachMark_browse_movie == messageId) {
            AnalyticsTracker.sendGaEvent("Coachmarks", null, "Browse Movies", "Coachmark shown", 0);
        } else if (R.string.coachMark_browse_show == messageId) {
            AnalyticsTracker.sendGaEvent("Coachmarks", null, "Browse Shows", "Coachmark shown", 0);
        } else if (R.string.coachMark_app_overflow == messageId) {
            AnalyticsTracker.sendGaEvent("Coachmarks", null, "App Manager", "Coachmark shown", 0);
        } else if (R.string.coachMark_show == messageId) {
            AnalyticsTracker.sendGaEvent("Coachmarks", null, "Show Page", "Coachmark shown", 0);
        } else if (R.string.roku_coachmark == messageId) {
            AnalyticsTracker.sendGaEvent("Coachmarks", null, "Remote Control", "Coachmark shown", 0);
        }
    }

}
