/*
 * Drives a list screen through three visible states: failure, loading, and loaded with or without
 * items. setupAdLayout binds the optional views and wires pull-to-refresh. updateViewState,
 * reached through refreshViewState, then sets visibility from the inherited failure field, the
 * loading flag and the subclass's getItemCount. The refreshing flag and pendingEventFlag let a
 * loading update be skipped during a swipe refresh or deferred while an overlay is shown.
 * Event-bus handlers clear failures or replay the deferred update. startRefresh and cancelRefresh
 * post and remove tasks on the application handler, and onDestroyView releases every view and task
 * reference.
 */
package app.ui2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import amplitude.tasks.SearchTask;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.WatchlistHolder;
import app.intro.PremiumIntroFragment;
import app.ui.listeners.MovieDetailFragment;
import com.welvibex.android.Application;
import com.welvibex.android.api.ApiErrorException;
import com.welvibex.android.api.AppInternalErrorException;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Episode;
import com.welvibex.android.model.myfeed.Activity;
import com.welvibex.android.model.myfeed.ActivityEpisode;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;
import org.greenrobot.eventbus.Subscribe;
import events.ContentChangedEvent;
import app.events.OverlayRemovedEvent;
import search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for content that allows pull to refresh and shows content,
 * empty and failure states.
 */
public abstract class BaseListFragment extends BaseAdFragment
{
	public static final int INITIAL_STATE2 = 0;

	public View contentView;
	/**
	 * Refresh task posted by startRefresh. cancelRefresh and onDestroyView remove it from the
	 * handler so it does not run late.
	 */
	public DelayedRefreshTask retryTask;
	public SwipeRefreshLayout refreshView;
	public ImageView emptyListLogo;
	public TextView emptyListType;
	public TextView emptyListDesc;
	/**
	 * size2() plus the activity toolbar height, except on PremiumIntroFragment. It is set in
	 * onCreate and returned by both getTopOffset and getTopInset.
	 */
	public int toolbarOffset;
	public int behindToolbarPadding;
	public int toolbarPaddedHeight;
	/**
	 * Saved under the end_reached key in onSaveInstanceState and read back in onCreate, so it
	 * survives recreation.
	 */
	public boolean endReached;
	/**
	 * True from startRefresh until cancelRefresh. While it is set, updateViewState ignores loading
	 * calls, so the swipe spinner is not replaced by the main progress view.
	 */
	public boolean refreshing;
	/**
	 * TRUE means updateViewState deferred a loading update because an overlay view was present.
	 * Otherwise it is null. Only TRUE makes the OverlayRemovedEvent handler replay the update.
	 */
	public Boolean pendingEventFlag;
	public View mainProgress;
	public View networkFailureView;
	public ImageView errorIcon;
	public TextView errorTitle;
	public TextView errorDesc;
	public View nothingFoundView;
	public SwipeRefreshLayout refreshNoContent;
	public View progressPortion;
	/**
	 * Cleared by cancelRefresh, clearLoadTask and onDestroyView. The handler-based paths remove
	 * its callbacks before dropping the reference.
	 */
	public SearchTask loadTask;
	public View errorButton;
	/**
	 * Read by cancelRefresh to measure how long the refresh spinner has been showing.
	 */
	public long refreshStartTime;

