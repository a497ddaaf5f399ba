/*
 * Reacts to two kinds of observed state for an app info fragment: the loaded source, and the
 * result of toggling the app's in-my-apps membership. Each handler catches any exception, logs it
 * and shows an error. Each handler also skips its UI work when the fragment is not attached and
 * active.
 */
package app.appmanager

import app.ui2.DismissAction
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.model.appmanager.AppsEditState
import com.welvibex.android.model.appmanager.SourceState
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.androidapp.R
import app.util.DialogBuilderFactory
import app.events.AppHiddenEvent
import java.util.concurrent.CancellationException
import app.intro.ReferenceKind
import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder
import org.greenrobot.eventbus.EventBus

/**
 * Handles source state changes (kind 0) and app list edit state changes (other kinds)
 * for [AppInfoFragment].
 */
class SourceStateObserver(private val viewModel: AppInfoFragment, private val kind: Int) : (Any?) -> Unit {

  /**
   * Kind 0 expects a SourceState and any other kind expects an AppsEditState. A mismatched value
   * throws ClassCastException here, outside both handlers' catch blocks.
   */
  override fun invoke(value: Any?) {
    when (kind) {
      0 -> onChanged(value as SourceState)
      else -> onAppsEditChanged(value as AppsEditState)
    }
  }

  private fun onChanged(state: SourceState) {
    try {
      if (!viewModel.isAttachedAndActive()) {
        return
      }

      val sourceData = state.sourceData
      if (sourceData != null) { // data present
        if (viewModel.failure != null) {
          viewModel.failure = null
        }

        viewModel.showPending = sourceData.inMyApps

        // Rebinding is skipped while displayState is 2, but the icon below is still applied.
        if (viewModel.displayState != 2) {
          viewModel.bindSource(viewModel.mainActivity, sourceData)
        }

        if (sourceData.icon != null) {
          viewModel.applyIcon(viewModel.resources, sourceData.icon)
        }

      } else {
        // With no data, an error shows section 3 and progress shows section 1. If both are set,
        // section 1 is shown last.
        val error = state.error
        if (error != null) { // error present
          viewModel.failure = error
          viewModel.showSection(viewModel.mainActivity, 3)
        }

        if (state.progress) { // loading
          viewModel.showSection(viewModel.mainActivity, 1)
        }
      }
    } catch (e: Exception) {
      // Any failure is recorded as an internal error and shows section 3, the same path as a
      // reported error.
      AnalyticsTracker.logException(e)
      viewModel.failure = AppInternalErrorException(e)
      viewModel.showSection(viewModel.mainActivity, 3)
    }
  }

  private fun onAppsEditChanged(state: AppsEditState) {
    try {
      // forget the toggle request once its job is no longer running
      val job = viewModel.visibilityJob
      if (!(job != null && job.isActive)) {
        viewModel.visibilityJob = null
        viewModel.inMyAppsOverride = null
      }

      if (viewModel.isAttachedAndActive()) {
        val inMyApps = state.inMyApps
        if (inMyApps != null) {
          viewModel.showPending = inMyApps
          viewModel.setInMyApps(inMyApps)
        }

        // No error posts an event carrying the negated showPending, so a showPending of true posts
        // false.
        if (state.error == null) {
          EventBus.getDefault().post(AppHiddenEvent(viewModel.appId, !viewModel.showPending))
        } else if (state.error is NotLoggedInException) {
          // The requested source id and membership are passed to the activity's session-expired
          // handling.
          viewModel.mainActivity.showSessionExpired(
            ReferenceKind.REF_DND_SOURCE,
            SimpleEntityChange(state.actionSourceId, state.requestedInMyApps)
          )
        } else if (state.error !is CancellationException && viewModel.dialog == null) {
          val format = viewModel.getString(R.string.error_toggle_source)
          // Both the source state and its data must be non-null here. Otherwise the !! throws, and
          // the catch shows a generic error dialog instead.
          val sourceData = viewModel.viewModel.sourceState.value!!.sourceData!!
          val message = String.format(format, sourceData.source.name)
          val dialog = DialogBuilderFactory.createErrorDialogWithCause(viewModel.mainActivity, message, state.error)
          InstanceIdHolder.instance.bindDialog(dialog, viewModel, DismissAction(viewModel, 3))
          dialog.show()
          // While this field stays set, later toggle errors open no further dialog.
          viewModel.dialog = dialog
        }
      }
    } catch (e: Exception) {
      AnalyticsTracker.logException(e)
      DialogBuilderFactory.createErrorDialogFor(viewModel.mainActivity, e).show()
    }
  }
}
