/*
 * Decides what a back press does in MainActivity, checking conditions in a fixed order and
 * stopping at the first that applies. A running poster transition is dismissed, an ad fragment may
 * refuse, a main-screen fragment is popped, and an unfinished intro is closed, skipped or
 * replayed. Otherwise it tries to slide the top fragment's poster back to its place in the
 * fragment beneath. When that is not possible it pops the back stack, and once the stack is empty
 * it disables itself and re-dispatches the press. Throughout, it reads and writes shared
 * MainActivity fields and LocalPrefsHolder intro state.
 */
package app.ui2;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.PosterTransitionData;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.PosterTransition;
import com.welvibex.androidapp.R;
import anim.BackTransitionListener;
import app.browse.filter.FilteredBrowseFragment;
import app.intro.GetStartedFragment;
import app.intro.PremiumIntroFragment;
import app.ui.listeners.MovieDetailFragment;
import app.ui.listeners.MovieInfoFragment;
import app.seasons.ShowDetailFragment;
import transition.PosterTransitionDest;
import app.ads2.ContentSource;

public final class MainBackPressedCallback extends OnBackPressedCallback {

    public final MainActivity activity;

    public MainBackPressedCallback(MainActivity activity) {
        // The callback starts enabled and is turned off only when the stack empties or the
        // activity is destroyed.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {

        // A poster transition that is already in progress consumes the press, and nothing below
        // runs.
        if (activity.posterTransitionState != null) {
            MainActivity.dismissPosterTransition(activity);
            return;
        }

        Fragment activeFragment = activity.getBackStackFragment(0);
        // An ad fragment whose canGoBack is false swallows the press entirely.
        if (activeFragment instanceof BaseAdFragment) {
            if (!((BaseAdFragment) activeFragment).canGoBack()) {
                return;
            }
        }

        // Start top of the animated overlay: for example, offset 0, toolbar 56 and inset 24 give
        // 80. A ColorDrawable toolbar with alpha under 200 of 255 counts as see-through, so the
        // overlay then starts at 0.
        int overlayTop = activity.toolbarOffset + (activity.toolbarHeight + activity.getInsetTop());
        Drawable toolbarBg = ((Toolbar) activity.binding.toolbar).getBackground();
        if (toolbarBg instanceof ColorDrawable) {
            if (((ColorDrawable) toolbarBg).getAlpha() < 200) {
                overlayTop = 0;
            }
        }

        activity.updateDrawerProfile();
        activity.updateDrawerLoginState();

        Fragment introDialog = activity.getMainScreenFragment();
        // A main-screen fragment is closed by itself, and the rest of the logic is skipped.
        if (introDialog != null) {
            activity.popMainScreen();
        } else {
            float alpha = 0;

            PosterTransition transition = (PosterTransition) activity.binding.posterTransition;
            // The fade alpha is captured before the reset, so it can seed the slide below or
            // trigger a dismiss.
            boolean isTransitionShowing = transition.firstListener != null || transition.secondListener != null;
            if (isTransitionShowing) {
                alpha = transition.getCurrentAlphaValue();
                ((PosterTransition) activity.binding.posterTransition).reset();
            }

            boolean shouldShowIntro = false;

            // remove the coach marks
            View coachView = activity.binding.drawerLayout.findViewById(R.id.coachView);
            if (coachView != null) {
                ((ViewManager) coachView.getParent()).removeView(coachView);
            }
            View coachPanel = activity.binding.drawerLayout.findViewById(R.id.coachClickPanel);
            if (coachPanel != null) {
                ((ViewManager) coachPanel.getParent()).removeView(coachPanel);
            }

            shouldShowIntro = activeFragment instanceof GetStartedFragment ||
                    activeFragment instanceof PremiumIntroFragment;

            // Back on an intro screen for a first-time user who hasn't finished the intro: the
            // intro is skipped when the user is logged in, otherwise the activity closes.
            if (shouldShowIntro && activity.firstTimeUser
                    && !LocalPrefsHolder.instance.isWatched()) {
                if (StorageHolder.INSTANCE.isLoggedIn()) {
                    LocalPrefsHolder.instance.setIntroductionShown(true);
                    activity.skipIntro();
                } else {
                    activity.finish();
                }

                return;
            }

            Drawable poster = null;
            Rect posterRect = null;
            RectF srcRect = null;
            int orientation = 0;
            int toolbarPosition = 0;
            Point contentOffset = new Point();
            Long dataTimestamp = 0L;
            // The fragment at back-stack index 1. Whether it is a ContentSource decides if the
            // toolbar shift is taken out of the source rectangle.
            Fragment lastFragment = activity.getBackStackFragment(1);
            boolean lastFragmentIsTransition = lastFragment instanceof ContentSource;

            // With the intro unfinished, GET_STARTED closes the activity and GET_NOTIFIED skips
            // the rest of the intro.
            if (!LocalPrefsHolder.instance.isWatched()) {
                IntroductionStep introStep = LocalPrefsHolder.instance.getIntroStep();
                if (introStep == IntroductionStep.GET_STARTED) {
                    activity.finish();
                    return;
                }
                if (introStep == IntroductionStep.GET_NOTIFIED) {
                    activity.resetToolbar();
                    activity.skipIntro();
                    activity.setToolbarPosition(0, null, this.hashCode());
                    return;
                }

                // Leaving an intro screen that sits above a non-intro fragment replays the stored
                // previous step, read from prefs with GET_STARTED as the default. A stored DRAWER
                // step instead marks the intro watched and falls through to a normal back.
                if (activity.getBackStackFragment(0) instanceof IntroStepProvider
                        && !(lastFragment instanceof IntroStepProvider)) {
                    IntroductionStep introStep2 = IntroductionStep.values()[
                            LocalPrefsHolder.instance.getPrefs().getInt(
                                    "field_if_prev_step_number", IntroductionStep.GET_STARTED.ordinal()
                            )
                            ];

                    if (IntroductionStep.DRAWER != introStep2) {
                        activity.setToolbarPosition(0, null, this.hashCode());
                        // SAVE_FAVORITES without a logged-in user replays from one step
                        // earlier.
                        if (IntroductionStep.SAVE_FAVORITES == introStep2 && !StorageHolder.INSTANCE.isLoggedIn()) {
                            activity.getIntroductionFlow().h(activity, introStep2.getPrev(), true, introStep2.getPrev().getPrev(), null);
                        } else {
                            activity.getIntroductionFlow().h(activity, introStep2, true, introStep2.getPrev(), null);
                        }
                        return;
                    }
                    LocalPrefsHolder.instance.setIfWatched(true);
                    activity.clearIntroState();
                }

            } else {
                // A finished intro that still holds a flow object is cleared when the main tabs
                // lie beneath.
                if (lastFragment instanceof MainTabsFragment) {
                    if (activity.introductionFlow != null) {
                        activity.clearIntroState();
                    }
                }
            }

            if (activeFragment instanceof ContentSource) {
                PosterTransitionData posterData = ((ContentSource) activeFragment).getPosterTransition();
                // A null result leaves srcRect and poster null, which turns the animation off
                // below.
                if (posterData != null) {
                    contentOffset = posterData.getContentOffset();
                    dataTimestamp = posterData.getDataTimestamp();
                    orientation = posterData.getScreenOrientation();
                    srcRect = posterData.getBounds();
                    // When the fragment beneath is not a ContentSource, both edges move up by the
                    // toolbar position: top 300 and bottom 500 with position 40 become 260 and
                    // 460.
                    if (!lastFragmentIsTransition) {
                        // the source position to ignore the toolbar!
                        srcRect.top -= posterData.getToolbarPosition();
                        srcRect.bottom -= posterData.getToolbarPosition();
                    }

                    posterRect = new Rect();
                    ((ContentSource) activeFragment).computePosterBounds(activity, posterRect);
                    // The backdrop drawable goes to the animation, and the fragment's own poster
                    // is hidden.
                    poster = ((ContentSource) activeFragment).getBackdropDrawable();
                    ((ContentSource) activeFragment).hidePoster();
                    toolbarPosition = posterData.getToolbarPosition();
                }
            }
            // The destination top starts below the inset and the toolbar. Detail screens beneath
            // add the toolbar position, and every PosterTransitionDest adds its own toolbar
            // offset.
            int top = activity.getInsetTop() + activity.toolbarHeight;
            Point destOffset = new Point();
            // The slide is kept only if the poster still reaches below the top of the screen and a
            // timestamp exists. When srcRect is null, short-circuit evaluation skips posterRect,
            // which is then null too.
            if ((srcRect == null || posterRect.bottom > 0) && dataTimestamp != null) {
                if (lastFragment instanceof PosterTransitionDest) {
                    PosterTransitionDest dest = (PosterTransitionDest) lastFragment;
                    Insets insets = activity.systemInsets;
                    if (insets != null) {
                        destOffset = dest.getContentOffset(insets, activity.systemGestureRects);
                    }
                    if (lastFragment instanceof MovieDetailFragment || lastFragment instanceof ShowDetailFragment) {
                        top += toolbarPosition;
                    }
                    top = dest.getToolbarOffset(activity) + top;
                    Long dataTime = dest.getDataTimestamp(activity);
                    // Destination data that is newer or unknown drops the slide; for example,
                    // source timestamp 100 against destination 120 clears srcRect and poster.
                    if (dataTime == null || dataTime > dataTimestamp) {
                        srcRect = null;
                        poster = null;
                    }
                }
            } else {
                srcRect = null;
                poster = null;
            }

            boolean hasPoster = srcRect != null && poster != null;
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            // The operands are plain booleans, so all three must hold: the orientation recorded in
            // the poster data, a poster to draw, and no transition already running.
            boolean needTransition = orientation == currentOrientation & hasPoster & !activity.transitioning;

            if (needTransition) {

                // The target moves by the gap between the destination and source content offsets:
                // destination (0,50) against source (0,20) shifts it down 30.
                int offsetX = destOffset.x - contentOffset.x;
                int offsetY = destOffset.y - contentOffset.y;
                srcRect.left += offsetX;
                srcRect.top += offsetY;
                srcRect.right += offsetX;
                srcRect.bottom += offsetY;

                if (activity.hasBottomOverlay()) {
                    activity.removeBottomOverlay(null);
                }

                // display only when the top is below the tab area
                if (posterRect.top > overlayTop && posterRect.top > top) {
                    overlayTop = top;
                }

                // Added after this callback, transitionBackCallback takes priority in the
                // dispatcher. While transitioning stays set, later presses cannot start another
                // slide.
                activity.getOnBackPressedDispatcher().addCallback(activity.transitionBackCallback);
                activity.transitioning = true;
                ((PosterTransition) activity.binding.posterTransition).setVisibility(View.VISIBLE);
                PosterTransition posterView = (PosterTransition) activity.binding.posterTransition;
                BackTransitionListener listener = new BackTransitionListener(activity, lastFragmentIsTransition);
                posterView.stopped = false;
                posterView.poster = poster;
                posterView.startRect.set(posterRect);
                posterView.endRect.set(srcRect);
                posterView.alphaOffset = alpha;
                posterView.startTop = overlayTop;
                posterView.endTop = top;
                posterView.fourthListener = listener;
                posterView.slideAnimator.start();
                return;
            }

            // A fade caught part-way, with alpha above 0, that did not turn into a slide is
            // dismissed.
            if (alpha > 0) {
                MainActivity.dismissPosterTransition(activity);
            }

            activity.setToolbarPosition(0, null, this.hashCode());
            // A filtered browse screen lets the activity handle back, unless a MovieInfoFragment
            // lies beneath it.
            if (activeFragment instanceof FilteredBrowseFragment && !(lastFragment instanceof MovieInfoFragment)) {
                activity.handleBackNavigation(activeFragment);
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                Fragment last = activity.getBackStackFragment(0);
                // An ad fragment's cached files are cleared before it is popped.
                if (last instanceof BaseAdFragment) {
                    ((BaseAdFragment) last).clearCacheFiles();
                }
            }
            // Popping immediately makes the entry count below already reflect this press.
            fm.popBackStackImmediate();
            // With an empty stack or a destroyed activity, the press is re-dispatched with this
            // callback disabled, so other handlers or the default behavior take it.
            if (fm.getBackStackEntryCount() == 0 || activity.destroyed) {
                this.setEnabled(false);
                // Disabling first keeps onBackPressed from calling this same callback again.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }

            activity.updateRokuCoachmark();
            activity.updatePremiumButton();

            // The new top is read after the pop. During an intro, its step and previous step are
            // saved to prefs, so the flow follows the screen now visible.
            activeFragment = activity.getBackStackFragment(0);
            if (activity.introductionFlow != null) {
                if (activeFragment instanceof IntroStepProvider) {
                    IntroductionStep step = ((IntroStepProvider) activeFragment).getIntroStep();
                    LocalPrefsHolder.instance.setIntroStep(step);
                    LocalPrefsHolder.instance.setPrevIntroStep(step.getPrev());
                }
            }

            FragmentTransaction ft = fm.beginTransaction();
            // updateForFragment runs for the new top fragment, and the surrounding transaction is
            // committed right after.
            activity.updateForFragment(activity.getBackStackFragment(0));
            ft.commit();
        }
    }
}