	@Override
	public final void setupAdLayout(ViewGroup root, MainActivity activity, LayoutInflater inflater, Bundle savedInstanceState)
	{
		// Any of these lookups returns null when the layout lacks that id. That is why every later
		// use of these fields is null-checked.
		refreshView = root.findViewById(R.id.refresh_view);
		contentView = root.findViewById(R.id.content_view);
		progressPortion = root.findViewById(R.id.portion_progress);
		refreshNoContent = root.findViewById(R.id.refresh_view_no_content);
		nothingFoundView = root.findViewById(R.id.nothing_found);
		mainProgress = root.findViewById(R.id.main_progress);
		emptyListLogo = root.findViewById(R.id.empty_list_logo);
		emptyListType = root.findViewById(R.id.empty_list_type);
		emptyListDesc = root.findViewById(R.id.empty_list_desc);
		networkFailureView = root.findViewById(R.id.network_failure);

		super.setupAdLayout(root, activity, inflater, savedInstanceState);

		if (null != networkFailureView)
		{
			this.bindErrorView(activity, networkFailureView);
		}

		if (null != refreshView || null != refreshNoContent)
		{
			// One listener instance is shared by both refresh layouts.
			final SwipeRefreshLayout.OnRefreshListener listener = new androidx.core.view.inputmethod.a_2(this, 3);
			if (null != refreshView)
			{
				// Moves the spinner's path below the top inset. It starts one circle diameter
				// above the inset and keeps the original travel minus one diameter. With inset
				// 200, diameter 40 and original offsets -40 to 64, the start is 160 and the end is
				// 104 + 160 - 40 = 224.
				refreshView.setProgressViewOffset(
					false,
					getTopInset() - refreshView.getProgressCircleDiameter(),
					refreshView.getProgressViewEndOffset() - refreshView.getProgressViewStartOffset() + (getTopInset() - refreshView.getProgressCircleDiameter()) - refreshView.getProgressCircleDiameter()
				);
				refreshView.setOnRefreshListener(listener);
			}

			if (null != refreshNoContent)
			{
				refreshNoContent.setOnRefreshListener(listener);
				// Only screens that draw their own toolbar push the empty-state refresh layout
				// down by the top inset. Otherwise it keeps its layout margin.
				if (hasOwnToolbar())
				{
					final ViewGroup.MarginLayoutParams refreshParams = (ViewGroup.MarginLayoutParams) refreshNoContent.getLayoutParams();
					refreshParams.topMargin = getTopInset();
					refreshNoContent.setLayoutParams(refreshParams);
				}
			}

		}

		// With no empty-state refresh layout to carry the margin, the nothing-found view itself is
		// pushed below the toolbar.
		if (null == refreshNoContent && null != nothingFoundView && hasOwnToolbar())
		{
			final ViewGroup.MarginLayoutParams nothingFoundParams = (ViewGroup.MarginLayoutParams) nothingFoundView.getLayoutParams();
			nothingFoundParams.topMargin = getTopInset();
			nothingFoundView.setLayoutParams(nothingFoundParams);
		}

		// Screens that use the main progress view keep its layout margin. The others move it below
		// their own toolbar.
		if (!usesMainProgress() && hasOwnToolbar() && null != mainProgress)
		{
			final ViewGroup.MarginLayoutParams mainProgressParams = (ViewGroup.MarginLayoutParams) mainProgress.getLayoutParams();
			mainProgressParams.topMargin = getTopInset();
			mainProgress.setLayoutParams(mainProgressParams);
		}
	}

	@Override
	public View getAdView()
	{
		// Ads attach to the refresh layout when it exists. Otherwise they attach to the content
		// view, which may also be null.
		return refreshView == null ? contentView : refreshView;
	}

	@Override
	public int getTopOffset()
	{
		return toolbarOffset;
	}

	/**
	 * Same value as getTopOffset; both read toolbarOffset from computeLayoutOffsets.
	 */
	public int getTopInset()
	{
		return toolbarOffset;
	}

	@Override
	public void attach2(MainActivity activity)
	{
		super.attach2(activity);
		// Clearing the failure on attach makes the next updateViewState call take the loading or
		// loaded branch instead of showing an old error.
		setFailure(null);
	}

	public boolean isEndReached2()
	{
		return endReached;
	}

	public void resetEndReached(boolean enabled)
	{
		endReached = false;
	}

