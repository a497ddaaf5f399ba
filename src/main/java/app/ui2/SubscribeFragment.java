/*
 * Shows a subscription offer screen for one streaming source inside the main activity's tab host.
 * onCreateView inflates the layout, binds its views into a ScreenBinding, reads source id, title,
 * origin and optional Prime and Roku URLs from the arguments, styles the cancel and try buttons by
 * source id and logs a page-load event. attach2 needs that binding and sourceId: it looks up the
 * Source and its subscription dialog, loads the offer image from the disk cache or through Glide,
 * and fills in texts, colours and click listeners. The list-related overrides return fixed values
 * for a single item.
 */
package app.ui2;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.binding.ScreenBinding;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.SubscriptionImageSpecHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.SubscriptionDialog;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.ImageViewWithCroppableBottom;
import app.config.DataManager;
import app.callbacks.DeviceIdentifiers;
import app.util.DialogBuilderFactory;
import app.image.ImageRequestListener;
import app.ui.DrawableTarget;
import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;

import java.util.List;

public class SubscribeFragment extends AbstractTabFragment {

    /**
     * Shared fixed result of size2 and getLayoutRes.
     */
    public static final int ZERO = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView; adjustOverlayMargins and attach2
     * dereference it and so must run between those two calls.
     */
    public ScreenBinding binding;
    /**
     * Read from the "sourceid" argument; selects the cancel button, the try-button colour and the
     * Source looked up in attach2.
     */
    public long sourceId;
    public String title;
    public String primeUrl;
    public String rokuInstallUrl;
    public String origin;
    /**
     * Filled by attach2; stays null when the lookup throws.
     */
    public Source source = null;

