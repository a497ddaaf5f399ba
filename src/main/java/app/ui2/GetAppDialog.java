/*
 * Builds the get-app dialog for one source. It inflates the layout, checks that every required
 * child view exists, looks up the source by id, and fills in the texts and icon. It then wires the
 * two launch targets and the cancel button. Unless remote settings turn it off, it starts an
 * AutoGetAppTimer that animates the title and launches the source when it finishes. The timer and
 * the click listeners read and write this dialog's public fields, and dismiss cancels the timer
 * and clears shown, so a tap or cancel stops a pending auto-launch.
 */
package app.ui2;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.androidapp.R;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import app.ui.DrawableTarget;
import app.callbacks.DeviceIdentifiers;
import app.image.ImageRequestListener;
import app.config.DataManager;
import app.data.request.SourceLauncher;
import app.ads2.AnalyticsTracker;

public final class GetAppDialog extends AppCompatDialog {

    public static final int NO_FLAGS = 0;

    /**
     * Receives launch requests from both the timer and the click listeners; when it is null, taps
     * only dismiss the dialog and log.
     */
    public GetAppListener listener;
    /**
     * The running auto-launch timer; null when the setting turns the timer off, or after dismiss.
     */
    public CountDownTimer timer;
    public Source source;
    /**
     * True between show and dismiss; AutoGetAppTimer checks it before launching.
     */
    public boolean shown;
    /**
     * Prefix of the title; updateTitle appends the animated dots to it.
     */
    public String storeLabel;

    /**
     * Reused for every title so that updateTitle only resets its length.
     */
    public final StringBuilder titleBuilder = new StringBuilder();
    /**
     * Holds zero to three dots and is changed by AutoGetAppTimer on each tick.
     */
    public final StringBuilder dotsBuilder  = new StringBuilder();
    public final android.support.v4.media.q_2 binding;

