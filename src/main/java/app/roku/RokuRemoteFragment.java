/*
 * Shows a remote-control screen. onCreateView inflates the layout, checks that each required child
 * view exists, builds the binding and attaches touch and click listeners, each given this fragment
 * and an int code. As a MenuProvider, the fragment puts one of two custom views into the activity
 * toolbar: a device bar or a search text bar. keyboardVisible picks which one; openSearch and
 * collapseSearch flip it and call invalidateOptionsMenu so onCreateMenu rebuilds the toolbar. The
 * target location and name come from arguments, saved state, the CastDiscovery cache and three
 * local pref keys, and updateActiveRokuDevice reconciles them.
 */
package app.roku;

import app.appmanager.LayoutChangeListener;

import app.binding.IconGridBinding;
import app.binding.PanelSectionBinding;

import app.callbacks.DeviceIdentifiers;

import app.discovery.RokuDiscoveryEvent;

import org.greenrobot.eventbus.Subscribe;

import app.intro.EditorActionListener;
import app.intro.SearchTextWatcher;

import app.image2.ImageCache;

import app.ui2.BaseAdFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.q_2;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.roku.CastDiscovery;
import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.roku.RokuSearchEditTextView;
import com.welvibex.android.view.widgets.AdaptiveButton;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * getAdView and getContent both read binding, so they are only usable between onCreateView and
 * onDestroyView; outside that window binding is null and getAdView throws NullPointerException.
 */
public class RokuRemoteFragment extends BaseAdFragment implements MenuProvider {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    /**
     * Set at the end of onCreateView once every required view is found, and cleared in
     * onDestroyView.
     */
    public IconGridBinding binding;
    /**
     * Decides which toolbar view onCreateMenu installs. onPause leaves it set so that onResume can
     * reopen the keyboard.
     */
    public boolean keyboardVisible = false;

    /**
     * onEvent acts only while this dialog is non-null and showing, and clears the field after
     * dismissing it.
     */
    public AlertDialog discoveryDialog;
    /**
     * Passed as the third argument to every RokuDevice.pressButtonOnRoku call made by
     * pressRemoteButton.
     */
    public final RokuTimeoutHandler backPressCallback = new RokuTimeoutHandler(this);

    /**
     * Built on the first onCreateMenu after a view exists and nulled in onDestroyView, so each new
     * view gets freshly inflated toolbar views.
     */
    public q_2 appBarBinding;
    /**
     * Built and cleared on the same schedule as appBarBinding; its sourcesPanels field is always
     * used as a RokuSearchEditTextView.
     */
    public PanelSectionBinding keyboardToolbarBinding;
    /**
     * The target passed to pressRemoteButton. onCreate restores it from saved state, onCreateView
     * then overwrites it from the "roku_location" argument (empty by default), and
     * updateActiveRokuDevice may replace it again with the stored pref location.
     */
    public String rokuLocation;
    /**
     * Read from the "install_source_id" argument in onCreateView, with 0 when the argument is
     * absent.
     */
    public long installSourceId;
    public String rokuReadableName;
    public AlertDialog confirmDialog;
    /**
     * Either a copy of the discovery cache without its first entry, or a single device rebuilt
     * from the saved name and location; see updateActiveRokuDevice.
     */
    public ArrayList<RokuDevice> rokuDevices;
    /**
     * registerForActivityResult must be called before the fragment is created, so it runs in the
     * constructor; results are delivered to SpeechResultCallback.
     */
    public final ActivityResultLauncher startActivityLauncher;
    public String savedStateName;

    @Override
    public final View getAdView() {
        return binding.topLayout;
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    /**
     * Field initialisers such as backPressCallback run before this body, so they are already set
     * when the launcher is registered.
     */
    public RokuRemoteFragment() {
        this.startActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SpeechResultCallback(this));
    }