    @Override
    public final View getAdView() {
        return (RelativeLayout) binding.overlayView;
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    @Override
    public final boolean hasOwnToolbar() {
        return true;
    }

    @Override
    public final void adjustOverlayMargins(final MainActivity mainActivity, final List sources, final ViewGroup container, final View adView) {
        super.adjustOverlayMargins(mainActivity, sources, container, adView);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) binding.leftView.getLayoutParams();
        if (layoutParams1.leftMargin != layoutParams.leftMargin) {
            layoutParams1.leftMargin = layoutParams.leftMargin;
            binding.leftView.setLayoutParams(layoutParams1);
        }
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) binding.rightView.getLayoutParams();
        if (layoutParams2.leftMargin != layoutParams.leftMargin) {
            layoutParams2.leftMargin = layoutParams.leftMargin;
            binding.rightView.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final String getEmptyDescription() {
        // The three empty-state getters return null, so no empty-state description, icon or title
        // is supplied.
        return null;
    }

    @Override
    public final Integer getEmptyIconRes() {
        return null;
    }

    @Override
    public final Integer getEmptyTitleRes() {
        return null;
    }

    @Override
    public final void onLoadStart(MainActivity mainActivity) {

    }

    @Override
    public final int size2() {
        return ZERO;
    }

    @Override
    public final int getLayoutRes() {
        return ZERO;
    }

    @Override
    public final void onLoadFinish(MainActivity mainActivity) {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets explicit match-parent layout params further
        // down.
        View root = inflater.inflate(com.welvibex.androidapp.R.layout.activity_subscribe, (ViewGroup) null, false);
        // Each required child is looked up in turn, and id keeps the one just tried, so the
        // exception at the end names the first missing view.
        int id = com.welvibex.androidapp.R.id.cancel_button_dark;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, id);
        if (imageView != null) {
            id = com.welvibex.androidapp.R.id.cancel_button_light;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(root, id);
            if (imageView2 != null) {
                id = com.welvibex.androidapp.R.id.subscribe_controls;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                if (relativeLayout != null) {
                    id = com.welvibex.androidapp.R.id.subscribe_get_app_button;
                    TextView textView = (TextView) ViewBindings.findChildViewById(root, id);
                    if (textView != null) {
                        id = com.welvibex.androidapp.R.id.subscribe_get_app_button_label;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(root, id);
                        if (textView2 != null) {
                            id = com.welvibex.androidapp.R.id.subscribe_image;
                            ImageViewWithCroppableBottom imageViewWithCroppableBottom = (ImageViewWithCroppableBottom) ViewBindings.findChildViewById(root, id);
                            if (imageViewWithCroppableBottom != null) {
                                id = com.welvibex.androidapp.R.id.subscribe_image_wrapper;
                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root, id);
                                if (frameLayout != null) {
                                    id = com.welvibex.androidapp.R.id.subscribe_text;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (textView3 != null) {
                                        id = com.welvibex.androidapp.R.id.subscribe_top_part;
                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                        if (linearLayout != null) {
                                            id = com.welvibex.androidapp.R.id.subscribe_try_button;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(root, id);
                                            if (textView4 != null) {
                                                // The root itself becomes the first element of the
                                                // binding.
                                                RelativeLayout relativeLayout1 = (RelativeLayout) root;
                                                binding = new ScreenBinding(relativeLayout1, imageView, imageView2, relativeLayout, textView, textView2, imageViewWithCroppableBottom, frameLayout, textView3, linearLayout, textView4);
                                                // Ad setup runs on the fresh root before the
                                                // arguments are read.
                                                setupAdLayout(relativeLayout1, this.getMainActivity(), inflater, savedInstanceState);
                                                // getLong yields 0 when "sourceid" is absent;
                                                // primeUrl and rokuInstallUrl keep their previous
                                                // value, null on a fresh fragment, unless their keys
                                                // are present.
                                                BaseBundle arguments = requireArguments2();
                                                sourceId = arguments.getLong("sourceid");
                                                title = arguments.getString("title");
                                                origin = arguments.getString("origin");
                                                if (arguments.containsKey("primeurl")) {
                                                    primeUrl = arguments.getString("primeurl");
                                                }
                                                if (arguments.containsKey("roku_install_url")) {
                                                    rokuInstallUrl = arguments.getString("roku_install_url");
                                                }
                                                ((RelativeLayout) binding.playerView).setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                                                ((RelativeLayout) binding.playerView).setOnTouchListener(new ConsumeTouchListener(2));
                                                // Source 65 shows the other of the two cancel buttons
                                                View installButton;
                                                // Both cancel buttons exist in the layout; exactly
                                                // one is made visible and given the close action
                                                // below.
                                                View buyButton1;
                                                if (65 == sourceId) {
                                                    installButton = (ImageView) binding.leftView;
                                                    buyButton1 = (ImageView) binding.rightView;
                                                } else {
                                                    installButton = (ImageView) binding.rightView;
                                                    buyButton1 = (ImageView) binding.leftView;
                                                }
                                                installButton.setVisibility(View.VISIBLE);
                                                buyButton1.setVisibility(View.GONE);
                                                // Action 0 of SubscriptionClickListener is bound to
                                                // the visible cancel button only; the hidden one has
                                                // no listener.
                                                installButton.setOnClickListener(new SubscriptionClickListener(this, 0));
                                                ((TextView) binding.label).setBackgroundResource(com.welvibex.androidapp.R.drawable.subscription_trial_button);
                                                // The cast requires the trial-button drawable to be
                                                // a GradientDrawable. Its fill colour is chosen by
                                                // source id: 64 gets orange, 65 green and every
                                                // other id blue.
                                                GradientDrawable drawable = (GradientDrawable) ((TextView) binding.label).getBackground();
                                                if (sourceId == 64) {
                                                    drawable.setColor(Color.parseColor("#F8981D"));
                                                } else if (sourceId == 65) {
                                                    drawable.setColor(Color.parseColor("#8EC132"));
                                                } else {
                                                    drawable.setColor(Color.parseColor("#0c70cf"));
                                                }
                                                // A Roku page load is logged in addition to the
                                                // general event below.
                                                if (rokuInstallUrl != null) {
                                                    AnalyticsTracker.sendGaEvent("Roku", null, "Subscription Page Loaded", title, 0);
                                                }

                                                // The event name is the title plus a suffix, e.g.
                                                // title "Hulu" gives "Hulu Subscription Page", sent
                                                // together with origin and "Page Loaded".
                                                AnalyticsTracker.sendGaEvent(title + " Subscription Page", null, origin, "Page Loaded", 0);
                                                ((RelativeLayout) binding.playerView).addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
                                                // The returned root is the view the fragment
                                                // displays.
                                                return (RelativeLayout) binding.playerView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view tree; anything that still uses binding after this
        // call gets null.
        this.binding = null;
    }

    @Override
    public final void attach2(final MainActivity mainActivity) {
        // The base attach runs first, before any of this screen's setup.
        super.attach2(mainActivity);
        SubscriptionDialog subscriptionDialog = null;
        try {
            // getSourceById or getSubscription_dialog may throw; the exception is recorded, and
            // source or subscriptionDialog then stays null.
            source = SourcesStorageHolder.INSTANCE.getSourceById(sourceId);
            subscriptionDialog = this.source.getSubscription_dialog();
            if (subscriptionDialog == null) {
                // A missing dialog is recorded as an exception but not thrown; the check below
                // then stops setup.
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("SubscriptionDialog is null for " + sourceId));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        final Source source = this.source;
        // Either value missing ends setup with an error dialog, bound to this fragment with
        // DismissAction(this, 1); no text, image or listener is set.
        if (source == null || subscriptionDialog == null) {
            final Dialog dialog = DialogBuilderFactory.createErrorDialog(getActivity(), "Failed to open subscription, please try later.");
            InstanceIdHolder.instance.bindDialog(dialog, this, new DismissAction(this, 1));
            dialog.show();
            return;
        }
        // The screen size type keys both the disk cache lookup and the image requested from the
        // dialog.
        final int screenSizeType = DeviceIdentifiers.getScreenSize(mainActivity);
        final boolean cached = SubscriptionImageSpecHolder.INSTANCE.isCached(source, screenSizeType);
        if (cached) {
            AppCompatImageView newLeader = (ImageViewWithCroppableBottom) this.binding.container;
            // The cache is checked again just before reading, so a file that has gone missing
            // throws instead of being decoded.
            if (!SubscriptionImageSpecHolder.INSTANCE.isCached(source, screenSizeType)) {
                throw new IllegalStateException("Attempt to get not cached image");
            }
            newLeader.setImageBitmap(BitmapFactory.decodeFile(SubscriptionImageSpecHolder.INSTANCE.getFile(source, screenSizeType).toString()));
        } else {
            // Keying Glide's cache on the sources version makes a new version fetch the image
            // again instead of reusing an older cached copy.
            final ObjectKey imageUrlLoader = new ObjectKey(DataManager.getInstance().getSourcesVersion());
            final DrawableTarget target = new DrawableTarget((ImageViewWithCroppableBottom) binding.container);
            final ImageRequestListener imageRequestListener = new ImageRequestListener(this, 2);
            RequestBuilder<Drawable> request = Glide.with(Application.instance)
                    .load(source.getSubscription_dialog().getDeviceImage(screenSizeType))
                    .apply(new RequestOptions().signature(imageUrlLoader))
                    .listener(imageRequestListener);
            request.into(target);
        }

        // userStorage and user feed the personalised text; user is read only when isLoggedIn is
        // true.
        UserStorage userStorage = StorageHolder.INSTANCE;
        User user = userStorage.getUser();
        String text;
        String firstName;
        // Text priority: the Roku message first, then the dialog text with the first name filled
        // in, then the dialog text with its prefix cut.
        if (rokuInstallUrl != null) {
            text = "Sign up today to watch " + title + " right on your Roku!";
        } else if (userStorage.isLoggedIn() && !TextUtils.isEmpty((firstName = user.getFirst_name()))) {
            // Every occurrence of FIRST_NAME is replaced, not only the first.
            text = subscriptionDialog.getText().replace("FIRST_NAME", firstName);
        } else {
            // Without a first name, drop the leading placeholder and capitalize the rest
            text = subscriptionDialog.getText().substring(12);
            // Example: a remainder of "start now" becomes "Start now".
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
        }

        ((TextView) binding.caption).setText(text);
        // The app-button label takes its text and colour from the dialog; the stored colours lack
        // '#', which is prefixed before parsing, and a malformed value makes Color.parseColor
        // throw.
        binding.subtitle.setText(subscriptionDialog.getApp_button().getText());
        binding.subtitle.setTextColor(Color.parseColor('#' + subscriptionDialog.getApp_button().getText_color()));
        ((TextView) binding.label).setTextColor(Color.parseColor('#' + subscriptionDialog.getTry_button().getLabel_color()));
        ((TextView) binding.label).setText(subscriptionDialog.getTry_button().getLabel());
        ((TextView) binding.label).setOnClickListener(new SubscriptionClickListener(this, 1));
        ((TextView) binding.title).setTextColor(Color.parseColor('#' + subscriptionDialog.getApp_button().getLabel_color()));
        ((TextView) binding.title).setText(rokuInstallUrl != null ? "Get the Roku Channel to Watch" : subscriptionDialog.getApp_button().getLabel());
        ((TextView) binding.title).setOnClickListener(new SubscriptionClickListener(this, 2));
    }

    @Override
    public final boolean isTabReady() {
        // Reports ready at once; there is no loading to wait for.
        return true;
    }
}
