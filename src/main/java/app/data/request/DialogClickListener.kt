/*
 * Handles the two kinds of dialog button this listener is built for, with the constructor picking
 * the mode by setting kind and filling six untyped slots that onClick casts back to the types that
 * constructor took. In mode 0 it saves whether the alert for a source should keep appearing, then
 * starts the prepared intent either directly on the activity or through the player path. In mode 1
 * it toggles a browse item's watched state, sends analytics only when the item becomes watched,
 * and then hands the new state to BrowseFragment. Each slot's meaning depends on kind, so a
 * listener must be used with the branch its constructor chose.
 */
package app.data.request

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import app.browse.BrowseActionHandler
import app.browse.BrowseFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.ObjectWithId
import com.welvibex.android.model.browse.ShowBrowse
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.configuration.Source
import com.welvibex.android.view.MainActivity
import app.cells.BrowseItemState
import app.ads2.AnalyticsTracker
import app.ui2.PlayerFragment
import java.util.Collections

class DialogClickListener : DialogInterface.OnClickListener {
    /**
     * Selects how onClick reads the other slots: 0 is set by the source-alert constructor and 1 by
     * the watched-toggle constructor; any value other than 0 takes the watched branch.
     */
    val kind: Int
    /**
     * Holds the Source in mode 0 or the BrowseActionHandler in mode 1, so the same slot is cast to
     * a different type depending on kind.
     */
    val primary: Any?
    val secondary: Any?
    val text: Any?
    val videoId: Long
    /**
     * In mode 0 a null value makes onClick start the intent directly on the activity, and a
     * non-null value sends it through the player launch; in mode 1 it is the browse item used for
     * genre data.
     */
    val item: Any?
    val extra: Any?


    constructor(source: Source, checkBox: CheckBox, intent: Intent, actions: ItemActions?, activity: MainActivity, videoId: Long) {
        kind = 0
        primary = source
        secondary = checkBox
        text = intent
        this.videoId = videoId
        item = actions
        extra = activity
    }

    constructor(browseHandler: BrowseActionHandler, browseItemState: BrowseItemState, text: String?, videoId: Long, item: ObjectWithId?, videoType: Video.Type?) {
        kind = 1
        primary = browseHandler
        secondary = browseItemState
        this.text = text
        this.videoId = videoId
        this.item = item
        extra = videoType
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val checkBox = secondary as CheckBox
                // The key embeds the source id, so source 12 gives "alert source: 12"; the stored
                // value is the inverse of the checkbox, so a ticked box stores false.
                LocalPrefsHolder.instance.putPrefBoolean(
                    String.format("alert source: %d", (this.primary as Source).getId()),
                    !checkBox.isChecked)
                (this.text as Intent)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // setFlags above replaces every flag the intent already carried with NEW_DOCUMENT
                // alone; if no activity can handle the intent, the exception is only recorded and
                // the click ends there.
                try {
                    if (this.item == null) {
                        (this.extra as MainActivity).startActivity(this.text as Intent)
                    } else {
                        (this.item as PlayerFragment).startPlayerIntent(this.extra as MainActivity,
                            this.text as Intent, this.videoId)
                    }
                } catch (ex: ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

            }
            else -> {
                val browseHandler = primary as BrowseActionHandler
                val state = secondary as BrowseItemState
                val title = text as String?
                val browseItem = this.item as ObjectWithId?
                val videoType = extra as Video.Type?
                // Flip the watched state; an unknown state becomes watched
                val previous: Boolean? = state.watched
                state.watched = previous == null || !previous
                // Analytics run only on the change to watched; un-marking goes straight to the
                // record call below.
                if (state.watched) {
                    AnalyticsTracker.sendGaEvent("Show Browse", null, "Watched Pressed", title, 1)
                    AnalyticsTracker.logFirebaseEvent("WatchedPressed", null)
                    AnalyticsTracker.logFacebookEvent("Mark as Watched")
                    AnalyticsTracker.logAmplitudeEvent("Overflow Browse Option Selected", Collections.singletonMap("option", "show watched"))
                    AnalyticsTracker.logAmplitudeEvent("Watched Pressed", Collections.singletonMap("type", "show"))
                    val userStorage = StorageHolder.INSTANCE
                    // The premium event needs both a logged-in user and that user's premium flag.
                    if (userStorage.isLoggedIn() && userStorage.getUser().isUserPremium) {
                        AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Mark as Watched", "Show: " + title, 1)
                    }
                    // Genre is added only for a ShowBrowse item with a non-null genre, so other
                    // items send just id, name and type.
                    val customParams = HashMap<String, String?>()
                    customParams["VideoID"] = videoId.toString()
                    customParams["VideoName"] = title
                    customParams["VideoType"] = "show"
                    if (browseItem is ShowBrowse) {
                        if (browseItem.getGenre() != null) {
                            customParams["Genre"] = kotlin.jvm.internal.k_2.t(browseItem.getGenre())
                        }
                    }
                    AnalyticsTracker.logUserEvent("JLY4ATUf", customParams)
                }
                // Runs in both directions, so an un-watch is recorded as false with the same id,
                // type and title.
                BrowseFragment.recordWatchedState(browseHandler.browseFragment, videoId, videoType, title, null, null, null, state.watched)
            }
        }
    }
}
