/*
 * Reacts to view layout changes for three screens, chosen by kind. For the app manager it posts a
 * CoachMarkRunnable of kind 0 while the app-overflow coach-mark step is current. For the Roku
 * remote it recomputes the buttons' sizes, margins and rounded ripple masks from the new bounds,
 * and lays out an optional activation panel for the installed source. For show detail it may
 * dismiss the action popup, reschedule the backdrop layout and post ShowDetailUpdateTask work.
 * Each branch does nothing unless its fragment is attached and active.
 */
package app.appmanager;

import android.graphics.Bitmap;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.e_2;
import com.google.android.material.snackbar.a_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.SecondaryPrefsHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.show.BackdropShowEntry;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.roku.RokuRemoteFragment;
import app.seasons.ShowDetailFragment;
import app.seasons.ShowDetailUpdateTask;
import app.ui2.BaseAdFragment;

// kind selects the target: 0 app manager, 1 Roku remote, any other show detail
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    /**
     * The target must be the fragment type for the kind (AppManagerFragment for 0,
     * RokuRemoteFragment for 1, ShowDetailFragment otherwise), because onLayoutChange casts it
     * without a check.
     */
    public LayoutChangeListener(BaseAdFragment target, MainActivity activity, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
    }

    public final int kind;


    public final BaseAdFragment target;
    public final MainActivity activity;

    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0: {
                AppManagerFragment appManagerFragment = (AppManagerFragment) this.target;
                int i = appManagerFragment.NO_STATE;
                e_2.p(appManagerFragment, "this$0");
                MainActivity mainActivity = this.activity;
                e_2.p(mainActivity, "$activity");
                // Both the fragment state and the presence of a coach-mark helper are checked
                // before the step is looked at.
                if (appManagerFragment.isAttachedAndActive() && mainActivity.hasCoachmarkHelper()) {
                    if (mainActivity.isCoachmarkStep(R.string.coachMark_app_overflow)) {
                        // The anchor is not touched here; the posted CoachMarkRunnable checks
                        // again that the fragment is active before it uses the anchor.
                        Application.instance.post(new CoachMarkRunnable(appManagerFragment, 0));
                        break;
                    }
                }
                break;
            }
            case 1: {
                RokuRemoteFragment remoteFragment = (RokuRemoteFragment) this.target;
                MainActivity m = this.activity;
                // setLayoutParams below requests another layout; skipping bounds that did not
                // change stops that pass from redoing the same work over and over.
                if (remoteFragment.isAttachedAndActive() && !(left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom)) {
                    int width = right - left;
                    int height = bottom - top;
                    TypedValue outValue = new TypedValue();
                    m.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, outValue, true);
                    // The theme's colorControlHighlight is resolved once and reused as the colour
                    // of all four d-pad ripples.
                    int colorControlHighlight = outValue.data;
                    DisplayMetrics dm = remoteFragment.getResources().getDisplayMetrics();
                    float f = width;
                    // Aspect is height over width, capped at 1.52. For example, a 1080 by 1920 px
                    // view gives 1.78, which is capped to 1.52, so the row is made at most 1.52
                    // times as tall as it is wide.
                    float aspect = Math.min(((float) height) / f, 1.52f);
                    RelativeLayout.LayoutParams e = (RelativeLayout.LayoutParams) remoteFragment.binding.thirdRow.getLayoutParams();
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 450dp in pixels, which is
                    // 1350 px at density 3.
                    float maxWidth = TypedValue.applyDimension(1, 450.0f, dm);
                    // A view wider than 450dp clamps both the row width and the local width, so
                    // all the button sizes below scale from 450dp. A narrower view keeps its own
                    // width, and the row gets only a height.
                    if (f > maxWidth) {
                        width = (int) maxWidth;
                        e.width = width;
                        e.height = (int) (maxWidth * aspect);
                    } else {
                        e.height = (int) (f * aspect);
                    }
                    // Rule 13 with -1 is RelativeLayout.CENTER_IN_PARENT set to true, which
                    // centres the row.
                    e.addRule(13, -1);
                    remoteFragment.binding.thirdRow.setLayoutParams(e);
                    // width3 is a 16dp gap. padding is the width left after four gaps, one on each
                    // side of and between three button columns.
                    float width3 = TypedValue.applyDimension(1, 16.0f, dm);
                    float padding = width - (4.0f * width3);
                    // button size and length of the d-pad arms
                    int size = (int) padding / 3;
                    // With width 1080 px at density 3, width3 is 48, padding 888, size 296, size2
                    // 232 and radius 72. The constants scale those proportions to other widths.
                    int size2 = (int) ((232.0f * padding) / 888.0f);
                    // The corner radius grows with the button size, at 72 px for every 296 px.
                    float radius = size * 72.0f / 296.0f;
                    RelativeLayout.LayoutParams e2 = (RelativeLayout.LayoutParams) remoteFragment.binding.secondLabel.getLayoutParams();
                    // secondLabel is 8dp larger than a button in each dimension, which is 296 + 24
                    // = 320 px in the example above.
                    e2.height = ((int) TypedValue.applyDimension(1, 8.0f, dm)) + size;
                    e2.width = ((int) TypedValue.applyDimension(1, 8.0f, dm)) + size;
                    remoteFragment.binding.secondLabel.setLayoutParams(e2);
                    RelativeLayout.LayoutParams e3 = (RelativeLayout.LayoutParams) remoteFragment.binding.fourthIcon.getLayoutParams();
                    // fourthIcon is a horizontal arm: size2 wide and one button tall.
                    e3.width = size2;
                    e3.height = size;
                    remoteFragment.binding.fourthIcon.setLayoutParams(e3);
                    // RoundRectShape takes eight radii as x/y pairs, clockwise from the top-left
                    // corner, so only the two left corners are rounded here. As the ripple's mask,
                    // with no content layer, the shape limits the ripple to this outline.
                    float[] fArr = new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius};
                    ShapeDrawable oval = new ShapeDrawable(new RoundRectShape(fArr, null, null));
                    oval.getPaint().setColor(-1);
                    RippleDrawable rippleDrawable = new RippleDrawable(RokuRemoteFragment.createColorStateList(m, colorControlHighlight), null, oval);
                    remoteFragment.binding.fourthIcon.setBackground(rippleDrawable);
                    // sixthIcon is a vertical arm, one button wide and size2 tall.
                    RelativeLayout.LayoutParams e4 = (RelativeLayout.LayoutParams) remoteFragment.binding.sixthIcon.getLayoutParams();
                    e4.width = size;
                    e4.height = size2;
                    remoteFragment.binding.sixthIcon.setLayoutParams(e4);
                    // Only the top-left and top-right corners are rounded.
                    float[] fArr2 = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
                    ShapeDrawable oval2 = new ShapeDrawable(new RoundRectShape(fArr2, null, null));
                    oval2.getPaint().setColor(-1);
                    RippleDrawable rippleDrawable2 = new RippleDrawable(RokuRemoteFragment.createColorStateList(m, colorControlHighlight), null, oval2);
                    remoteFragment.binding.sixthIcon.setBackground(rippleDrawable2);
                    // fifthIcon is the second horizontal arm, shaped like fourthIcon.
                    RelativeLayout.LayoutParams e5 = (RelativeLayout.LayoutParams) remoteFragment.binding.fifthIcon.getLayoutParams();
                    e5.width = size2;
                    e5.height = size;
                    remoteFragment.binding.fifthIcon.setLayoutParams(e5);
                    // Only the top-right and bottom-right corners are rounded.
                    float[] fArr3 = new float[]{0f, 0f, radius, radius, radius, radius, 0f, 0f};
                    ShapeDrawable oval3 = new ShapeDrawable(new RoundRectShape(fArr3, null, null));
                    oval3.getPaint().setColor(-1);
                    RippleDrawable rippleDrawable3 = new RippleDrawable(RokuRemoteFragment.createColorStateList(m, colorControlHighlight), null, oval3);
                    remoteFragment.binding.fifthIcon.setBackground(rippleDrawable3);
                    // thirdIcon is the second vertical arm, shaped like sixthIcon.
                    RelativeLayout.LayoutParams e6 = (RelativeLayout.LayoutParams) remoteFragment.binding.thirdIcon.getLayoutParams();
                    e6.width = size;
                    e6.height = size2;
                    remoteFragment.binding.thirdIcon.setLayoutParams(e6);
                    // Only the bottom-right and bottom-left corners are rounded.
                    float[] fArr4 = new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius};
                    ShapeDrawable oval4 = new ShapeDrawable(new RoundRectShape(fArr4, null, null));
                    oval4.getPaint().setColor(-1);
                    RippleDrawable rippleDrawable4 = new RippleDrawable(RokuRemoteFragment.createColorStateList(m, colorControlHighlight), null, oval4);
                    remoteFragment.binding.thirdIcon.setBackground(rippleDrawable4);
                    // The four corner buttons are square and one button wide. Each has a 16dp side
                    // margin and a vertical margin of half a button plus 16dp, which is 148 + 48 =
                    // 196 px in the example. secondIcon keeps its left and bottom margins,
                    // eighthIcon its right and bottom, eleventhIcon its left and top, and
                    // fourteenthIcon its right and top.
                    RelativeLayout.LayoutParams e7 = (RelativeLayout.LayoutParams) remoteFragment.binding.secondIcon.getLayoutParams();
                    e7.height = size;
                    e7.width = size;
                    e7.setMargins((int) width3, 0, 0, (size / 2) + ((int) width3));
                    remoteFragment.binding.secondIcon.setLayoutParams(e7);
                    RelativeLayout.LayoutParams e8 = (RelativeLayout.LayoutParams) remoteFragment.binding.eighthIcon.getLayoutParams();
                    e8.height = size;
                    e8.width = size;
                    e8.setMargins(0, 0, (int) width3, (size / 2) + ((int) width3));
                    remoteFragment.binding.eighthIcon.setLayoutParams(e8);
                    RelativeLayout.LayoutParams e9 = (RelativeLayout.LayoutParams) remoteFragment.binding.eleventhIcon.getLayoutParams();
                    e9.height = size;
                    e9.width = size;
                    e9.setMargins((int) width3, (size / 2) + ((int) width3), 0, 0);
                    remoteFragment.binding.eleventhIcon.setLayoutParams(e9);
                    RelativeLayout.LayoutParams e10 = (RelativeLayout.LayoutParams) remoteFragment.binding.fourteenthIcon.getLayoutParams();
                    e10.height = size;
                    e10.width = size;
                    e10.setMargins(0, (size / 2) + ((int) width3), (int) width3, 0);
                    remoteFragment.binding.fourteenthIcon.setLayoutParams(e10);
                    // twelfthIcon, tenthIcon and seventhIcon take the button width and keep their
                    // own height.
                    RelativeLayout.LayoutParams e11 = (RelativeLayout.LayoutParams) remoteFragment.binding.twelfthIcon.getLayoutParams();
                    e11.width = size;
                    remoteFragment.binding.twelfthIcon.setLayoutParams(e11);
                    RelativeLayout.LayoutParams e12 = (RelativeLayout.LayoutParams) remoteFragment.binding.tenthIcon.getLayoutParams();
                    e12.width = size;
                    remoteFragment.binding.tenthIcon.setLayoutParams(e12);
                    RelativeLayout.LayoutParams e13 = (RelativeLayout.LayoutParams) remoteFragment.binding.seventhIcon.getLayoutParams();
                    e13.width = size;
                    remoteFragment.binding.seventhIcon.setLayoutParams(e13);
                    RelativeLayout.LayoutParams e14 = (RelativeLayout.LayoutParams) remoteFragment.binding.ninthIcon.getLayoutParams();
                    // The params for ninthIcon are finished by the branches below and applied
                    // once, after the source check.
                    e14.width = size;
                    long installSourceId = remoteFragment.installSourceId;
                    // An installSourceId of 0 skips the lookup, and ninthIcon is just centred
                    // horizontally.
                    if (installSourceId != 0) {
                        Source source;
                        try {
                            source = SourcesStorageHolder.INSTANCE.getSourceById(installSourceId);
                        } catch (Exception e16) {
                            // A lookup that throws is reported to Crashlytics and then handled
                            // like a missing source.
                            FirebaseCrashlytics.getInstance().recordException(e16);
                            source = null;
                        }
                        // show the activation button only when the source has an activation URL
                        if (source != null && source.getRoku_activation().getUrl() != null && !source.getRoku_activation().getUrl().isEmpty()) {
                            // With activation shown, ninthIcon gets the small rounded-square
                            // background, and bottomLayout becomes visible, two buttons plus one
                            // gap wide (2 × 296 + 48 = 640 px in the example).
                            remoteFragment.binding.ninthIcon.setBackground(ResourcesCompat.getDrawable(remoteFragment.getResources(), R.drawable.remote_rounded_small_square, Application.instance.getTheme()));
                            remoteFragment.binding.bottomLayout.setVisibility(0);
                            RelativeLayout.LayoutParams e15 = (RelativeLayout.LayoutParams) remoteFragment.binding.bottomLayout.getLayoutParams();
                            e15.width = size * 2 + (int) width3;
                            remoteFragment.binding.bottomLayout.setLayoutParams(e15);
                            // The logo is read only when isCached(source, 0) is true; otherwise
                            // null is passed to RoundedBitmapDrawableFactory.create.
                            Bitmap icon = SecondaryPrefsHolder.instance.isCached(source, 0) ? SecondaryPrefsHolder.instance.getBitmap(source) : null;
                            RoundedBitmapDrawable ricon = RoundedBitmapDrawableFactory.create(remoteFragment.getResources(), icon);
                            float dpPixel = (float) 6;
                            // The corner radius is 6dp in pixels, which is 18 px at density 3.
                            ricon.setCornerRadius(dm.density * dpPixel);
                            remoteFragment.binding.thirteenthIcon.setImageDrawable(ricon);
                            remoteFragment.binding.firstLabel.setText(source.getRoku_activation().getLabel());
                            remoteFragment.binding.thirdLabel.setText(source.getName());
                            // savedStateName is set to the same activation URL that the check
                            // above required to be non-empty.
                            remoteFragment.savedStateName = source.getRoku_activation().getUrl();
                            String sourceName = source.getName();
                            remoteFragment.binding.bottomLayout.setOnClickListener(new a_2(10, remoteFragment, sourceName));
                            remoteFragment.binding.firstIcon.setColorFilter(ContextCompat.getColor(m, R.color.remote_black_stroke));
                            remoteFragment.binding.firstIcon.setOnClickListener(new a_2(11, remoteFragment, e14));
                            // Rule 9 (ALIGN_PARENT_LEFT) and rule 2 (ABOVE secondIcon) move
                            // ninthIcon to the left, above the first corner button, with 16dp
                            // margins on three sides.
                            e14.addRule(9, -1);
                            e14.addRule(2, remoteFragment.binding.secondIcon.getId());
                            e14.setMargins((int) width3, (int) width3, 0, (int) width3);
                        } else {
                            // Rule 14 is CENTER_HORIZONTAL, the same placement as when there is no
                            // source.
                            e14.addRule(14, -1);
                        }
                    } else {
                        e14.addRule(14, -1);
                    }
                    remoteFragment.binding.ninthIcon.setLayoutParams(e14);
                }
                break;
            }
            default: {
                ShowDetailFragment showDetailFragment = (ShowDetailFragment) this.target;
                BackdropShowEntry backdropShowEntry = showDetailFragment.backdropEntry;
                MainActivity m2 = this.activity;
                // Show detail also needs the activity to be resumed before it does anything.
                if (showDetailFragment.isAttachedAndActive() && m2.resumed) {
                    if (showDetailFragment.actionDelegate != null && !(top == oldTop && bottom == oldBottom)) {
                        int height2 = bottom - top;
                        // The popup is dismissed only when the vertical bounds changed and the new
                        // height is below its yOffset. For example, a height that shrinks to 500
                        // with a yOffset of 600 dismisses it.
                        if (height2 < showDetailFragment.actionDelegate.yOffset) {
                            showDetailFragment.actionDelegate.dismiss();
                        }
                    }
                    // The backdrop layout is rescheduled unless restorePhase is 1, and only for a
                    // view with non-zero width and height.
                    if (1 != showDetailFragment.restorePhase) {
                        if ((left == right || top == bottom) ? false : true) {
                            showDetailFragment.scheduleBackdropLayout();
                        }
                    }
                    // Visibility 0 is View.VISIBLE, so the kind 0 update task is posted only while
                    // the ad view is showing.
                    if (showDetailFragment.getAdView().getVisibility() == 0) {
                        Application.instance.post(new ShowDetailUpdateTask(showDetailFragment, m2, 0));
                    }
                    // The kind 1 task is posted only while the episode coach mark has not been
                    // shown and the "coach_episode" preference is false.
                    if (!showDetailFragment.coachMarkShown && !LocalPrefsHolder.instance.getPrefBoolean("coach_episode")) {
                        Application.instance.post(new ShowDetailUpdateTask(showDetailFragment, m2, 1));
                    }
                }
                break;
            }
        }
    }
}