	/**
	 * Binds the views of the failure layout and its retry button.
	 */
	public final void bindErrorView(MainActivity activity, View failureView)
	{
		errorIcon = failureView.findViewById(R.id.error_icon);
		errorTitle = failureView.findViewById(R.id.error_text);
		errorDesc = failureView.findViewById(R.id.error_desc);
		errorButton = failureView.findViewById(R.id.error_button);

		// The failure layout is pushed below the toolbar only when the screen has its own toolbar.
		if (hasOwnToolbar())
		{
			final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) failureView.getLayoutParams();
			layoutParams.topMargin = getTopInset();
			failureView.setLayoutParams(layoutParams);
		}

		if (null != errorButton)
		{
			errorButton.setOnClickListener(new com.google.android.material.snackbar.a_2(2, this, activity));
		}
	}

	/**
	 * Computes the offsets below the toolbar.
	 */
	public final void computeLayoutOffsets(MainActivity activity)
	{
		// With size2() 24 and toolbar height 56, toolbarOffset becomes 80, or stays 24 on
		// PremiumIntroFragment. toolbarPaddedHeight adds behind_toolbar_padding to size2() alone,
		// without the toolbar height.
		toolbarOffset = size2();
		if (!(this instanceof PremiumIntroFragment))
		{
			toolbarOffset += activity.toolbarHeight;
		}

		Resources resources = activity.getResources();
		behindToolbarPadding = resources.getDimensionPixelSize(R.dimen.behind_toolbar_padding);
		toolbarPaddedHeight = size2() + behindToolbarPadding;
	}

	@Override
	public void onError(MainActivity activity, Throwable fail)
	{
		// The failure is stored before refreshViewState so that updateViewState takes its failure
		// branch.
		setFailure(fail);
		refreshViewState(activity, false);

		// A refresh still running is stopped so the spinner does not keep turning over the error
		// layout.
		if (refreshing)
		{
			cancelRefresh();
		}
	}

	public void updateViewState(MainActivity activity, boolean loading)
	{
		// The fragment at back-stack index 0 controls the overlay ad. It is shown in the failure
		// state, the loading-without-items state and the finished state. It is hidden only when
		// loaded items are visible.
		final BaseAdFragment adFragment = (BaseAdFragment) activity.getBackStackFragment(0);

		// Failure state
		if (failure != null)
		{
			if (refreshView != null) refreshView.setVisibility(View.GONE);
			if (contentView != null) contentView.setVisibility(View.GONE);
			if (refreshNoContent != null) refreshNoContent.setVisibility(View.GONE);
			if (nothingFoundView != null) nothingFoundView.setVisibility(View.GONE);
			if (mainProgress != null) mainProgress.setVisibility(View.GONE);

			// API and internal errors show the generic error icon, title and description. Any
			// other throwable is shown as a network failure, with the description hidden.
			if (failure instanceof ApiErrorException || failure instanceof AppInternalErrorException)
			{
				if (null != errorDesc)
				{
					errorDesc.setText(Application.instance.getString(R.string.api_error_desc));
					errorDesc.setVisibility(View.VISIBLE);
				}

				if (null != errorIcon)
				{
					errorIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.error_generic, Application.instance.getTheme()));
				}

				if (null != errorTitle)
				{
					errorTitle.setText(Application.instance.getString(R.string.api_error_text));
				}
			}
			else
			{
				if (null != errorDesc)
				{
					errorDesc.setVisibility(View.GONE);
				}

				if (null != errorIcon)
				{
					errorIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.error_connection, Application.instance.getTheme()));
				}

				if (null != errorTitle)
				{
					errorTitle.setText(Application.instance.getString(R.string.network_failed));
				}
			}

			if (null != networkFailureView)
			{
				networkFailureView.setVisibility(View.VISIBLE);
			}
			if (null != progressPortion)
			{
				progressPortion.setVisibility(View.GONE);
			}

			if (adFragment != null) adFragment.showOverlayAd();
			if (refreshNoContent != null) refreshNoContent.setVisibility(View.GONE);
			if (nothingFoundView != null) nothingFoundView.setVisibility(View.GONE);

			return;
		}

		if (networkFailureView != null) networkFailureView.setVisibility(View.GONE);

		// While loading
		if (loading)
		{
			// During a swipe refresh the spinner already shows progress, so the layout is left
			// unchanged.
			if (refreshing)
			{
				return;
			}
			// Deferred until the overlay is gone
			if (null != activity.overlayView)
			{
				// Deferred until the overlay goes away. An OverlayRemovedEvent then repeats this call with
				// loading true.
				pendingEventFlag = true;
				return;
			}
			// The update is applied now, so any earlier deferral is dropped.
			pendingEventFlag = null;

			if (refreshNoContent != null) refreshNoContent.setVisibility(View.GONE);
			if (nothingFoundView != null) nothingFoundView.setVisibility(View.GONE);

			// Has content
			if (getItemCount() > 0)
			{
				if (mainProgress != null) mainProgress.setVisibility(View.GONE);
				if (refreshView != null) refreshView.setVisibility(View.VISIBLE);
				if (contentView != null) contentView.setVisibility(View.VISIBLE);
				if (progressPortion != null) progressPortion.setVisibility(View.VISIBLE);

				if (adFragment != null) adFragment.hideOverlayAd();
			}
			// No content yet
			else
			{
				// With no items, the list and refresh layout stay visible only when
				// isSwipeRefreshEnabled is true. In every case the full-screen progress is shown.
				if (refreshView != null) refreshView.setVisibility(isSwipeRefreshEnabled() ? View.VISIBLE : View.GONE);
				if (contentView != null) contentView.setVisibility(isSwipeRefreshEnabled() ? View.VISIBLE : View.GONE);
				if (mainProgress != null) mainProgress.setVisibility(View.VISIBLE);
				// Some layouts may bind progressPortion and mainProgress to the same view. Hiding
				// it in that case would undo the line above.
				if (progressPortion != null && !progressPortion.equals(mainProgress)) progressPortion.setVisibility(View.GONE);

				if (adFragment != null) adFragment.showOverlayAd();
			}
		}
		// Loading finished
		else
		{
			pendingEventFlag = null;

			if (adFragment != null) adFragment.showOverlayAd();
			if (progressPortion != null) progressPortion.setVisibility(View.GONE);
			if (mainProgress != null) mainProgress.setVisibility(View.GONE);

			// The empty layout is used only when at least one empty view exists. Otherwise an
			// empty result falls through to showing the list views.
			if (getItemCount() <= 0 && (refreshNoContent != null || nothingFoundView != null))
			{
				if (refreshView != null) refreshView.setVisibility(View.GONE);
				if (contentView != null) contentView.setVisibility(View.GONE);
				if (refreshNoContent != null) refreshNoContent.setVisibility(View.VISIBLE);
				if (nothingFoundView != null) nothingFoundView.setVisibility(View.VISIBLE);

				// Icon, title and description are each optional. A null resource or text hides the
				// matching view, so no old content stays on screen.
				Integer emptyIconRes = getEmptyIconRes();
				if (null != emptyIconRes && emptyListLogo != null)
				{
					emptyListLogo.setImageResource(emptyIconRes);
					emptyListLogo.setVisibility(View.VISIBLE);
				}
				else if (emptyListLogo != null)
				{
					emptyListLogo.setVisibility(View.GONE);
				}

				Integer emptyTitleRes = getEmptyTitleRes();
				if (null != emptyTitleRes && emptyListType != null)
				{
					emptyListType.setText(getMainActivity().getResources().getString(emptyTitleRes));
					emptyListType.setVisibility(View.VISIBLE);
				}
				else if (emptyListType != null)
				{
					emptyListType.setVisibility(View.GONE);
				}

				String emptyDesc = getEmptyDescription();
				if (null != emptyDesc && emptyListDesc != null)
				{
					emptyListDesc.setText(emptyDesc);
					emptyListDesc.setVisibility(View.VISIBLE);
				}
				else if (emptyListDesc != null)
				{
					emptyListDesc.setVisibility(View.GONE);
				}
			}
			else
			{
				if (refreshNoContent != null) refreshNoContent.setVisibility(View.GONE);
				if (nothingFoundView != null) nothingFoundView.setVisibility(View.GONE);
				if (refreshView != null) refreshView.setVisibility(View.VISIBLE);
				if (contentView != null) contentView.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Only SearchFragment returns true. This keeps its list and refresh layout visible during a
	 * first load that has no items yet.
	 */
	public boolean isSwipeRefreshEnabled()
	{
		return this instanceof SearchFragment;
	}

	public final void cancelRefresh()
	{
		// Drops a refresh task that was posted but has not yet run.
		if (retryTask != null)
		{
			Application.instance.removeCallbacks(retryTask);
		}

		if (null != refreshView)
		{
			// Keeps the spinner up for at least one second. If 300 ms have passed, a
			// DelayedRefreshTask is posted 700 ms later and the spinner stays for now. Without
			// refreshView nothing here runs.
			long elapsedTime = System.currentTimeMillis() - refreshStartTime;
			if (elapsedTime > 1000)
			{
				refreshView.setRefreshing(false);

				if (loadTask != null)
				{
					Application.instance.removeCallbacks(loadTask);
					loadTask = null;
				}

				if (refreshNoContent != null)
				{
					refreshNoContent.setRefreshing(false);
				}
			}
			else
			{
				Application.instance.postDelayed(new DelayedRefreshTask(this, 1), 1000 - elapsedTime);
			}
		}
		// Cleared right away in both branches, so updateViewState handles loading calls again even
		// while the spinner lingers.
		refreshing = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Offsets are computed in onCreate so they are set before view setup reads getTopInset.
		computeLayoutOffsets(getMainActivity());
		if (null != savedInstanceState)
		{
			// Restores paging state saved by onSaveInstanceState. Without saved state the flag
			// keeps its false default.
			endReached = savedInstanceState.getBoolean("end_reached");
		}
	}

	@Override
	public void onDestroyView()
	{
		// Views are released so the fragment does not hold a destroyed hierarchy. failure is
		// cleared so a recreated view does not reopen on the old error.
		refreshView = null;
		contentView = null;
		progressPortion = null;
		refreshNoContent = null;
		nothingFoundView = null;
		mainProgress = null;
		networkFailureView = null;
		errorButton = null;
		emptyListLogo = null;
		emptyListType = null;
		emptyListDesc = null;
		errorIcon = null;
		errorTitle = null;
		errorDesc = null;
		failure = null;

		// Posted tasks are removed before their references are dropped, so none runs against the
		// nulled views.
		if (retryTask != null)
		{
			Application.instance.removeCallbacks(retryTask);
			retryTask = null;
		}
		if (loadTask != null)
		{
			Application.instance.removeCallbacks(loadTask);
			loadTask = null;
		}

		refreshing = false;

		// The superclass runs last, after this class has released its own references.
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("end_reached", endReached);
	}

	public void onAttachContent(MainActivity activity)
	{
		// NOP
	}

	@Subscribe
	public void onEvent(@NonNull ContentChangedEvent event)
	{
		// Ignored while detached or inactive, since handling it touches views and the activity.
		if (!isAttachedAndActive())
		{
			return;
		}

		// Only a screen that is showing an error reacts. It clears the failure, shows the loading
		// state and hands itself to the activity's runOrQueue.
		if (failure != null)
		{
			MainActivity activity = getMainActivity();
			setFailure(null);
			refreshViewState(activity, true);
			getMainActivity().runOrQueue(this);
		}
	}

	@Subscribe
	public void onEvent(@NonNull OverlayRemovedEvent event)
	{
		if (!isAttachedAndActive())
		{
			return;
		}

		// Replays the loading update that updateViewState deferred while an overlay was present.
		if (Boolean.TRUE.equals(pendingEventFlag))
		{
			refreshViewState(getMainActivity(), pendingEventFlag);
		}
		pendingEventFlag = null;
	}

	/**
	 * Shows the refresh state and posts a refresh task.
	 */
	public final void startRefresh()
	{
		// Without the main refresh layout no refresh starts, and refreshing stays false.
		if (refreshView == null)
		{
			return;
		}

		// Any previously posted refresh task is removed first, so only the newest one runs.
		if (retryTask != null)
		{
			Application.instance.removeCallbacks(retryTask);
		}

		// Set before posting, so updateViewState ignores loading calls from here until
		// cancelRefresh.
		refreshing = true;
		Application.instance.post(retryTask = new DelayedRefreshTask(this, 2));
	}

	public void refreshViewState(MainActivity activity, boolean value)
	{
		// Base version forwards directly; overriding this changes how every state update in this
		// class is applied.
		updateViewState(activity, value);
	}

	/**
	 * Added to the toolbar height in computeLayoutOffsets and to behindToolbarPadding for
	 * toolbarPaddedHeight.
	 */
	public abstract int size2();

	/**
	 * The total number of items to display.
	 */
	public abstract int getItemCount();

	@LayoutRes
	public abstract int getLayoutRes();

	/**
	 * Null hides the empty-list icon.
	 */
	@DrawableRes
	public abstract Integer getEmptyIconRes();

	/**
	 * Null hides the empty-list title.
	 */
	@StringRes
	public abstract Integer getEmptyTitleRes();

	/**
	 * Null hides the empty-list description.
	 */
	public abstract String getEmptyDescription();

	public abstract void onLoadStart(MainActivity activity);

	public boolean usesMainProgress()
	{
		// Only MovieDetailFragment returns true. Its main progress view then keeps its own margin
		// instead of being moved below the toolbar.
		return this instanceof MovieDetailFragment;
	}

	public abstract void onLoadFinish(MainActivity activity);

	/**
	 * Clears the reference to the load task.
	 */
	public void clearLoadTask()
	{
		loadTask = null;
	}

	/**
	 * Stores the episodes from the given index on that are not known yet.
	 */
	public static void saveMissingEpisodes(int fromIndex1, List contentList)
	{
		// Scans from fromIndex1 to the end of the list. It skips items that are neither Episode
		// nor Activity, and Activities missing an episode or show. With fromIndex1 at or past the
		// size, the loop does nothing.
		ArrayList list = new ArrayList<>();
		for (int index2 = fromIndex1, contentListSize = contentList.size(); index2 < contentListSize; index2++)
		{
			ObjectWithId content = (ObjectWithId) contentList.get(index2);
			String episodeName;
			long episodeId;
			int episodeNumber;
			String showName;
			long showId;
			if (content instanceof Episode)
			{
				Episode episode = (Episode) content;
				episodeName = episode.getName();
				episodeId = episode.getId();
				// episodeNumber holds the season value from either source. It is used in the
				// HistoryLogger lookup and stored as seasonId.
				episodeNumber = episode.getSeason();
				showName = episode.getShow().getName();
				showId = episode.getShow().getId();
			}
			else if (content instanceof Activity)
			{
				Activity activity = (Activity) content;
				ActivityEpisode episode = activity.getEpisode();
				ObjectWithId show = activity.getShow();
				if (null == episode || null == show)
				{
					continue;
				}

				episodeName = episode.getName();
				episodeId = episode.getId();
				episodeNumber = episode.getSeason_number();
				showName = show.getName();
				showId = show.getId();
			}
			else
			{
				continue;
			}

			// Only episodes with no flag in HistoryLogger are queued; episodes already recorded
			// are left out.
			if (null == HistoryLogger.instance.getEpisodeFlag(episodeNumber, showId, episodeId))
			{
				ShowEntryBuilder builder = new ShowEntryBuilder(episodeId);
				builder.name = episodeName;
				builder.parentName = showName;
				builder.showId = showId;
				builder.seasonId = episodeNumber;
				list.add(builder.build());
			}
		}

		if (list.size() > 0)
		{
			// addPending gets the whole batch in one call, and is not called at all when nothing
			// is missing.
			WatchlistHolder.defaults.addPending(list);
		}
	}
}