    public GetAppDialog(Context context, long path, int tmdbId, String id,
                 ABTestSettings configuration, GetAppListener listener) {
        super(context, R.style.AppCompatDialogStyle);
        final View rootView = getLayoutInflater().inflate(R.layout.get_source_app, null, false);
        // missingId always holds the id about to be looked up, so when a lookup returns null the
        // nested checks fall through to the throw, which names exactly that view.
        int missingId = R.id.app_title;
        final TextView appTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.app_title);
        if (appTitle != null) {
            missingId = R.id.app_type;
            final TextView appType = (TextView) ViewBindings.findChildViewById(rootView, R.id.app_type);
            if (appType != null) {
                missingId = com.facebook.login.R.id.cancel_button;
                final Button cancelButton = (Button) ViewBindings.findChildViewById(rootView,
                        com.facebook.login.R.id.cancel_button);
                if (cancelButton != null) {
                    missingId = R.id.get_app_bar_button;
                    final Button barButton = (Button) ViewBindings.findChildViewById(rootView,
                            R.id.get_app_bar_button);
                    if (barButton != null) {
                        missingId = R.id.get_app_source_button;
                        final LinearLayout sourceButton = (LinearLayout) ViewBindings.findChildViewById(rootView,
                                R.id.get_app_source_button);
                        if (sourceButton != null) {
                            missingId = R.id.get_app_source_logo;
                            final ImageView sourceLogo = (ImageView) ViewBindings.findChildViewById(rootView,
                                    R.id.get_app_source_logo);
                            if (sourceLogo != null) {
                                missingId = R.id.get_app_text;
                                final TextView appText = (TextView) ViewBindings.findChildViewById(rootView,
                                        R.id.get_app_text);
                                if (appText != null) {
                                    binding = new android.support.v4.media.q_2((LinearLayout) rootView, appTitle,
                                            appType, cancelButton, barButton, sourceButton, sourceLogo, appText, 3);
                                    setContentView(binding.a());
                                    final Window window = getWindow();
                                    if (window != null) {
                                        window.getAttributes().windowAnimations = R.style.AppCompatDialogAnimations;
                                    }
                                    this.listener = listener;

                                    try {
                                        // path is the source id. If the lookup throws, the error
                                        // is recorded and the constructor returns early, leaving
                                        // source null and setting no title, texts, listeners or
                                        // timer.
                                        source = SourcesStorageHolder.INSTANCE.getSourceById(path);
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        dismiss();
                                        return;
                                    }
                                    // The store label depends on the platform string, compared
                                    // case-insensitively; it is only the starting title and is
                                    // replaced below when the timer is off.
                                    if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
                                        storeLabel = getContext().getString(R.string.redirect_app_store);
                                    } else {
                                        storeLabel = getContext().getString(R.string.redirect_to_play_store);
                                    }
                                    // Shows the store label without dots, since dotsBuilder is
                                    // still empty.
                                    updateTitle();

                                    AnalyticsTracker.sendGaEvent(
                                            androidx.fragment.app.e_2.g(source, new StringBuilder(), " Action Sheet"),
                                            null, "Page Loaded", "", 0);

                                    // Drops the first character of id, so "a42" gives "42"; an
                                    // empty id throws StringIndexOutOfBoundsException here.
                                    final String secondary = id.substring(1);
                                    final String tertiary;
                                    // Two checks on tmdbId choose the tertiary string, trying
                                    // "movie" first, then "show", with "Other" as the fallback.
                                    if (com.bumptech.glide.j_2.b(33, tmdbId)) {
                                        tertiary = "movie";
                                    } else if (com.bumptech.glide.j_2.b(45, tmdbId)) {
                                        tertiary = "show";
                                    } else {
                                        tertiary = "Other";
                                    }

                                    ((TextView) binding.i).setText(
                                            getContext().getString(R.string.get_app_comment, source.getName()));
                                    ((TextView) binding.c).setText(source.getName());
                                    ((TextView) binding.d).setText(SourceLauncher.getAppTypeLabel(source));
                                    ((Button) binding.f).setText(
                                            getContext().getString(R.string.get_app_install, source.getName()));
                                    ((Button) binding.f).setOnClickListener(new GetAppClickListener(
                                            this, listener, secondary, tertiary, tmdbId, id, 0));

                                    ((Button) binding.e).setOnClickListener(new com.facebook.internal.h_2(this, 5));

                                    // Requests the 256 variant of the icon by inserting "-256"
                                    // before the last dot: "logo.png" becomes "logo-256.png". With
                                    // no dot in the file name, the suffix is appended.
                                    String iconURL = source.getIconURL();
                                    int index = iconURL.lastIndexOf('.');
                                    // A dot before the last slash belongs to a directory rather
                                    // than the file name, so "dir.v2/logo" becomes
                                    // "dir.v2/logo-256" instead of having the directory split.
                                    if (index == -1 || index < iconURL.lastIndexOf('/')) {
                                        iconURL += "-256";
                                    } else {
                                        iconURL = iconURL.substring(0, index) + "-256" + iconURL.substring(index);
                                    }

                                    ObjectKey mapper;
                                    // Keying Glide's cache on the sources version means a change
                                    // of version loads the icon again instead of reusing the
                                    // cached image.
                                    mapper = new ObjectKey(DataManager.getInstance().getSourcesVersion());

                                    DrawableTarget target;
                                    target = new DrawableTarget((ImageView) binding.h);
                                    ImageRequestListener requestListener;
                                    requestListener = new ImageRequestListener(this, 1);
                                    RequestBuilder<Drawable> request;
                                    request = Glide.with(Application.instance)
                                            .load(iconURL)
                                            .apply((new RequestOptions()).signature(mapper))
                                            .listener(requestListener);
                                    request.into(target);

                                    ((LinearLayout) binding.g).setOnClickListener(new GetAppClickListener(
                                            this, listener, secondary, tertiary, tmdbId, id, 1));

                                    // Stays null if reading the setting throws, and null counts as
                                    // enabled below.
                                    String timerActive = null;
                                    try {
                                        timerActive = configuration.getGetAppTimerActive();
                                    } catch (Exception e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }

                                    // Only the exact string "0" turns the timer off; the title
                                    // then switches to the almost-there text with no dots, and no
                                    // auto-launch happens.
                                    if ("0".equals(timerActive)) {
                                        storeLabel = getContext().getString(R.string.almost_there);
                                        dotsBuilder.setLength(0);
                                        updateTitle();
                                    } else {
                                        long timerLength;
                                        try {
                                            // The setting is in seconds, so "5" gives 5000 ms; a
                                            // null, blank or non-numeric value, or a throwing
                                            // getter, falls back to 4000 ms.
                                            timerLength = Long.parseLong(configuration.getGetAppTimerLength()) * 1000L;
                                        } catch (Exception exception) {
                                            timerLength = 4000L;
                                        }
                                        // start() returns the timer itself, so the field holds the
                                        // running instance that dismiss cancels. The arguments map
                                        // in order onto the timer's fields: secondary, tertiary,
                                        // tmdbId and id become its packageName, sourceLabel,
                                        // tabIndex and storeLabel.
                                        timer = new AutoGetAppTimer(this, timerLength, secondary, tertiary,
                                                tmdbId, id).start();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns missingId into a
        // readable name for the message.
        final String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Rebuilds the title from scratch on each call, for example storeLabel followed by two dots
     * when the timer is at that step.
     */
    public final void updateTitle() {
        final StringBuilder builder = titleBuilder;
        builder.setLength(0);
        setTitle(builder.append(storeLabel).append(dotsBuilder).toString());
    }

    @Override
    public void dismiss() {
        // Clearing shown and cancelling here stop AutoGetAppTimer from launching after a tap or
        // cancel has closed the dialog.
        shown = false;
        if (timer != null) {
            timer.cancel();
            // Nulling the field makes a repeated dismiss skip the cancel.
            timer = null;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The timer starts in the constructor, so if it finishes before show is called, onFinish
        // sees shown false and skips the launch.
        shown = true;
    }
}