    // With closeOverlay set only the soft keyboard is hidden and the search state is kept.
    public final void collapseSearch(boolean closeOverlay) {
        // The soft keyboard is hidden on both paths; only the rest of the collapse depends on the
        // flag.
        InputMethodManager mInputMethodManager = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).getWindowToken(), 0);
        // A full collapse also hides secondRow, resets the text to the same single space set when
        // the bar is created, and restores the toolbar side padding that onCreateMenu zeroes in
        // keyboard mode. invalidateOptionsMenu then makes onCreateMenu swap the device bar back
        // in.
        if (!closeOverlay) {
            this.keyboardVisible = false;
            this.binding.secondRow.setVisibility(View.GONE);
            this.binding.secondRow.clearFocus();
            ((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).setText(" ");
            getMainActivity().getToolbar().setPadding(getMainActivity().getResources().getDimensionPixelSize(R.dimen.default_app_bar_padding), 0,
                    getMainActivity().getResources().getDimensionPixelSize(R.dimen.default_app_bar_padding), 0);
            getMainActivity().invalidateOptionsMenu();
        }
    }

    /**
     * ColorStateList uses the first spec that matches, so the empty state array has to come last
     * as the fallback. For example, a pressed, focused or activated view gets i2, and an idle view
     * gets the transparent colour.
     */
    public static ColorStateList createColorStateList(MainActivity context, int i2) {
        int[][] iArr = {new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_activated}, new int[0]};
        return new ColorStateList(iArr, new int[]{i2, i2, i2, ContextCompat.getColor(context, R.color.transparent)});
    }

    /**
     * Forces the keyboard up, shows secondRow and focuses the search field. Setting
     * keyboardVisible before invalidateOptionsMenu makes the rebuilt toolbar show the keyboard
     * bar. onResume also calls this when the flag survived a pause.
     */
    public final void openSearch() {
        InputMethodManager inputMethodManager = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        inputMethodManager.showSoftInput((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels, InputMethodManager.SHOW_FORCED);
        this.binding.secondRow.setVisibility(View.VISIBLE);
        ((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).requestFocus();
        this.keyboardVisible = true;
        getMainActivity().invalidateOptionsMenu();
    }

    /**
     * Locks the host activity to sensor portrait while attached; onDetach restores FULL_USER.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Keys match onSaveInstanceState. The restored location is overwritten by the argument value
     * in onCreateView, while the restored name is kept.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.rokuReadableName = savedInstanceState.getString("roku_readable_name");
            this.rokuLocation = savedInstanceState.getString("roku_saved_location");
        }
    }

    /**
     * Runs again on every invalidateOptionsMenu. Each run hides the home/up affordance, inflates
     * the two toolbar views only if their bindings are null, then installs one of them according
     * to keyboardVisible.
     */
    @Override // androidx.core.view.MenuProvider
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        MainActivity mainActivity = getMainActivity();
        ActionBar supportActionBar = mainActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setHomeButtonEnabled(false);
        }
        Toolbar mainToolbar = getMainActivity().getToolbar();
        // Before each lookup i2 is set to the ID being checked. A missing view therefore falls
        // through to the throw, which names that ID, and success leaves the block through break so
        // the throw is skipped.
        appBarSetup:
        if (this.appBarBinding == null) {
            // Inflated with attachToRoot false; the view is added to the toolbar further down with
            // match-parent Toolbar.LayoutParams.
            View inflate = LayoutInflater.from(mainActivity).inflate(R.layout.remote_app_bar, mainActivity.getToolbar(), false);
            int i2 = R.id.cancelButton;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.cancelButton);
            if (imageView != null) {
                i2 = R.id.remote_go_premium;
                AdaptiveButton adaptiveButton = (AdaptiveButton) ViewBindings.findChildViewById(inflate, R.id.remote_go_premium);
                if (adaptiveButton != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) inflate;
                    i2 = R.id.roku_device_label;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.roku_device_label);
                    if (linearLayout != null) {
                        i2 = R.id.roku_menu_icon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.roku_menu_icon);
                        if (imageView2 != null) {
                            i2 = R.id.roku_menu_name;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.roku_menu_name);
                            if (textView != null) {
                                i2 = R.id.roku_spinner_icon;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.roku_spinner_icon);
                                if (imageView3 != null) {
                                    // Listener codes 1 and 2 go to the views held in c and d.
                                    // Across the class ActionClickListener codes 0 to 14 are each
                                    // used once.
                                    this.appBarBinding = new q_2(relativeLayout, imageView, adaptiveButton, relativeLayout, linearLayout, imageView2, textView, imageView3, 4);
                                    ((ImageView) this.appBarBinding.c).setOnClickListener(new ActionClickListener(this, 1));
                                    ((AdaptiveButton) this.appBarBinding.d).setOnClickListener(new ActionClickListener(this, 2));
                                    break appBarSetup;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a required child of remote_app_bar is absent; the message holds
            // the resource name of the first missing ID.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
        }
        keyboardToolbarSetup:
        if (this.keyboardToolbarBinding == null) {
            // Same check pattern as the device bar, with i3 tracking the ID under test.
            View inflate2 = LayoutInflater.from(mainActivity).inflate(R.layout.remote_keyboard_toolbar_add, mainToolbar, false);
            int i3 = R.id.buttons_wrapper;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate2, R.id.buttons_wrapper);
            if (linearLayout2 != null) {
                i3 = R.id.clearButton;
                View findChildViewById = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.clearButton);
                if (findChildViewById != null) {
                    i3 = R.id.microphoneButton;
                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.microphoneButton);
                    if (imageView4 != null) {
                        RelativeLayout relativeLayout2 = (RelativeLayout) inflate2;
                        i3 = R.id.text_input;
                        RokuSearchEditTextView rokuSearchEditTextView = (RokuSearchEditTextView) ViewBindings.findChildViewById(inflate2, R.id.text_input);
                        if (rokuSearchEditTextView != null) {
                            this.keyboardToolbarBinding = new PanelSectionBinding(relativeLayout2, linearLayout2, findChildViewById, imageView4, relativeLayout2, rokuSearchEditTextView, 6);
                            findChildViewById.setOnClickListener(new ActionClickListener(this, 3));
                            // The panelHeader view is shown, and given click code 4, only when the
                            // platform is not "kindle" (ignoring case) and some activity resolves
                            // the speech-recognition intent. Otherwise it is hidden and gets no
                            // listener.
                            if (!DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle") && new Intent("android.speech.action.RECOGNIZE_SPEECH").resolveActivity(Application.instance.getPackageManager()) != null) {
                                ((ImageView) this.keyboardToolbarBinding.panelHeader).setVisibility(View.VISIBLE);
                                ((ImageView) this.keyboardToolbarBinding.panelHeader).setOnClickListener(new ActionClickListener(this, 4));
                            } else {
                                ((ImageView) this.keyboardToolbarBinding.panelHeader).setVisibility(View.GONE);
                            }
                            ((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).setText(" ");
                            ((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).setBackKeyListener(new androidx.core.view.inputmethod.a_2(this, 9));
                            ((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).setOnEditorActionListener(new EditorActionListener(this, 2));
                            ((RokuSearchEditTextView) this.keyboardToolbarBinding.sourcesPanels).addTextChangedListener(new SearchTextWatcher(this, 2));
                            // On success the throw is skipped; the text field already has its
                            // back-key, editor-action and text-change listeners.
                            break keyboardToolbarSetup;
                        }
                    }
                }
            }
            // Reached only when a required child of remote_keyboard_toolbar_add is absent.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i3)));
        }
        // In keyboard mode the device bar is removed and padding is zeroed. The method returns
        // early, so the premium check and updateActiveRokuDevice run only in device mode.
        if (this.keyboardVisible) {
            View findViewById = mainToolbar.findViewById(R.id.remote_toolbar_view);
            if (findViewById != null) {
                mainToolbar.removeView(findViewById);
            }
            mainToolbar.setPadding(0, 0, 0, 0);
            // The ID lookup stops the keyboard bar from being added a second time when the menu is
            // rebuilt while it is already showing.
            if (mainToolbar.findViewById(R.id.remote_keyboard_toolbar_view) == null) {
                Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-1, -1);
                mainToolbar.addView(this.keyboardToolbarBinding.getRelativeLayout(), layoutParams);
                return;
            }
            return;
        }
        // Leaving keyboard mode removes the keyboard bar before the device bar is put back.
        if (mainToolbar.findViewById(R.id.remote_keyboard_toolbar_view) != null) {
            mainToolbar.removeView(this.keyboardToolbarBinding.getRelativeLayout());
        }
        // Added only when absent, so repeated menu rebuilds do not stack copies of the device bar.
        if (mainToolbar.findViewById(R.id.remote_toolbar_view) == null) {
            Toolbar.LayoutParams layoutParams2 = new Toolbar.LayoutParams(-1, -1);
            mainToolbar.addView(this.appBarBinding.b(), layoutParams2);
        }
        UserStorage userStorage = StorageHolder.INSTANCE;
        // The && short-circuits, so getUser is not called for a logged-out user; only a
        // premium_user value of exactly "1" hides the button held in d.
        boolean isPremium = userStorage.isLoggedIn() && userStorage.getUser().getPremium_user().equals("1");
        ((AdaptiveButton) this.appBarBinding.d).setVisibility(isPremium ? View.GONE : View.VISIBLE);
        // appBarBinding is non-null here because the block above either built it or threw, and
        // updateActiveRokuDevice writes to its views.
        updateActiveRokuDevice();
    }

    /**
     * Uses the same lookup-and-throw pattern as onCreateMenu: i2 follows the ID being checked, and
     * the method throws naming the first missing one.
     */
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MainActivity mainActivity = getMainActivity();
        // Inflated without a parent; the fragment framework attaches the returned root.
        View inflate = layoutInflater.inflate(R.layout.activity_roku_remote, (ViewGroup) null, false);
        int i2 = R.id.activate_button;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.activate_button);
        if (relativeLayout != null) {
            i2 = R.id.activate_cancel;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.activate_cancel);
            if (imageView != null) {
                i2 = R.id.activate_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.activate_text);
                if (textView != null) {
                    i2 = R.id.back_button;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.back_button);
                    if (imageView2 != null) {
                        i2 = R.id.center_anchor;
                        // center_anchor, like dpad_background below, is only checked for existence
                        // and is not kept in the binding.
                        if (ViewBindings.findChildViewById(inflate, R.id.center_anchor) != null) {
                            i2 = R.id.dpad;
                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.dpad);
                            if (relativeLayout2 != null) {
                                i2 = R.id.dpad_background;
                                if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.dpad_background)) != null) {
                                    i2 = R.id.dpad_down;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.dpad_down);
                                    if (imageView3 != null) {
                                        i2 = R.id.dpad_left;
                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.dpad_left);
                                        if (imageView4 != null) {
                                            i2 = R.id.dpad_ok;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.dpad_ok);
                                            if (textView2 != null) {
                                                i2 = R.id.dpad_right;
                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.dpad_right);
                                                if (imageView5 != null) {
                                                    i2 = R.id.dpad_up;
                                                    ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.dpad_up);
                                                    if (imageView6 != null) {
                                                        i2 = R.id.fast_forward_button;
                                                        ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.fast_forward_button);
                                                        if (imageView7 != null) {
                                                            i2 = R.id.home_button;
                                                            ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.home_button);
                                                            if (imageView8 != null) {
                                                                i2 = R.id.keyboard_background;
                                                                RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.keyboard_background);
                                                                if (relativeLayout3 != null) {
                                                                    i2 = R.id.keyboard_button;
                                                                    ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.keyboard_button);
                                                                    if (imageView9 != null) {
                                                                        RelativeLayout relativeLayout4 = (RelativeLayout) inflate;
                                                                        i2 = R.id.play_pause_button;
                                                                        ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.play_pause_button);
                                                                        if (imageView10 != null) {
                                                                            i2 = R.id.remote_parent_view;
                                                                            RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.remote_parent_view);
                                                                            if (relativeLayout5 != null) {
                                                                                i2 = R.id.replay_button;
                                                                                ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.replay_button);
                                                                                if (imageView11 != null) {
                                                                                    i2 = R.id.rewind_button;
                                                                                    ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.rewind_button);
                                                                                    if (imageView12 != null) {
                                                                                        i2 = R.id.source_icon;
                                                                                        ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.source_icon);
                                                                                        if (imageView13 != null) {
                                                                                            i2 = R.id.source_text;
                                                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.source_text);
                                                                                            if (textView3 != null) {
                                                                                                i2 = R.id.star_button;
                                                                                                ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.star_button);
                                                                                                if (imageView14 != null) {
                                                                                                    this.binding = new IconGridBinding(relativeLayout4, relativeLayout, imageView, textView, imageView2, relativeLayout2, imageView3, imageView4, textView2, imageView5, imageView6, imageView7, imageView8, relativeLayout3, imageView9, imageView10, relativeLayout5, imageView11, imageView12, imageView13, textView3, imageView14);
                                                                                                    setupAdLayout(relativeLayout4, mainActivity, layoutInflater, bundle);
                                                                                                    // rokuLocation falls back to an empty string and
                                                                                                    // installSourceId to 0 when the arguments lack these
                                                                                                    // keys.
                                                                                                    BaseBundle arguments = requireArguments2();
                                                                                                    this.rokuLocation = arguments.getString("roku_location", "");
                                                                                                    this.installSourceId = arguments.getLong("install_source_id", 0);
                                                                                                    // Click codes here are 0 and 5 to 13; touch codes 0
                                                                                                    // to 3 go to the four RemoteTouchListener views.
                                                                                                    // RemoteTouchListener and ActionClickListener number
                                                                                                    // their codes separately.
                                                                                                    this.binding.secondRow.setOnClickListener(new ActionClickListener(this, 0));
                                                                                                    this.binding.secondLabel.setOnClickListener(new ActionClickListener(this, 5));
                                                                                                    this.binding.fourthIcon.setOnTouchListener(new RemoteTouchListener(this, 0));
                                                                                                    this.binding.sixthIcon.setOnTouchListener(new RemoteTouchListener(this, 1));
                                                                                                    this.binding.fifthIcon.setOnTouchListener(new RemoteTouchListener(this, 2));
                                                                                                    this.binding.thirdIcon.setOnTouchListener(new RemoteTouchListener(this, 3));
                                                                                                    this.binding.secondIcon.setOnClickListener(new ActionClickListener(this, 9));
                                                                                                    this.binding.eighthIcon.setOnClickListener(new ActionClickListener(this, 10));
                                                                                                    this.binding.eleventhIcon.setOnClickListener(new ActionClickListener(this, 11));
                                                                                                    this.binding.fourteenthIcon.setOnClickListener(new ActionClickListener(this, 12));
                                                                                                    this.binding.ninthIcon.setOnClickListener(new ActionClickListener(this, 13));
                                                                                                    this.binding.tenthIcon.setOnClickListener(new ActionClickListener(this, 6));
                                                                                                    this.binding.twelfthIcon.setOnClickListener(new ActionClickListener(this, 7));
                                                                                                    this.binding.seventhIcon.setOnClickListener(new ActionClickListener(this, 8));
                                                                                                    // Registered on the same root that getAdView returns
                                                                                                    // and that this method returns as the fragment view.
                                                                                                    this.binding.topLayout.addOnLayoutChangeListener(new LayoutChangeListener(this, mainActivity, 1));
                                                                                                    return this.binding.topLayout;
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
                }
            }
        }
        // Reached only when a view required by activity_roku_remote is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    /**
     * binding is nulled first. The toolbar views are removed by ID because they live in the
     * activity toolbar, not in this fragment's view, and would otherwise outlive it.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        Toolbar mainToolbar = getMainActivity().getToolbar();
        if (mainToolbar != null) {
            View findViewById = mainToolbar.findViewById(R.id.remote_toolbar_view);
            if (findViewById != null) {
                mainToolbar.removeView(findViewById);
            }
            View findViewById2 = mainToolbar.findViewById(R.id.remote_keyboard_toolbar_view);
            if (findViewById2 != null) {
                mainToolbar.removeView(findViewById2);
            }
        }
        // Nulling both bindings makes the next onCreateMenu, after a new view is created, inflate
        // fresh toolbar views.
        this.appBarBinding = null;
        this.keyboardToolbarBinding = null;
        // Undoes the addMenuProvider from onViewCreated; it was added without a lifecycle owner,
        // so it must be removed explicitly.
        getMainActivity().removeMenuProvider(this);
    }

    /**
     * Orientation is restored only while an activity is still attached, before the fragment
     * detaches.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        MainActivity mainActivity = getMainActivity();
        if (getActivity() != null) {
            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        super.onDetach();
    }

    /**
     * EventBus delivers this on the main thread. It acts only when the discovery dialog is
     * showing, the event reports success and the cache is non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RokuDiscoveryEvent event) {
        ArrayList<RokuDevice> cachedRokuDevices;
        RokuDevice rokuDevice = null;
        if (this.discoveryDialog != null && this.discoveryDialog.isShowing() && event.success && (cachedRokuDevices = CastDiscovery.getCachedRokuDevices()) != null) {
            String prefString = LocalPrefsHolder.instance.getPrefString("current_active_roku_id", "");
            if (CastDiscovery.getCachedRokuDevices() != null) {
                ArrayList<RokuDevice> arrayList = new ArrayList<>(CastDiscovery.getCachedRokuDevices());
                if (!prefString.isEmpty()) {
                    // The search starts at index 1, so the cache's first entry is never matched,
                    // in line with updateActiveRokuDevice dropping that entry. For example, with
                    // cache [a, b, c] and pref id equal to c's id, index 1 (b) fails, index 2 (c)
                    // matches and c is chosen.
                    int i2 = 1;
                    while (true) {
                        if (i2 >= arrayList.size()) {
                            break;
                        }
                        if (arrayList.get(i2).getDeviceId().equals(prefString)) {
                            rokuDevice = arrayList.get(i2);
                            break;
                        }
                        i2++;
                    }
                }
            }
            // rokuDevice stays null when the pref is empty or no entry from index 1 on matches.
            // contains(null) is then true only if the list holds a null element, so the dialog
            // normally stays open in that case.
            if (cachedRokuDevices.contains(rokuDevice)) {
                this.discoveryDialog.dismiss();
                this.discoveryDialog = null;
            }
        }
    }

    @Override // androidx.core.view.MenuProvider
    public final void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    /**
     * Only the home item is handled; returning false for anything else leaves other menu providers
     * free to handle it. The full collapse runs before back navigation so that the toolbar and
     * keyboard state are reset first.
     */
    @Override // androidx.core.view.MenuProvider
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        collapseSearch(false);
        getMainActivity().handleBackNavigation(this);
        return true;
    }

    /**
     * Passing true hides only the keyboard and keeps keyboardVisible set, which onResume uses to
     * reopen the search.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        if (this.keyboardVisible) {
            collapseSearch(true);
        }
        super.onPause();
    }

    @Override // androidx.core.view.MenuProvider
    public final void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        if (this.keyboardVisible) {
            openSearch();
        }
    }

    /**
     * Keys must match those read in onCreate.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("roku_saved_location", this.rokuLocation);
        bundle.putString("roku_readable_name", this.rokuReadableName);
    }

    /**
     * Registers this fragment as a menu provider; onDestroyView removes it.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getMainActivity().addMenuProvider(this);
    }

    /**
     * Does nothing unless isAttachedAndActive is true. Otherwise it sends code i2 to the current
     * rokuLocation, which may be an empty string when no argument or pref supplied one.
     */
    public final void pressRemoteButton(int i2) {
        if (isAttachedAndActive()) {
            RokuDevice.pressButtonOnRoku(i2, this.rokuLocation, this.backPressCallback);
        }
    }

    /**
     * There are three sources for the device list. A non-null discovery cache is copied without
     * its first entry, which requires the cache to hold at least one entry. Otherwise an existing
     * non-empty list is kept. Otherwise a single device is rebuilt from the saved name and
     * location, and if either is missing the failure is logged and back navigation runs.
     */
    public final void updateActiveRokuDevice() {
        if (CastDiscovery.getCachedRokuDevices() != null) {
            this.rokuDevices = new ArrayList<>(CastDiscovery.getCachedRokuDevices());
            this.rokuDevices.remove(0);
        } else if (this.rokuDevices == null || this.rokuDevices.isEmpty()) {
            if (this.rokuReadableName != null && !this.rokuReadableName.isEmpty() && this.rokuLocation != null && !this.rokuLocation.isEmpty()) {
                // The rebuilt device has an empty id, so if no pref id is stored, an empty id is
                // what gets written under current_active_roku_id below.
                RokuDevice rokuDevice3 = new RokuDevice("", "", "", 0, this.rokuLocation);
                rokuDevice3.setReadableName(this.rokuReadableName);
                this.rokuDevices = new ArrayList<>();
                this.rokuDevices.add(0, rokuDevice3);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Roku cannot be found"));
                if (!isAttachedAndActive()) {
                    return;
                }
                // Back navigation is dispatched only while attached and active; in either case the
                // method returns before touching the toolbar.
                getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
        ImageCache localPrefsHolder = LocalPrefsHolder.instance;
        String prefString = localPrefsHolder.getPrefString("current_active_roku_id", "");
        String prefString2 = localPrefsHolder.getPrefString("current_active_roku_name", "");
        String prefString3 = localPrefsHolder.getPrefString("current_active_roku_location", "");
        // With two or more devices the label starts with the first device's name, and a stored
        // pref id overrides it with the stored name and location. The icon in i is shown and f
        // gets click code 14. For example, cache [x, d1, d2] gives rokuDevices [d1, d2], so this
        // branch runs.
        if (this.rokuDevices.size() > 1) {
            ((TextView) this.appBarBinding.h).setText(this.rokuDevices.get(0).getReadableName());
            if (!prefString.isEmpty()) {
                ((TextView) this.appBarBinding.h).setText(prefString2);
                this.rokuLocation = prefString3;
                this.rokuReadableName = prefString2;
            }
            ((ImageView) this.appBarBinding.i).setVisibility(View.VISIBLE);
            ((LinearLayout) this.appBarBinding.f).setOnClickListener(new ActionClickListener(this, 14));
            return;
        }
        // With one device, a stored pref wins. Without one, entry 0 becomes active and its id,
        // name and location are saved, so later calls take the pref path. For example, cache [x,
        // d1] gives [d1] and, with an empty pref, d1 is stored. The else branch reads entry 0, so
        // it relies on at least one device remaining.
        if (!prefString.isEmpty()) {
            ((TextView) this.appBarBinding.h).setText(prefString2);
            this.rokuLocation = prefString3;
            this.rokuReadableName = prefString2;
        } else {
            ((TextView) this.appBarBinding.h).setText(this.rokuDevices.get(0).getReadableName());
            this.rokuReadableName = this.rokuDevices.get(0).getReadableName();
            this.rokuLocation = this.rokuDevices.get(0).getLocation();
            localPrefsHolder.putPrefString("current_active_roku_id", this.rokuDevices.get(0).getDeviceId());
            localPrefsHolder.putPrefString("current_active_roku_name", this.rokuReadableName);
            localPrefsHolder.putPrefString("current_active_roku_location", this.rokuLocation);
        }
        ((ImageView) this.appBarBinding.i).setVisibility(View.GONE);
        ((LinearLayout) this.appBarBinding.f).setOnClickListener(null);
    }
}
