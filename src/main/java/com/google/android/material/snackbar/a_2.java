/*
 * Dispatches a View click to one of many unrelated UI actions, chosen by an integer fixed when the
 * listener is built, so one listener class serves snackbars, dialogs, browse cells, filter
 * screens, the remote control, casting and the Top Picks sections. The constructor stores the
 * action type with two untyped objects, and onClick casts target and argument to the types its
 * branch expects before acting on them. Several branches read process-wide singletons such as
 * StorageHolder.INSTANCE for the login state, FilterManagerHolder.instance for filter groups and
 * Application.instance for the API and cast timing values. Many branches first check that a
 * fragment is attached and active, and the filtering and Top Picks branches clear the shared
 * filter manager before applying a new request to it.
 */
package com.google.android.material.snackbar;

import app.actions.ClickAction;
import app.appmanager.AppInfoFragment;
import app.ads.CastObjects;
import app.ads2.AnalyticsTracker;
import app.browse.BrowseViewHolder;
import app.browse.ContinueWatchingFragment;
import app.browse.DismissibleCellHolder;
import app.browse.TopPicksAdapter;
import app.browse.filter.FilteredBrowseFragment;
import app.browse.filter.FilteringFragment;
import clip.browse.ClipsFragment;
import app.config.DataManager;
import app.data.cache.BatchResponseCallback;
import app.data.cache.FlagStore;
import app.favorites.ui.AddFavoritesFragment;
import app.filter2.Filter;
import app.filter2.FilterKeyType;
import app.filter2.FilterManager;
import app.filter2.FilterManagerHolder;
import app.filter2.GroupKey;
import app.filter2.ShowSourceFilter;
import app.filter2.StaticFilter;
import app.intro.ReferenceKind;
import app.intro.SaveFavoritesFragment;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.popup.OptionSelectedListener;
import app.popup.OptionViewHolder;
import app.roku.RokuRemoteFragment;
import app.seasons.ShowDetailFragment;
import app.strings.StringHelper;
import app.text.TextUtils2;
import app.toppicks.BaseSectionHolder;
import app.toppicks.SectionListener;
import app.toppicks.TopPicksFragment;
import app.ui2.BaseListFragment;
import app.ui2.FragmentHostActivity;
import app.ui2.MarkWatchedDialog;
import app.ui2.PlayerFragment;
import app.files.FileOps;
import app.util.ViewUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d;
import com.bumptech.glide.e_2;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.iid.i_2;
import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.concurrent.q_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.StringResponse;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.SectionResponseAd;
import com.welvibex.android.model.browse.SectionResponseClips;
import com.welvibex.android.model.browse.SectionResponseEpisode;
import com.welvibex.android.model.browse.SectionResponseFeatured;
import com.welvibex.android.model.browse.SectionResponseLiveStream;
import com.welvibex.android.model.browse.SectionResponseMovie;
import com.welvibex.android.model.browse.SectionResponseNextEpisode;
import com.welvibex.android.model.browse.SectionResponsePosterHistory;
import com.welvibex.android.model.browse.SectionResponseShow;
import com.welvibex.android.model.browse.SectionResponseSimilarMovie;
import com.welvibex.android.model.browse.SectionResponseSimilarShow;
import com.welvibex.android.model.browse.SectionResponseSimilars;
import com.welvibex.android.model.browse.SectionResponseTrending;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.model.intro.IntroductionStep;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.player.CastingVideoProperties;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.LiveStreamCell;
import com.welvibex.android.viewmodel.filtering.FilteringViewModel;
import com.welvibex.androidapp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * View.OnClickListener that runs one of several click actions, selected by its action type.
 */
