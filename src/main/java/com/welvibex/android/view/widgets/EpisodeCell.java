/*
 * Renders one episode row: a header with the episode name, number and a watched mark tinted by
 * stored history, plus a lazily inflated expandable section with air date, description, backdrop
 * image, a watched toggle and playback-source panels. bind() stores the row's data, refreshes the
 * header, then either refreshes the already inflated section or inflates it when the episode is
 * expanded. The episode's expanded flag decides the section's state; toggleExpanded() flips it and
 * animates the container height on this cell with CollapseAnimation. Source rows are split into a
 * native group (compatible sources) and a foreign group, with an "unavailable" panel when no
 * native row shows. Rows are recycled by index inside each group, with their SourcePanelHolder
 * kept in the view tag. headerBinding and marginsProvider are never assigned here, so callers must
 * set them before bind() or onAttachedToWindow(), which dereference them.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.viewbinding.ViewBindings;

import app.browse.filter.CollapseAnimation;
import app.binding.EpisodeCellBinding;
import app.binding.PanelSectionBinding;
import app.browse.DeferredAction;
import app.callbacks.DeviceIdentifiers;
import app.ads2.AnalyticsTracker;
import app.ads2.DateFormatter;
import app.ads2.ImageLoader;
import app.ads2.ImageType;
import margins.MarginsProvider;
import app.ads2.VideoUtils;
import app.config.DataManager;
import app.ui2.AnimationHandler;
import app.ui2.LayoutChangeListener;
import app.data.request.AppInfoClickHandler;
import app.data.request.ItemActions;
import app.data.request.PlaybackCallback;
import app.data.request.SourceLauncher;
import app.data.cache.HistoryLogger;
import app.data.cache.WatchlistHolder;

import com.google.android.gms.cast.framework.media.widget.b;
import com.google.android.material.snackbar.a_2;
import com.google.firebase.components.p_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.SourceAddOn;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.roku.CastDiscovery;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import episodes.ClickListener;
import app.episodes.ProgressProvider;
import views.SourceEntry;
import panel.SourcePanelHolder;
import episodes.StateChangeListener;

import app.util.ViewUtils;

import java.util.Collections;
import java.util.List;

public class EpisodeCell extends RelativeLayout {

    /**
     * Sent as the numeric value of every source impression event in toggleExpanded.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Same 300 ms as the duration set on the toggle animation.
     */
    public static final int ANIMATION_DURATION = 300;
    /**
     * When non-null, setupExpandableViews puts a click listener on the native-unavailable
     * container.
     */
    public ProgressProvider clickListener;
    public Show show;
    /**
     * Passed unchanged to the tap handler of each source row.
     */
    public String pageSource;
    /**
     * Read-only view over the list given to bind; passed to every source row's tap handler.
     */
    public List sourceList;

    /**
     * Applied to the backdrop view each time the expandable views are refreshed.
     */
    public float backdropRatio;
    /**
     * Supplies the header views that bind fills and the getters return; must be set before bind
     * runs.
     */
    public p_2 headerBinding;


    /**
     * Row position passed through to each source row's tap handler.
     */
    public int position;
    public ItemActions listener;


    /**
     * The main activity.
     */
    public MainActivity activity;

    /**
     * Created when the expandable views are inflated and attached to every toggle animation; null
     * before that.
     */
    public AnimationHandler animationListener;

    /**
     * Set when a running animation was cancelled.
     */
    public boolean animating;

    /**
     * Cleared on every bind, so setNotifyOnAnimationStep must be called after bind to take effect.
     */
    public boolean notifyOnAnimationStep;

    /**
     * Gives the left and right padding applied to the header and the expandable container; must be
     * set before bind.
     */
    public MarginsProvider marginsProvider;

    /**
     * Its expanded flag decides the section's state across rebinds, and it also carries the saved
     * state of both source panels.
     */
    public EpisodeShow episode;

    /**
     * One loader per cell; loadBackdrop resets it before each request, so a reused cell replaces
     * the previous episode's request.
     */
    public final ImageLoader backdropLoader = new ImageLoader();

    /**
     * Stored in the loader state as the default width.
     */
    public int imageIndex;

    /**
     * Set by loadBackdrop and cleared when a collapsed episode is bound, so the next expand loads
     * the backdrop again.
     */
    public boolean backdropLoaded;

    /**
     * One-shot flag, consumed by the next onAttachedToWindow.
     */
    public boolean clickOnAttach;
    public PlaybackCallback settings;
    /**
     * Null until inflateExpandableViews runs; bind and updateExpandedHeight check it before use.
     */
    public EpisodeCellBinding expandableBinding;

    /**
     * Shared by the watch button of the expandable section.
     */
    public final b watchClickListener = new b(this, 2);

    public EpisodeCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Casts the view to TextView before rechecking truncation, so a view of any other type throws
     * ClassCastException.
     */
    public static void onDescriptionLayoutChanged(final EpisodeCell cell, final View view) {
        cell.setupDescriptionReadMore((TextView) view);
    }

    /**
     * Shows the "read more" button only while the description text is truncated.
     */
    private void setupDescriptionReadMore(final TextView view) {
        // Nothing to check when the view is absent.
        if (view == null) {
            return;
        }
        final boolean truncated = ViewUtils.isTextTruncated(view);
        // The same listener serves both the description and the button, so tapping either one does
        // the same thing.
        final a_2 readMoreListener = new a_2(16, this, view);
        if (truncated) {
            view.setOnClickListener(readMoreListener);
            expandableBinding.readMoreButton.setVisibility(View.VISIBLE);
            expandableBinding.readMoreButton.setOnClickListener(readMoreListener);
        } else {
            // The button is hidden only when no animation is running on it, so a running animation
            // is not cut short by hiding the view.
            final Animation animation = expandableBinding.readMoreButton.getAnimation();
            if (animation == null || !animation.hasStarted() || animation.hasEnded()) {
                expandableBinding.readMoreButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // The episode must already be bound, since updateExpandedHeight reads it.
        super.onAttachedToWindow();
        updateExpandedHeight();
        // The flag is cleared before posting so a later re-attach does not repeat the action;
        // posting runs it after the current attach pass.
        if (clickOnAttach) {
            clickOnAttach = false;
            post(new DeferredAction(this,7));
        }
    }

    /**
     * Rebinds a possibly recycled cell; every argument replaces the previous item's value, and
     * sourceList must not be null because it is wrapped.
     */
    public final void bind(final MainActivity activity,
                  final int position, final ItemActions listener, final Show show, final String pageSource, final List sourceList, final EpisodeShow episode, final int imageIndex, final float backdropRatio, final ProgressProvider clickListener, final PlaybackCallback settings) {

        // A recycled cell may still be running the previous item's expand or collapse animation;
        // it is cancelled and animating is set.
        final Animation oldAnim = getAnimation();
        if (oldAnim != null && !oldAnim.hasEnded()) {
            oldAnim.cancel();
            animating = true;
        }

        this.activity = activity;
        this.position = position;
        this.listener = listener;
        this.clickListener = clickListener;
        this.show = show;
        this.pageSource = pageSource;
        // Wraps rather than copies, so later changes to the caller's list still show through this
        // view.
        this.sourceList = Collections.unmodifiableList(sourceList);
        this.episode = episode;

        notifyOnAnimationStep = false;

        this.imageIndex = imageIndex;
        this.backdropRatio = backdropRatio;
        this.settings = settings;

        // A null flag means nothing is stored: the row shows as unwatched and
        // WatchlistHolder.defaults.enqueueFavorite is called with the show and episode details.
        Boolean bool = HistoryLogger.instance.getEpisodeFlag(episode.seasonNumber, show.getId(), episode.getId());
        if (null == bool) {
            bool = false;
            WatchlistHolder.defaults.enqueueFavorite(show.getId(), show.getName(), episode.seasonNumber, episode.getId(), episode.getName(), null);
        }

        // The header mark uses the orange tint when watched and the not-watched tint otherwise.
        if (bool) {
            ((ImageView) headerBinding.h).setColorFilter(getResources().getColor(R.color.app_orange));
        } else {
            ((ImageView) headerBinding.h).setColorFilter(getResources().getColor(R.color.episode_not_watched_mark));
        }

        ((TextView) headerBinding.e).setText(episode.getName());

        ((TextView) headerBinding.d).setText(String.valueOf(episode.getNumber()));

        // Padding is set only when the left or right value differs, keeping top and bottom as they
        // are.
        int left = marginsProvider.getLeftMargin();
        int right = marginsProvider.getRightMargin();
        if (((View) headerBinding.f).getPaddingLeft() != left || ((View) headerBinding.f).getPaddingRight() != right) {
            ((View) headerBinding.f).setPadding(left, ((View) headerBinding.f).getPaddingTop(), right, ((View) headerBinding.f).getPaddingBottom());
        }

        // A recycled cell with inflated views is refreshed in place; a collapsed episode on a
        // fresh cell inflates nothing until it is expanded. inflateExpandableViews itself ends
        // with setupExpandableViews.
        if (expandableBinding != null) {
            setupExpandableViews(bool);
        } else {
            if (episode.getExpanded()) {
                inflateExpandableViews();
            }
        }
    }

    /**
     * Makes the expandable container's height and visibility match the expanded state.
     */
    public final void updateExpandedHeight() {
        // Expanded: the section is inflated if needed and its height restored to WRAP_CONTENT,
        // undoing a fixed height left by a collapse. Collapsed: the container is only set to GONE
        // when inflated and not already gone.
        if (episode.getExpanded()) {
            if (expandableBinding == null) {
                inflateExpandableViews();
            }
            final ViewGroup.LayoutParams params = expandableBinding.container.getLayoutParams();
            if (LayoutParams.WRAP_CONTENT != params.height) {
                params.height = LayoutParams.WRAP_CONTENT;
                expandableBinding.container.setLayoutParams(params);
            }
        } else {
            if (expandableBinding != null && View.GONE != expandableBinding.container.getVisibility()) {
                expandableBinding.container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collapsing needs inflated views; an expanded episode always has them, because bind and
     * updateExpandedHeight inflate for expanded episodes.
     */
    public final void toggleExpanded() {
        final Animation oldAnim = getAnimation();
        if (oldAnim != null && !oldAnim.hasEnded()) {
            oldAnim.cancel();
            animating = true;
        }

        final Animation a;
        if (episode.getExpanded()) {
            episode.setExpanded(false);
            // Collapse animates from the container's current height down to 0.
            a = new CollapseAnimation(this, expandableBinding.container.getHeight(), 0);
        } else {
            episode.setExpanded(true);
            if (expandableBinding == null) {
                inflateExpandableViews();
            }
            // The backdrop is loaded lazily on the first expand after a collapsed bind.
            if (!backdropLoaded) {
                loadBackdrop();
            }
            //make sure we measure it in the right width
            final int wSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so the container reports its full
            // natural height; e.g. width 1080 with 32 px padding each side measures at exactly
            // 1016.
            expandableBinding.container.measure(wSpec, 0);
            final int target = expandableBinding.container.getMeasuredHeight();

            // Starts from the current height, which is 0 when fully collapsed or a partial height
            // when a running animation was just cancelled.
            a = new CollapseAnimation(this, expandableBinding.container.getHeight(), target);

            //log an impression for each source of the episode
            if (episode.getSource() != null) {
                // One event per source, with the source id as label, the "Show Page" field and
                // DEFAULT_VALUE.
                for (int i = 0; i < episode.getSource().size(); i++) {
                    AnalyticsTracker.sendGaEvent("Source Impression", null, String.valueOf(((Source) episode.getSource().get(i)).getId()), "Show Page", DEFAULT_VALUE);
                }
            }
        }

        // Fill-after keeps the final animated state once the 300 ms run ends.
        a.setDuration(300);
        a.setAnimationListener(animationListener);
        a.setFillAfter(true);
        // The animation runs on the cell itself, which is why bind and this method look at
        // getAnimation() to cancel it.
        this.startAnimation(a);
    }

    /**
     * Every call adds another copy of the section as a child, so callers invoke it only while
     * expandableBinding is null.
     */
    public final void inflateExpandableViews() {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.episode_show_expandable_views, this, false);
        addView(root);

        // id of the first required view that is missing, 0 if all were found
        int missingId = 0;
        // Each lookup breaks out with the first missing id, and the binding is built only when
        // every required view was found.
        bindViews:
        {
            final RobotoTextView airedDate = ViewBindings.findChildViewById(root, R.id.airedDate);
            if (airedDate == null) {
                missingId = R.id.airedDate;
                break bindViews;
            }
            final EpisodeCellBackdrop backdrop = ViewBindings.findChildViewById(root, R.id.backdrop);
            if (backdrop == null) {
                missingId = R.id.backdrop;
                break bindViews;
            }
            final RobotoTextView readMoreButton = ViewBindings.findChildViewById(root, R.id.description_readMore_button);
            if (readMoreButton == null) {
                missingId = R.id.description_readMore_button;
                break bindViews;
            }
            final RobotoTextView description = ViewBindings.findChildViewById(root, R.id.episodeDescription);
            if (description == null) {
                missingId = R.id.episodeDescription;
                break bindViews;
            }
            // The inflated root is itself the container and is passed twice to the binding; the
            // layout root must be a MarginsAwareLinearLayout or this cast throws.
            final MarginsAwareLinearLayout container = (MarginsAwareLinearLayout) root;
            final View foreignView = ViewBindings.findChildViewById(root, R.id.foreign_sources);
            if (foreignView == null) {
                missingId = R.id.foreign_sources;
                break bindViews;
            }
            final PanelSectionBinding foreignSources = PanelSectionBinding.bindPanel(foreignView);
            final View nativeView = ViewBindings.findChildViewById(root, R.id.native_sources);
            if (nativeView == null) {
                missingId = R.id.native_sources;
                break bindViews;
            }
            final PanelSectionBinding nativeSources = PanelSectionBinding.bindPanel(nativeView);
            final View nativeUnavailView = ViewBindings.findChildViewById(root, R.id.native_sources_unavail);
            if (nativeUnavailView == null) {
                missingId = R.id.native_sources_unavail;
                break bindViews;
            }
            final PanelSectionBinding nativeSourcesUnavailable = PanelSectionBinding.bindPanel(nativeUnavailView);
            final FrameLayout watchButton = ViewBindings.findChildViewById(root, R.id.wide_button_watch);
            if (watchButton == null) {
                missingId = R.id.wide_button_watch;
                break bindViews;
            }
            final ImageView watchCheck = ViewBindings.findChildViewById(root, R.id.wide_button_watch_check);
            if (watchCheck == null) {
                missingId = R.id.wide_button_watch_check;
                break bindViews;
            }
            final RobotoTextView watchText = ViewBindings.findChildViewById(root, R.id.wide_button_watch_text);
            if (watchText == null) {
                missingId = R.id.wide_button_watch_text;
                break bindViews;
            }
            final FrameLayout watchWrapper = ViewBindings.findChildViewById(root, R.id.wide_button_watch_wrapper);
            if (watchWrapper == null) {
                missingId = R.id.wide_button_watch_wrapper;
                break bindViews;
            }
            expandableBinding = new EpisodeCellBinding(container, airedDate, backdrop, readMoreButton, description, container,
                    foreignSources, nativeSources, nativeSourcesUnavailable, watchButton, watchCheck, watchText, watchWrapper);
        }
        // The message names the resource as getResourceName returns it, in the form
        // package:id/entry.
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        // The listener is created with this cell and the code 10 and runs on each layout change of
        // the description.
        expandableBinding.episodeDescription.addOnLayoutChangeListener(new LayoutChangeListener(this, 10));

        expandableBinding.container.setMarginsProvider(marginsProvider);

        // The same listener instance is reused by every inflation.
        expandableBinding.watchButton.setOnClickListener(watchClickListener);

        ((CollapsingPanel) expandableBinding.nativeSources.root).setupView(R.string.native_sources_header);
        ((CollapsingPanel) expandableBinding.nativeSources.root).setStateChangeListener(new StateChangeListener(this,0));

        ((CollapsingPanel) expandableBinding.foreignSources.root).setupView(R.string.foreign_sources_header);
        ((CollapsingPanel) expandableBinding.foreignSources.root).setStateChangeListener(new StateChangeListener(this,1));

        // Created before any toggle animation needs it, since toggleExpanded inflates before
        // building the expand animation.
        animationListener = new AnimationHandler(this,2);

        // The watched flag is looked up again because inflation can also start from
        // updateExpandedHeight or toggleExpanded, where bind's value is not at hand.
        Boolean bool = HistoryLogger.instance.getEpisodeFlag(episode.seasonNumber, show.getId(), episode.getId());
        if (null == bool) {
            bool = false;
            WatchlistHolder.defaults.enqueueFavorite(show.getId(), show.getName(), episode.seasonNumber, episode.getId(), episode.getName(), null);
        }
        setupExpandableViews(bool);
    }

    /**
     * Binds the expandable views to the current episode.
     *
     * @param isWatched true if we are in watched state
     */
    private void setupExpandableViews(final boolean isWatched) {

        // Padding is set only when the horizontal values differ, as in the header.
        int left = marginsProvider.getLeftMargin();
        int right = marginsProvider.getRightMargin();
        if (expandableBinding.container.getPaddingLeft() != left || expandableBinding.container.getPaddingRight() != right) {
            expandableBinding.container.setPadding(left, expandableBinding.container.getPaddingTop(), right, expandableBinding.container.getPaddingBottom());
        }

        expandableBinding.backdrop.setRatio(backdropRatio);
        // Background, check tint, label text and label color all follow the watched state; the
        // color is read with a different call on API 23 and up than below it.
        if (isWatched) {
            expandableBinding.watchButtonBackground.setBackgroundResource(R.drawable.button_watched_wide_bkg_checked);
            expandableBinding.watchedCheck.setColorFilter(getResources().getColor(R.color.app_orange));
            expandableBinding.watchedText.setText(R.string.watched);
            final Resources resources = getResources();
            expandableBinding.watchedText.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? com.google.android.exoplayer2.drm.k_2.c(resources, R.color.episode_wide_button_label_watched) : resources.getColor(R.color.episode_wide_button_label_watched));
        } else {
            expandableBinding.watchButtonBackground.setBackgroundResource(R.drawable.button_watched_wide_bkg_unchecked);
            expandableBinding.watchedCheck.setColorFilter(getResources().getColor(R.color.episode_not_watched_mark));
            expandableBinding.watchedText.setText(R.string.mark_as_watched_b);
            final Resources resources = getResources();
            expandableBinding.watchedText.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? com.google.android.exoplayer2.drm.k_2.c(resources, android.R.color.white) : resources.getColor(android.R.color.white));
        }

        // Collapsed episodes skip the image request and clear the flag, so toggleExpanded loads it
        // on expand.
        if (episode.getExpanded()) {
            loadBackdrop();
        } else {
            backdropLoaded = false;
        }

        // Crashlytics records the exception from a failed format, and the raw value is shown
        // instead.
        String txt = null;
        try {
            txt = DateFormatter.formatAirDate(episode.getFirst_aired());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // we failed to parse the date, show it as it came
            txt = episode.getFirst_aired();
        }
        // An empty result hides the date row entirely.
        if (!txt.isEmpty()) {
            expandableBinding.airedDate.setText(txt);
            expandableBinding.airedDate.setVisibility(View.VISIBLE);
        } else {
            expandableBinding.airedDate.setVisibility(View.GONE);
        }

        // A missing or empty description hides both the text and its read-more button.
        if (null != episode.getDescription() && !episode.getDescription().isEmpty()) {
            expandableBinding.episodeDescription.setText(episode.getDescription());
            expandableBinding.episodeDescription.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams params = expandableBinding.episodeDescription.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;

            expandableBinding.episodeDescription.setLayoutParams(params);

        } else {
            expandableBinding.episodeDescription.setVisibility(View.GONE);
            expandableBinding.readMoreButton.setVisibility(View.GONE);
        }
        //force a fresh layout pass on both source containers
        LinearLayout foreignSourcesContainer = (LinearLayout) expandableBinding.foreignSources.sourcesPanels;
        // forceLayout marks each container so its next layout pass measures it again.
        foreignSourcesContainer.forceLayout();
        LinearLayout nativeSourcesContainer = (LinearLayout) expandableBinding.nativeSources.sourcesPanels;
        nativeSourcesContainer.forceLayout();
        CollapsingPanel nativeUnavail = (CollapsingPanel) expandableBinding.nativeSourcesUnavailable.root;
        // The unavailable panel's content container receives the optional click listener below.
        LinearLayout nativeUnavailContainer = (LinearLayout) expandableBinding.nativeSourcesUnavailable.panelContentUnavail;

        // Binge On settings are only honoured on tmobile
        String video_bingeOn = "0";
        if (DeviceIdentifiers.getCarrierName().contains("tmobile")) {
            // Any exception while reading the settings leaves the flag at "0".
            ABTestSettings abts = null;
            try {
                abts = DataManager.getInstance().abTestSettings;
            } catch (Exception e) {
                // settings unavailable, Binge On stays off
            }

            // A null setting keeps the default.
            if (abts != null && abts.getBingeOn() != null) {
                video_bingeOn = abts.getBingeOn();
            }
        }

        // Per-group counters: each gives the next row slot for its group, and after the loop marks
        // where hiding of leftover rows starts. The last_* variables hold the last row bound in
        // each group.
        int native_index = 0;
        int foreign_index = 0;
        View last_ns_panel = null, last_fs_panel = null;

        //bind a panel row for each source
        for (final Source source : episode.getSource() != null ? episode.getSource() : Collections.<Source>emptyList()) {

            com.welvibex.android.model.configuration.Source storedSource = null;

            try {
                // A failed lookup is logged and the source skipped, so it uses no row slot.
                storedSource = SourcesStorageHolder.INSTANCE.getSourceById(source.getId());
            } catch (final Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                continue;
            }

            // Null listeners on foreign rows replace any listener a recycled row kept from an
            // earlier native source.
            View.OnClickListener onTapListener = null;
            View.OnClickListener onTapInfoListener = null;
            ViewGroup sourceGroup = null;
            SourcePanelHolder panelHolder = null;
            // position of the row inside its own group
            int index;

            // Incompatible sources go to the foreign group with an app-info tap handler and no
            // info-area listener.
            if (!storedSource.isCompatible()) {
                onTapListener = new AppInfoClickHandler(activity, source,
                        position, show.getId(), Video.Type.episode, pageSource, episode.getId(),
                        episode.getName(), String.valueOf(show.getCurrentSeasonNumber()),
                        String.valueOf(episode.getNumber()), sourceList, null,
                        null, listener, settings);

                index = foreign_index;
                foreign_index++;
                sourceGroup = foreignSourcesContainer;
            } else {
                // A compatible source is skipped when both android_url and url are null or empty
                // and SourceLauncher.isEmbeddable says yes; e.g. android_url "" and url null with
                // an embeddable source logs an error and uses no slot.
                if (!(source.getAndroid_url() != null && !source.getAndroid_url().isEmpty()) && !(source.getUrl() != null && !source.getUrl().isEmpty()) && SourceLauncher.isEmbeddable(storedSource)) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("No androidURL and no URL in source "
                            + storedSource.getId() + ":" + storedSource.getName() + " for episode " + episode.getId() + ":" + episode.getName()));
                    continue;
                }

                // Compatible rows get a player tap handler and an info-area listener built from
                // this cell and the source.
                onTapListener = SourceLauncher.createSourcePlayer(activity, source, position, show.getId(), Video.Type.episode, pageSource, episode.getId(), episode.getName(), String.valueOf(show.getCurrentSeasonNumber()), String.valueOf(episode.getNumber()), sourceList, null, null, listener, settings);

                onTapInfoListener = new a_2(17, this, source);

                index = native_index;
                native_index++;
                sourceGroup = nativeSourcesContainer;
            }

            // Rows are reused by index: with two children in the group, the third native source
            // (index 2) inflates a new row, while a later bind with one native source reuses child
            // 0 and hides child 1.
            if (sourceGroup.getChildCount() <= index) {
                final View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.source_panel, sourceGroup, false);

                // id of the first required view that is missing, 0 if all were found
                int missingId = 0;
                bindRow:
                {
                    final LinearLayout attrsWrapper = ViewBindings.findChildViewById(layoutView, R.id.attrs_wrapper);
                    if (attrsWrapper == null) {
                        missingId = R.id.attrs_wrapper;
                        break bindRow;
                    }
                    final ImageView adsIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_ads);
                    if (adsIcon == null) {
                        missingId = R.id.ico_ads;
                        break bindRow;
                    }
                    final ImageView airplayIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_airplay);
                    if (airplayIcon == null) {
                        missingId = R.id.ico_airplay;
                        break bindRow;
                    }
                    final ImageView bingeOnIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_binge_on);
                    if (bingeOnIcon == null) {
                        missingId = R.id.ico_binge_on;
                        break bindRow;
                    }
                    final ImageView captionsIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_captions);
                    if (captionsIcon == null) {
                        missingId = R.id.ico_captions;
                        break bindRow;
                    }
                    final ImageView chromecastIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_chromecast);
                    if (chromecastIcon == null) {
                        missingId = R.id.ico_chromecast;
                        break bindRow;
                    }
                    final ImageView rokuIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_roku);
                    if (rokuIcon == null) {
                        missingId = R.id.ico_roku;
                        break bindRow;
                    }
                    final SourceInfoIcon sourceInfoIcon = ViewBindings.findChildViewById(layoutView, R.id.ico_source_info);
                    if (sourceInfoIcon == null) {
                        missingId = R.id.ico_source_info;
                        break bindRow;
                    }
                    final View clickableArea = ViewBindings.findChildViewById(layoutView, R.id.panel_clickable_area);
                    if (clickableArea == null) {
                        missingId = R.id.panel_clickable_area;
                        break bindRow;
                    }
                    final SourcePanel panelContent = ViewBindings.findChildViewById(layoutView, R.id.panel_content);
                    if (panelContent == null) {
                        missingId = R.id.panel_content;
                        break bindRow;
                    }
                    final View divider = ViewBindings.findChildViewById(layoutView, R.id.source_panel_divider);
                    if (divider == null) {
                        missingId = R.id.source_panel_divider;
                        break bindRow;
                    }
                    final LinearLayout topRow = ViewBindings.findChildViewById(layoutView, R.id.top_row);
                    if (topRow == null) {
                        missingId = R.id.top_row;
                        break bindRow;
                    }
                    panelHolder = new SourcePanelHolder();
                    panelHolder.panelContent = panelContent;
                    panelHolder.clickableArea = clickableArea;
                    panelHolder.adsIcon = adsIcon;
                    panelHolder.captionsIcon = captionsIcon;
                    panelHolder.airplayIcon = airplayIcon;
                    panelHolder.chromecastIcon = chromecastIcon;
                    panelHolder.sourceInfoIcon = sourceInfoIcon;
                    // Type 3 is set once on new rows; reused rows keep it from their creation.
                    sourceInfoIcon.setType(3);
                    panelHolder.bingeOnIcon = bingeOnIcon;
                    panelHolder.rokuIcon = rokuIcon;
                    panelHolder.attrsWrapper = attrsWrapper;
                    panelHolder.topRow = topRow;
                    panelHolder.divider = divider;
                }
                if (missingId != 0) {
                    throw new NullPointerException("Missing required view with ID: ".concat(layoutView.getResources().getResourceName(missingId)));
                }
                // The source_panel root must be a RelativeLayout or this cast throws.
                final View rowView = (RelativeLayout) layoutView;

                //keep the holder on the row so the row can be reused
                rowView.setTag(panelHolder);

                //add newly created child to panels container:
                sourceGroup.addView(rowView);

                // remember the last row of each group
                if (nativeSourcesContainer.equals(sourceGroup)) {
                    last_ns_panel = rowView;
                } else {
                    last_fs_panel = rowView;
                }
            } else {
                // A reused row may have been hidden by an earlier bind, so it is made visible
                // again.
                final View layoutView = sourceGroup.getChildAt(index);
                layoutView.setVisibility(View.VISIBLE);

                //get holder from 'recycled' view
                panelHolder = (SourcePanelHolder) layoutView.getTag();

                // The regular background is restored because a reused row may have been given the
                // last-row background before.
                layoutView.setBackgroundResource(R.drawable.srcpanel_row_regular_bkg);

                // remember the last row of each group
                if (nativeSourcesContainer.equals(sourceGroup)) {
                    last_ns_panel = layoutView;
                } else {
                    last_fs_panel = layoutView;
                }
            }

            //set tap listener for row:
            panelHolder.clickableArea.setOnClickListener(onTapListener);

            // Null for foreign rows, clearing any info listener left from earlier use.
            panelHolder.attrsWrapper.setOnClickListener(onTapInfoListener);

            //show the feature icons this source supports
            panelHolder.adsIcon.setVisibility(0 == storedSource.getAds() ? View.GONE : View.VISIBLE);
            panelHolder.captionsIcon.setVisibility(0 == storedSource.getClosed_captions() ? View.GONE : View.VISIBLE);
            panelHolder.airplayIcon.setVisibility(0 == storedSource.getAirplay() ? View.GONE : View.VISIBLE);
            panelHolder.chromecastIcon.setVisibility(0 == storedSource.getChromecast() ? View.GONE : View.VISIBLE);

            // The stored color must be hex digits without '#', e.g. "FF8800" becomes "#FF8800";
            // Color.parseColor throws IllegalArgumentException otherwise, and nothing here catches
            // it.
            panelHolder.sourceInfoIcon.setIconColor(Color.parseColor('#' + storedSource.getColor()));

            // Both the settings flag and the source's own value must be 1.
            if (video_bingeOn.equals("1") && storedSource.getBinge_on() == 1) {
                panelHolder.bingeOnIcon.setVisibility(View.VISIBLE);
            } else {
                panelHolder.bingeOnIcon.setVisibility(View.GONE);
            }
            // The first row of each group has no divider above it.
            panelHolder.divider.setVisibility(index != 0 ? View.VISIBLE : View.GONE);
            // Shown only when isRokuSource() is true and CastDiscovery.getCachedRokuDevices()
            // returns non-null.
            panelHolder.rokuIcon.setVisibility(storedSource.isRokuSource() && CastDiscovery.getCachedRokuDevices() != null ? View.VISIBLE : View.GONE);

            // Width is reset to WRAP_CONTENT on every bind, new or reused row.
            ViewGroup.LayoutParams params = panelHolder.topRow.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            panelHolder.topRow.setLayoutParams(params);

            final SourcePanel sourcePanel = panelHolder.panelContent;
            final SourceAddOn addOn = source.add_on;
            final String label = source.getLabel();
            // The cached logos are cleared so a reused panel does not keep the previous source's
            // values.
            sourcePanel.logoBitmap = null;
            sourcePanel.secondaryLogoBitmap = null;
            try {
                // When building the entry fails, the exception is logged and item keeps its
                // earlier value.
                sourcePanel.item = new SourceEntry(storedSource, addOn, label);
            } catch (final Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        //hide remaining views that we need not see
        for (int i = native_index; i < nativeSourcesContainer.getChildCount(); i++) {
            nativeSourcesContainer.getChildAt(i).setVisibility(View.GONE);
        }

        //same for foreign sources panels
        for (int i = foreign_index; i < foreignSourcesContainer.getChildCount(); i++) {
            foreignSourcesContainer.getChildAt(i).setVisibility(View.GONE);
        }

        // Rows fill from index 0, so the first child is visible only if at least one native source
        // was bound in this pass; otherwise the native panel gives way to the unavailable panel.
        if (0 == nativeSourcesContainer.getChildCount() || View.VISIBLE != nativeSourcesContainer.getChildAt(0).getVisibility()) {
            ((CollapsingPanel) expandableBinding.nativeSources.root).setVisibility(View.GONE);
            nativeUnavail.setupView(R.string.native_sources_header);
            nativeUnavail.setVisibility(View.VISIBLE);
            nativeUnavailContainer.setVisibility(View.VISIBLE);

            // explain why no native source is shown

            if (VideoUtils.isSaved(show)) {
                ((SourceInfoIcon) expandableBinding.nativeSourcesUnavailable.sourceInfoIcon).setType(1);
                ((TextView) expandableBinding.nativeSourcesUnavailable.description).setText(getResources().getString(R.string.episode_unavailable_fav));
            } else {
                ((SourceInfoIcon) expandableBinding.nativeSourcesUnavailable.sourceInfoIcon).setType(0);
                ((TextView) expandableBinding.nativeSourcesUnavailable.description).setText(getResources().getString(R.string.native_unavailable2));
            }

            // With a null clickListener no new listener is attached.
            if (clickListener != null) {
                nativeUnavailContainer.setOnClickListener(new ClickListener(this,0));
            }

        } else {
            ((CollapsingPanel) expandableBinding.nativeSources.root).setVisibility(View.VISIBLE);
            ((CollapsingPanel) expandableBinding.nativeSources.root).setState(episode.getCsp_state());
            nativeUnavail.setVisibility(View.GONE);
        }

        // The foreign group uses the same empty test, with no replacement panel.
        if (0 == foreignSourcesContainer.getChildCount() || View.VISIBLE != foreignSourcesContainer.getChildAt(0).getVisibility()) {
            ((CollapsingPanel) expandableBinding.foreignSources.root).setVisibility(View.GONE);
        } else {
            ((CollapsingPanel) expandableBinding.foreignSources.root).setVisibility(View.VISIBLE);
            ((CollapsingPanel) expandableBinding.foreignSources.root).setState(episode.getIsp_state());
        }

        // The last foreign row takes the last-row background when one exists; otherwise the last
        // native row does.
        View last = null;
        if (last_fs_panel != null) {
            last = last_fs_panel;
        } else {
            last = last_ns_panel;
        }
        if (last != null) {
            last.setBackgroundResource(R.drawable.srcpanel_row_last_bkg);
        }

        //apply the expanded state to the container
        final ViewGroup.LayoutParams params = expandableBinding.container.getLayoutParams();
        if (episode.getExpanded()) {
            expandableBinding.container.setVisibility(View.VISIBLE);
            params.height = LayoutParams.WRAP_CONTENT;

        } else {
            params.height = 0;
            expandableBinding.container.setVisibility(View.GONE);
        }
        expandableBinding.container.setLayoutParams(params);
    }

    public EpisodeShow getEpisode() {
        return episode;
    }

    /**
     * Helper method to load the Backdrop.
     */
    public final void loadBackdrop() {
        backdropLoader.reset();
        backdropLoader.resourceId = R.drawable.backdrop_tv;
        backdropLoader.setRequestIds(episode.getId(), show.getId());
        backdropLoader.cacheHolder = episode;
        backdropLoader.state.videoType = Video.VideoType.tv;
        backdropLoader.imageView = expandableBinding.backdrop;
        backdropLoader.state.imageType = ImageType.episode;
        backdropLoader.state.defaultWidth = imageIndex;

        backdropLoader.load();
        backdropLoaded = true;
    }

    /**
     * Used for tests.
     */
    @VisibleForTesting(otherwise = 5)
    public View getHeaderView() {
        return (View) headerBinding.f;
    }

    @NonNull
    public TextView getTitleView() {
        // This is the view bind fills with the episode name.
        return (TextView) headerBinding.e;
    }

    public View getWatchedMark() {
        return (View) headerBinding.g;
    }

    /**
     * Takes effect at the next onAttachedToWindow, which clears it again.
     */
    public void setClickOnAttach(final boolean clickOnAttach) {
        this.clickOnAttach = clickOnAttach;
    }

    /**
     * bind resets this flag, so call it after bind.
     */
    public void setNotifyOnAnimationStep(final boolean notify) {
        notifyOnAnimationStep = notify;
    }
}