public final class a_2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 through 17 each have a case, and any other value, negative
     * ones included, runs the default branch, which treats the target as a LiveStreamCell.
     */
    public final int actionType;

    // field names deliberately left generic since their use varies from case to case
    public final Object argument;
    /**
     * Holds the object the action works on; its real type depends on actionType, and a mismatch
     * between the two only shows up as a ClassCastException when the view is clicked.
     */
    public final Object target;

    /**
     * Create a new click listener.
     *
     * @param actionType the click action type to apply
     * @param target the click action target object
     * @param argument the arguments needed for the click action
     */
    public a_2(int actionType, Object target, Object argument) {
        // No checks are made here; the fields are final and set once, so one instance always runs
        // the same action on the same pair of objects.
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Each case reads target and argument in its own way, and every case ends in a break, so
        // no case falls through into the next.
        switch (actionType) {
            case 0: {
                Snackbar snackbar = (Snackbar)target;
                View.OnClickListener clickListener = (View.OnClickListener)argument;
                // The action runs first, then the snackbar is dismissed as an action dismissal.
                clickListener.onClick(view);
                snackbar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION);
                break;
            }
            case 1: {
                MarkWatchedDialog dialog = (MarkWatchedDialog)target;
                Video.VideoType videoType = (Video.VideoType)argument;
                // When the dialog has no owner the player is left alone, and only the committed
                // flag, the analytics event and the dismissal run.
                i_2 owner = dialog.owner;

                if (owner != null) {
                    PlayerFragment playerFragment = (PlayerFragment)owner.c;
                    // The player drops its reference to this dialog and clears showMwd before
                    // choosing how playback continues.
                    playerFragment.watchNextDialog = null;
                    playerFragment.showMwd = false;

                    // A logged-out user gets playVideo with the owner's b value cast to
                    // MainActivity; a logged-in user gets setPlayState(2, true) instead.
                    if (!StorageHolder.INSTANCE.isLoggedIn()) {
                        playerFragment.playVideo((MainActivity) owner.b);
                    } else {
                        playerFragment.setPlayState( 2, true);
                    }
                }

                // committed is set before dismiss() is called, so anything run during the
                // dismissal already sees it as true.
                dialog.committed = true;

                // TV videos report with id 45 and every other video type with 33; the id is passed
                // through q_2.g and the result becomes the first argument of the event.
                int gaId = (Video.VideoType.tv == videoType) ? 45 : 33;
                AnalyticsTracker.sendGaEvent(q_2.g(gaId), null, "Mark as Watched Dialog", "Mark as Watched Pressed", 0);

                dialog.dismiss();
                break;
            }
            case 2: {
                BaseListFragment fragment = (BaseListFragment)target;
                MainActivity mainActivity = (MainActivity)argument;

                // A detached or inactive fragment turns the whole click into a no-op.
                if (fragment.isAttachedAndActive()) {
                    fragment.setFailure(null);
                    fragment.resetEndReached(false);

                    DataManager dataManager = DataManager.getInstance();
                    // isLoaded gets true as its first argument only for a TopPicksFragment, so the
                    // readiness check depends on which kind of list fragment was clicked.
                    boolean isCorrectType = dataManager.isLoaded( (fragment instanceof TopPicksFragment), true);
                    UserStorage userStorage = StorageHolder.INSTANCE;

                    // A full reload runs when the data is not ready for this fragment kind, or
                    // when the user is logged in and the flag is off; otherwise only the content
                    // is loaded. Both paths run after the failure and the end of the paging have
                    // been cleared.
                    if (!isCorrectType || (userStorage.isLoggedIn() && !FlagStore.INSTANCE.isEnabled())) {
                        // The fragment is handed to runOrQueue on its own main activity before
                        // refreshViewState runs with the passed activity and a true flag.
                        fragment.getMainActivity().runOrQueue(fragment);
                        fragment.refreshViewState(mainActivity, true);
                    } else {
                        fragment.onAttachContent(mainActivity);
                    }
                }

                break;
            }
            case 3: {
                Ad ad = (Ad)target;
                RelativeLayout relativeLayout = (RelativeLayout)argument;

                try {
                    // loadSources may return null, which this branch turns into an
                    // IllegalStateException so it is recorded by the catch below like any other
                    // failure in building or sending the request.
                    Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);

                    if (sources == null) {
                        throw new IllegalStateException("DataManager is not loaded");
                    }

                    // An empty string from d.H is sent as null, so the dismiss request then
                    // carries no source value rather than an empty one.
                    String string = d.H(sources.getSource());

                    ApiCall<StringResponse> callAd = Application.instance.api.dismissAd(ad.getAd_id(), string.isEmpty() ? null : string);
                    ApiCallback callback = new BatchResponseCallback(2);
                    callback.prepare(o5_2.e(callAd));
                    callAd.enqueue(callback);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Hiding the ad layout runs whether or not the dismiss request could be sent.
                relativeLayout.setVisibility(View.GONE);
                AnalyticsTracker.sendGaEvent("Ads", null, ad.getName(), "Ad Dismissed", 0);
                break;
            }
            case 4: {
                AppInfoFragment appInfoFragment = (AppInfoFragment) target;
                Source source = (Source) argument;
                e_2.p(appInfoFragment, "this$0");
                e_2.p(source, "$source");

                UserStorage userStorage = StorageHolder.INSTANCE;
                // Only logged-in users toggle the app here; others are sent to a reference screen
                // for the source instead.
                if (userStorage.isLoggedIn()) {
                    // An explicit override, when set, decides the new state; without one the
                    // pending flag does. Example: inMyAppsOverride true gives
                    // toggleAppVisibility(source, false), and with no override and showPending
                    // false the call gets true.
                    Boolean hasOverrideSwitched = appInfoFragment.inMyAppsOverride;

                    if (hasOverrideSwitched != null) {
                        appInfoFragment.toggleAppVisibility(source, !hasOverrideSwitched);
                    } else {
                        appInfoFragment.toggleAppVisibility(source, !appInfoFragment.showPending);
                    }

                } else {
                    MainActivity mainActivity = appInfoFragment.getMainActivity();
                    ReferenceKind referenceKind = ReferenceKind.REF_DND_SOURCE;
                    long sourceId = source.getId();
                    // The SimpleEntityChange carries the source id with false, and the screen
                    // opens with the "App Manager" label, false and no extra data.
                    mainActivity.openReferenceFragment(referenceKind, new SimpleEntityChange(sourceId, false), "App Manager", false, null);

                    break;
                }
                break;
            }
            case 5: {
                androidx.activity.result.a_2 callback = (androidx.activity.result.a_2)target;
                DismissibleCellHolder holder = (DismissibleCellHolder)argument;
                e_2.p(callback, "$videoDismissListener");
                e_2.p(holder, "this$0");
                // The video is read from the holder's cell at click time, not when the listener
                // was built.
                ObjectWithId video = holder.browseCell.getVideo();

                // The video is handed to the function held in callback.b, and nothing else happens
                // in this branch.
                callback.b.invoke(video);

                break;
            }
            case 6: {
                BrowseViewHolder viewHolder = (BrowseViewHolder)target;
                ClickAction clickAction = (ClickAction)argument;
                // Only holders of view type 1 forward the click; others ignore it once the null
                // check has passed.
                boolean isSelected = viewHolder.viewType == 1;

                // A null click action throws even for holders that would ignore the click, so a
                // missing action surfaces on any click.
                if (clickAction == null) {
                    throw new NullPointerException("clickAction");
                } else if (isSelected) {
                    BrowseCell browseCell = (BrowseCell)viewHolder.itemView;
                    TopPicksAdapter adapter = (TopPicksAdapter)clickAction.target;
                    // The adapter comes from the click action, and the position is read at click
                    // time with getBindingAdapterPosition rather than stored when the holder was
                    // bound.
                    adapter.cellListener.onCellClick(adapter, browseCell, viewHolder.getBindingAdapterPosition());
                }

                break;
            }
            case 7: {
                FilteringFragment filteringFragment = (FilteringFragment)target;
                FragmentHostActivity fragmentHostActivity = (MainActivity)argument;

                e_2.p(filteringFragment, "this$0");
                e_2.p(fragmentHostActivity, "$activity");

                // Setting viewState to 2 before any work means a repeated tap is ignored for as
                // long as the state stays 2.
                if (filteringFragment.isAttachedAndActive() && filteringFragment.viewState != 2) {
                    filteringFragment.viewState = 2;

                    FilterManager filterManager = FilterManagerHolder.instance;
                    String groupName = filteringFragment.filterGroupName;

                    // filterGroupName is checked again before each use; if it is null the branch
                    // calls e_2.W with the field name, and throw null then raises a
                    // NullPointerException should that call return.
                    if (groupName == null) {
                        e_2.W("filterGroupName");
                        throw null;
                    }

                    String filterName = "";
                    // The params map reflects the group as it stands now; it is changed below and
                    // stored as filter history, while the pushed fragment gets only the display
                    // name and the group name.
                    HashMap map = filterManager.getParams(groupName, false);
                    // History is invalidated before the new entry is added, so the entry added
                    // below is written after that reset.
                    filteringFragment.getViewModel().invalidateHistory();

                    groupName = filteringFragment.filterGroupName;
                    if (groupName == null) {
                        e_2.W("filterGroupName");
                        throw null;
                    }

                    Filter sourceFilter = filterManager.getFilter(groupName, "source");
                    if (sourceFilter != null) {
                        // The source entry is rewritten only when the params already hold one:
                        // mode 0 gives ALL_SOURCES, mode 1 gives MY_APPS, and any other mode keeps
                        // the existing value. In each case the value then moves from the key
                        // source to the key sources.
                        if (map.containsKey("source")) {
                            int mode = sourceFilter.mode;

                            if (mode != 0) {
                                if (mode == 1) {
                                    map.put("source", "MY_APPS");
                                }
                            } else {
                                map.put("source", "ALL_SOURCES");
                            }
                            map.put("sources", map.get("source"));
                            map.remove("source");
                        }

                        String groupName1 = filteringFragment.filterGroupName;

                        if (groupName1 == null) {
                            e_2.W("filterGroupName");
                            throw null;
                        }

                        // Whether c_2.p holds for the group name picks movie or show as the
                        // history type; the same test further down picks the Movies or Shows
                        // suffix of the title.
                        if (c_2.p(groupName1)) {
                            map.put("type", "movie");
                        } else {
                            map.put("type", "show");
                        }

                        // The history entry is saved only when the group has a source filter;
                        // otherwise a NullPointerException naming the group is recorded in
                        // Crashlytics and the screen still opens.
                        filteringFragment.getViewModel().addFilterHistory(map);
                    } else {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        groupName = filteringFragment.filterGroupName;

                        if (groupName == null) {
                            e_2.W("filterGroupName");
                            throw null;
                        }

                        instance.recordException(new NullPointerException("Failed to get source filter for " + groupName));
                    }

                    String groupName1 = filteringFragment.filterGroupName;

                    if (groupName1 == null) {
                        e_2.W("filterGroupName");
                        throw null;
                    }

                    // Collect the selected filters into a comma separated description
                    String selections = "";
                    // Static filters, unselected ones, empty values, the value 0 and a value
                    // matched by TextUtils2.equalsText against Popular add nothing; a filter whose
                    // key contains favorites adds Watchlist, and the rest add their
                    // describeSelection text.
                    Iterator filterIterator = filterManager.getFilters(groupName1).filters.iterator();
                    while (filterIterator.hasNext()) {
                        Filter filter = (Filter)filterIterator.next();
                        // A null element throws a NullPointerException at this getClass call,
                        // before any of its fields are read.
                        filter.getClass();

                        if (!(filter instanceof StaticFilter) && filter.getSelectedValue() != null) {
                            String value = filter.getSelectedValue();
                            e_2.o(value, "filter.data");

                            // The length comparison is a plain non-empty test on the selected
                            // value.
                            if ((value.length() > 0 ? 1 : 0) != 0 && !e_2.j(filter.getSelectedValue(), "0")) {
                                String filterValueForPillDisplay = "Popular";
                                if (!TextUtils2.equalsText(filter.getSelectedValue(), filterValueForPillDisplay)) {
                                    String key = filter.getKey();
                                    e_2.o(key, "filter.name");

                                    if (TextUtils2.containsText(key, "favorites")) {
                                        selections = StringHelper.append(selections, "Watchlist, ");
                                    } else {
                                        selections = StringHelper.appendWithSeparator(selections, filter.describeSelection(), ", ");
                                    }
                                }
                            }
                        }
                    }

                    // With no collected pieces the title stays Popular, so an untouched group
                    // opens as Popular Movies or Popular Shows.
                    String title = "Popular";
                    if (!e_2.j(selections, "")) {
                        // The last two characters are cut; when the collected text is "Watchlist,
                        // " this leaves "Watchlist", and a movie group then opens as "Watchlist
                        // Movies".
                        String substring = selections.substring(0, selections.length() - 2);
                        e_2.o(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        title = substring;
                    }

                    groupName1 = filteringFragment.filterGroupName;
                    if (groupName1 == null) {
                        e_2.W("filterGroupName");
                        throw null;
                    }

                    if (c_2.p(groupName1)) {
                        filterName = title.concat(" Movies");
                    } else {
                        filterName = title.concat(" Shows");
                    }

                    String filterGroupName = filteringFragment.filterGroupName;
                    if (filterGroupName == null) {
                        e_2.W("filterGroupName");
                        throw null;
                    }

                    e_2.p(filterName, "filterName");
                    // FilteredBrowseFragment receives the display name under filter_name and the
                    // group name under filterGroup through its arguments bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("filter_name", filterName);
                    bundle.putString("filterGroup", filterGroupName);

                    FilteredBrowseFragment filteredBrowseFragment = new FilteredBrowseFragment();
                    filteredBrowseFragment.setArguments(bundle);
                    fragmentHostActivity.pushFragment(filteredBrowseFragment);
                }

                break;
            }
            case 8: {
                SaveFavoritesFragment saveFavoritesFragment = (SaveFavoritesFragment)target;
                MainActivity mainActivity = (MainActivity)argument;
                e_2.p(saveFavoritesFragment, "this$0");
                e_2.p(mainActivity, "$activity");

                // saveState 2 blocks repeat taps the same way viewState does in the filtering
                // case, so the login is started at most once while the state stays 2.
                if (saveFavoritesFragment.isAttachedAndActive() && saveFavoritesFragment.saveState != 2) {
                    saveFavoritesFragment.saveState = 2;
                    AnalyticsTracker.sendGaEvent("Sign Up", "Add to Watchlist", "Login With Facebook Pressed", "", 0);
                    mainActivity.loginWithFacebook(saveFavoritesFragment.castWidgetListener);
                }
                break;
            }

            case 9: {
                OptionViewHolder viewHolder = (OptionViewHolder)target;
                OptionSelectedListener optionListener = (OptionSelectedListener)argument;
                // The position stored in the holder is passed on as is, with no range check here.
                optionListener.onOptionSelected(viewHolder.position);
                break;
            }
            case 10: {
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment)target;
                String appName = (String)argument;

                // appName is used only as the event label; the address opened comes from
                // savedStateName.
                AnalyticsTracker.sendGaEvent("Roku", null, "Activate Button Clicked on Remote", appName, 0);
                // savedStateName is parsed as a URI and opened with a VIEW intent from the main
                // activity; if no app handles the intent, startActivity throws
                // ActivityNotFoundException.
                Uri uri = Uri.parse(rokuRemoteFragment.savedStateName);
                Intent intent = new Intent("android.intent.action.VIEW", 
                    uri);
                rokuRemoteFragment.getMainActivity().startActivity(intent);

                break;
            }
            case 11: {
                RokuRemoteFragment rokuRemoteFragment = (RokuRemoteFragment)target;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)argument;

                // Nothing changes for a detached or inactive fragment.
                if (rokuRemoteFragment.isAttachedAndActive()) {
                    // The bottom layout is hidden first, and the passed layout params are then
                    // re-anchored above secondIcon.
                    rokuRemoteFragment.binding.bottomLayout.setVisibility(View.GONE);
                    layoutParams.addRule(RelativeLayout.ABOVE, rokuRemoteFragment.binding.secondIcon.getId());
                    // An anchor of 0 removes the left-alignment rule, and -1 (RelativeLayout.TRUE)
                    // turns on horizontal centering. The keyboard button (ninthIcon) then sits
                    // centered above the back button once the activation button is gone.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    // The ninth icon also gets the large rounded square background, themed with
                    // the application theme rather than the fragment's.
                    rokuRemoteFragment.binding.ninthIcon.setBackground(
                        ResourcesCompat.getDrawable(
                            rokuRemoteFragment.getResources(), R.drawable.remote_rounded_large_square, Application.instance.getTheme()));
                }

                break;
            }
            case 12: {
                ShowDetailFragment showDetailFragment = (ShowDetailFragment)target;
                MainActivity mainActivity = (MainActivity)argument;

                // The source filter is reset to ALL_SOURCES and the timestamp and overlay offset
                // cleared to zero, all before updateFilterOverlay and onLoadStart are called.
                if (showDetailFragment.isAttachedAndActive()) {
                    ShowSourceFilter showSourceFilter = showDetailFragment.getSourceFilter(mainActivity);
                    showSourceFilter.setValue("ALL_SOURCES");
                    // sourceName takes the query form of the filter after the reset, as returned
                    // by toQueryValue.
                    showDetailFragment.sourceName = showSourceFilter.toQueryValue();
                    showDetailFragment.showDataTimestamp = 0L;
                    showDetailFragment.bottomOverlayOffset = 0;
                    showDetailFragment.updateFilterOverlay(mainActivity);
                    showDetailFragment.onLoadStart(showDetailFragment.getMainActivity());
                }

                break;
            }
            case 13: {
                EmbeddedSourceActivity embeddedSourceActivity = (EmbeddedSourceActivity)target;
                ActionBar actionBar = (ActionBar)argument;

                e_2.p(embeddedSourceActivity, "this$0");
                e_2.p(actionBar, "$supportActionBar");
                
                CastObjects castObjects = embeddedSourceActivity.castObjects;
                // A missing cast context or remote client only logs a message; no playback call is
                // made.
                if (castObjects == null) {
                    AnalyticsTracker.logMessage("Cast views visible without Cast context");
                } else {
                    RemoteMediaClient remoteMediaClient = castObjects.remoteMediaClient;
                    if (remoteMediaClient == null) {
                        AnalyticsTracker.logMessage("Cast views visible without RemoteMediaClient");
                    } else {
                        int playerState = remoteMediaClient.getPlayerState();

                        // A player in the playing, buffering or 5 state is paused; state 1 loads
                        // the current video; any other state resumes with play().
                        if (playerState != MediaStatus.PLAYER_STATE_PLAYING 
                            && playerState != MediaStatus.PLAYER_STATE_BUFFERING 
                            && playerState != 5) {
                            
                            if (playerState == 1) {
                                long lastRequestTime = 0;
                                
                                CastingVideoProperties castingVideoProperties 
                                        = embeddedSourceActivity.castingProperties;
                                
                                // The cast properties are reused only when both id and type match
                                // the video shown here, and then the last request time is the
                                // resume point. Otherwise new properties are stored, the poster is
                                // loaded, the action bar title changes and the resume point stays
                                // 0.
                                if (castingVideoProperties != null 
                                        && castingVideoProperties.getVideoId() == embeddedSourceActivity.getVideoData().getVideoId() 
                                        && castingVideoProperties.getVideoType() == embeddedSourceActivity.getVideoData().getVideoType()) {
                                    lastRequestTime = Application.instance.lastRequestTime;
                                } else {
                                    long videoId = embeddedSourceActivity.getVideoData().getVideoId();
                                    Video.Type videoType = embeddedSourceActivity.getVideoData().getVideoType();
                                    
                                    castingVideoProperties = new CastingVideoProperties(videoId, videoType);
                                    embeddedSourceActivity.castingProperties = castingVideoProperties;
                                    embeddedSourceActivity.loadPoster(castingVideoProperties);
                                    actionBar.setTitle(embeddedSourceActivity.getVideoData().getVideoTitle());
                                }

                                long lastSyncTime = Application.instance.lastSyncTime;

                                // Positions closer than five seconds to the last sync start from the beginning
                                long startPosition;
                                // Example: with lastRequestTime 60000 and lastSyncTime 62000 the
                                // gap is 2000, so playback starts at 0; with lastSyncTime 70000
                                // the gap is 10000 and playback starts at 60000. For a new video
                                // lastRequestTime is 0, so the start is 0 either way.
                                if (Math.abs(lastSyncTime - lastRequestTime) >= 5000L) {
                                    startPosition = lastRequestTime;
                                } else {
                                    startPosition = 0L;
                                }

                                embeddedSourceActivity.loadRemoteMedia(remoteMediaClient, startPosition);
                            } else {
                                remoteMediaClient.play();
                            }
                        } else {
                            remoteMediaClient.pause();
                        }
                    }
                }

                break;
            }
            case 14: {
                BaseSectionHolder sectionHolder = (BaseSectionHolder)target;
                SectionListener sectionListener = (SectionListener)argument;

                int bindingAdapterPosition = sectionHolder.getBindingAdapterPosition();
                // A holder no longer bound to an adapter position returns NO_POSITION, and the
                // click is dropped before any section lookup.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                    break;
                }

                // The listener is cast to TopPicksFragment, so any other SectionListener throws
                // ClassCastException at this line.
                TopPicksFragment topPicksFragment = (TopPicksFragment) sectionListener;
                Section section = topPicksFragment.adapter.getSectionItem(bindingAdapterPosition).section;
                // Asterisks are stripped, so a section titled "*New* Movies" is reported and
                // opened as "New Movies".
                String title = section.getTitle().replace("*", "");

                UserStorage userStorage = StorageHolder.INSTANCE;
                // The final argument is 1 for a logged-in user and 0 otherwise, here and in the
                // section events below.
                AnalyticsTracker.sendGaEvent("Top Picks", title, "More Pressed", "", 
                        (userStorage.isLoggedIn() ? 1 : 0));
                AnalyticsTracker.logAmplitudeEvent("Top Picks - " + title, Collections.singletonMap("type", "more"));

                String request = section.getRequest();
                FilterManager filterManager = FilterManagerHolder.instance;
                // The request is parsed as a URI and its path segments are matched against fixed
                // pairs; the checks run in order and the first match wins, with the section
                // response type as the fallback.
                Uri uri = Uri.parse(request);
                List<String> segments = uri.getPathSegments();

                // A clickable value of movie opens the movie browse even when the path matches
                // none of the pairs, and show does the same for shows; both checks come before
                // every path-only one.
                if ("movie".equals(section.getClickable()) 
                        || FileOps.hasPathSegments(segments, "movies", "all")) {
                    AnalyticsTracker.sendGaEvent("Top Picks", null, "Movie Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);
                    // Each route that opens a screen clears the shared filter manager before
                    // applying its request.
                    filterManager.clear();
                    filterManager.applyMovieBrowse(request);
                    topPicksFragment.openFilterGroup(title, FilterKeyType.movie, null, request);
                } else if ("show".equals(section.getClickable()) 
                        || FileOps.hasPathSegments(segments, "shows", "all")) {
                    AnalyticsTracker.sendGaEvent("Top Picks", null, "Show Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);
                    filterManager.clear();
                    filterManager.applyTvShowBrowse(request);
                    topPicksFragment.openFilterGroup(title, FilterKeyType.tv, null, request);
                } else {
                    FilterKeyType filterKeyType;
                    GroupKey groupKey;

                    // The user activity path opens the episode view without an analytics event,
                    // unlike the trending, episode and clips paths.
                    if (FileOps.hasPathSegments(segments, "user", "activity")) {
                        filterManager.clear();
                        filterManager.applyEpisodeView(request);
                        filterKeyType = FilterKeyType.episode;
                        groupKey = null;
                        topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                    } else if (FileOps.hasPathSegments(segments, "search", "trending")) {
                        AnalyticsTracker.sendGaEvent("Top Picks", null, "Trending Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);

                        filterManager.clear();
                        filterManager.applyTrending(request);
                        filterKeyType = FilterKeyType.trending;
                        groupKey = null;
                        topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                    } else if (FileOps.hasPathSegments(segments, "episodes", "all")) {
                        AnalyticsTracker.sendGaEvent("Top Picks", null, "Episode Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);

                        filterManager.clear();
                        filterManager.applyEpisodeView(request);
                        filterKeyType = FilterKeyType.episode;
                        groupKey = null;
                        topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                    } else if (FileOps.hasPathSegments(segments, "clips", "all")) {
                        AnalyticsTracker.sendGaEvent("Top Picks", null, "Clips Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);

                        filterManager.clear();
                        filterManager.applyClipBrowse(request);
                        // Clips found by path open ClipsFragment directly with the fixed group
                        // __Clip_Browse_Group__, while clips found by response type go through
                        // openFilterGroup instead.
                        Bundle topPicksFragmentArguments = new Bundle();
                        topPicksFragmentArguments.putString("fragmentTitle", title);
                        topPicksFragmentArguments.putString("filterGroup", "__Clip_Browse_Group__");

                        ClipsFragment clipsFragment = new ClipsFragment();
                        clipsFragment.setArguments(topPicksFragmentArguments);
                        topPicksFragment.getMainActivity().pushFragment(clipsFragment);

                    } else if (FileOps.hasPathSegments(segments, "shows", "u_similars_group")) {
                        // Both similars paths use GroupKey.similars and differ only in the key
                        // type passed to applySimilars and openFilterGroup.
                        filterKeyType = FilterKeyType.tv;

                        filterManager.clear();

                        filterManager.applySimilars(request, filterKeyType);
                        groupKey = GroupKey.similars;
                        topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                    } else if (FileOps.hasPathSegments(segments, "movies", "u_similars_group")) {
                        filterKeyType = FilterKeyType.movie;

                        filterManager.clear();
                        filterManager.applySimilars(request, filterKeyType);

                        groupKey = GroupKey.similars;
                        topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);
            
                    } else {
                        SectionResponse sectionRequest = section.getSection_response();
                        AnalyticsTracker.sendGaEvent("Top Picks", null, "Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);

                        // Ad, Featured and Similars sections, and any unknown response type, only
                        // record a message and open nothing.
                        if (sectionRequest instanceof SectionResponseAd) {
                            String logMessage = "More button pressed on AD section";

                            androidx.fragment.app.e_2.w(logMessage, FirebaseCrashlytics.getInstance());
                        } else if (sectionRequest instanceof SectionResponseClips) {

                            filterManager.clear();
                            filterManager.applyClipBrowse(request);

                            filterKeyType = FilterKeyType.clip;
                            groupKey = null;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseEpisode) {

                            filterManager.clear();
                            filterManager.applyEpisodeView(request);

                            filterKeyType = FilterKeyType.episode;
                            groupKey = null;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseFeatured) {
                            String logMessage = "More button pressed on Featured section";

                            androidx.fragment.app.e_2.w(logMessage, FirebaseCrashlytics.getInstance());
                        } else if (sectionRequest instanceof SectionResponseLiveStream) {

                            AnalyticsTracker.sendGaEvent("Top Picks", null, "Live Streams Section Title Pressed", title, userStorage.isLoggedIn() ? 1 : 0);

                            filterManager.clear();

                            // The live streams query is the only apply call in this method made
                            // while holding FilterManager.LOCK.
                            synchronized (FilterManager.LOCK) {
                                filterManager.applyQuery(request, "__Live_Streams_Group__");
                            }

                            filterKeyType = FilterKeyType.live_streams;
                            groupKey = null;
                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseMovie) {

                            filterManager.clear();
                            filterManager.applyMovieBrowse(request);

                            filterKeyType = FilterKeyType.movie;
                            groupKey = null;
                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseNextEpisode) {

                            filterManager.clear();

                            filterManager.applyEpisodeView(request);
                            filterKeyType = FilterKeyType.episode;
                            groupKey = null;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponsePosterHistory) {

                            filterManager.clear();

                            // Poster history opens ContinueWatchingFragment with the section title
                            // in its arguments rather than a filter group.
                            filterManager.applyContinueWatching(request);

                            FragmentHostActivity activity = topPicksFragment.getMainActivity();
                            e_2.p(title, "title");

                            ContinueWatchingFragment continueWatchingFragmet = new ContinueWatchingFragment();

                            Bundle continueWatchingArguments = new Bundle();
                            continueWatchingArguments.putString("section_title", title);

                            continueWatchingFragmet.setArguments(continueWatchingArguments);
                            activity.pushFragment(continueWatchingFragmet);

                        } else if (sectionRequest instanceof SectionResponseShow) {

                            filterManager.clear();

                            filterManager.applyTvShowBrowse(request);

                            filterKeyType = FilterKeyType.tv;
                            groupKey = null;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseSimilarMovie) {

                            filterManager.clear();

                            filterKeyType = FilterKeyType.movie;
                            filterManager.applySimilars(request, filterKeyType);
                            groupKey = GroupKey.similars;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseSimilars) {
                            String logMessage = "More button pressed on Similars section";

                            androidx.fragment.app.e_2.w(logMessage, FirebaseCrashlytics.getInstance());

                        } else if (sectionRequest instanceof SectionResponseSimilarShow) {

                            filterManager.clear();

                            filterKeyType = FilterKeyType.tv;
                            filterManager.applySimilars(request, filterKeyType);
                            groupKey = GroupKey.similars;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else if (sectionRequest instanceof SectionResponseTrending) {

                            filterManager.clear();
                            filterManager.applyTrending(request);

                            filterKeyType = FilterKeyType.trending;
                            groupKey = null;

                            topPicksFragment.openFilterGroup(title, filterKeyType, groupKey, request);

                        } else {
                            String logMessage = "More button pressed on unknown section";

                            androidx.fragment.app.e_2.w(logMessage, FirebaseCrashlytics.getInstance());
                        }
                    }
                }
                break;
            }
            case 15: {
                AddFavoritesFragment fragment = (AddFavoritesFragment)target;
                MainActivity mainActivity = (MainActivity)argument;

                e_2.p(fragment, "this$0");
                e_2.p(mainActivity, "$activity");

                if (fragment.isAttachedAndActive()) {

                    // The not-logged-in event is sent only when isAttached is false at click time;
                    // the flag is then set false either way before the intro flow starts.
                    if (!fragment.isAttached) {
                        AnalyticsTracker.sendGaEvent("Add to Watchlist", null, "Done Button Clicked - Not Logged In", "", 0);
                    }

                    fragment.isAttached = false;
                    // The intro flow starts with SAVE_FAVORITES and ADD_FAVORITES, false and no
                    // extra data.
                    mainActivity.startIntroFlow(IntroductionStep.SAVE_FAVORITES, IntroductionStep.ADD_FAVORITES, false, null);
                }

                break;
            }
            case 16: {
                EpisodeCell episodeCell = (EpisodeCell)target;
                TextView textView = (TextView)argument;
                RobotoTextView robotoTextView = 
                    (RobotoTextView)episodeCell.expandableBinding.readMoreButton;
                // The read more button is hidden before the text expands, so it cannot be tapped
                // again for the same cell.
                robotoTextView.setVisibility(View.GONE);
                ViewUtils.expand(textView);
                break;
            }
            case 17: {
                EpisodeCell episodeCell = (EpisodeCell)target;
                // The argument is read as the browse Source model, not the configuration Source
                // used in case 4, and kept as an ObjectWithId for its id.
                ObjectWithId source = (com.welvibex.android.model.browse.Source)argument;

                FragmentHostActivity activity = episodeCell.activity;
                long sourceId = source.getId();
                e_2.p(activity, "activity");

                AppInfoFragment appInfoFragment = new AppInfoFragment();
                Bundle appInfoArguments = new Bundle();
                // The source id reaches AppInfoFragment only through its arguments, under appId.
                appInfoArguments.putLong("appId", sourceId);
                appInfoFragment.setArguments(appInfoArguments);

                // On a tablet the app info screen is shown with showMainScreen; otherwise it is
                // pushed with pushFragment.
                boolean isTabletFormat = FileOps.isTablet();

                if (isTabletFormat) {
                    activity.showMainScreen(appInfoFragment);
                } else {
                    activity.pushFragment(appInfoFragment);
                }
                break;
            }
            default: {
                // Reached for any action type outside 0 to 17.
                LiveStreamCell liveStreamCell = (LiveStreamCell)target;
                android.view.View.OnClickListener onClickListener = (android.view.View.OnClickListener)argument;

                int paddingBottom = liveStreamCell.getPaddingBottom();
                // Example: a cell 300 high with bottom padding 20 and a play button height of 60
                // gives 220, so a placeholderInt of 150 forwards the click and 250 drops it.
                float buttonBottom = liveStreamCell.getHeight() - paddingBottom - liveStreamCell.playButtonHeight;

                // Only forward clicks that land above the button area
                if (liveStreamCell.placeholderInt < buttonBottom) {
                    onClickListener.onClick(view);
                }

                break;
            }
        }
    }
}
