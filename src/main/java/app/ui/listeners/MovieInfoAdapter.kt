/*
 * Shows one movie's details as a single-cell RecyclerView list: while movie is null there are no
 * items, and once the owner sets it and notifies, one cell is inflated and filled.
 * onBindViewHolder fills the cell from top to bottom: the description, the genre tags, the two
 * rating slots, then three groups of label/value rows (details, media, crew). Each group's
 * container is shown or hidden by whether any of its rows reported data. Genre tag clicks go
 * through the AdFactory passed in by the owner.
 */
package app.ui.listeners

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DateFormatter
import app.binding.InfoTableBinding
import app.movieinfo.InfoCallback
import app.ui2.AdFactory
import app.util.ViewUtils
import com.bumptech.glide.RatingBinderHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.Application
import com.welvibex.android.data.storage.GenresStorageHolder
import com.welvibex.android.model.configuration.Genres
import com.welvibex.android.model.configuration.GenresHelper
import com.welvibex.android.model.movie.Movie
import com.welvibex.androidapp.R

/**
 * genreClickListener is handed to GenresHelper.setGenres for the genre tag views; the adapter does
 * not call it directly.
 */
class MovieInfoAdapter(private val genreClickListener: AdFactory) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by the owner before notifying; getItemCount and onBindViewHolder read it, and binding
     * assumes it is non-null.
     */
    @JvmField
    var movie: Movie? = null

    /**
     * There is only one view type, so 1 is the only value onCreateViewHolder accepts.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemCount(): Int {
        // At most one cell: 0 items while movie is null, so onBindViewHolder only runs after movie
        // has been set.
        return if (movie == null) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.movie_info_cell, parent, false)
                val infoTable = InfoTableBinding.bind(view)
                return InfoCallback(infoTable)
            }
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val description = movie!!.description
        // Newlines are removed, so a multi-line description shows as one run of text.
        val info = description.replace("\n", "")
        val info2 = info

        val infoCell = holder as InfoCallback

        infoCell.binding.subtitle.text = info2

        // Genres can be null, in which case a null provider goes to setGenres.
        val genres: Genres? = GenresStorageHolder.instance.getGenres(null, false)
        val provider = genres?.movies
        val app: Application = Application.instance
        infoCell.binding.tagFlow.horizontalSpacing = app.resources.getDimension(R.dimen.genres_hmargin).toInt()
        infoCell.binding.tagFlow.verticalSpacing = app.resources.getDimension(R.dimen.genres_vmargin).toInt()
        GenresHelper.setGenres(
            genreClickListener,
            app.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            infoCell.binding.tagFlow, provider, movie!!.genre
        )
        var tag: String? = ""
        // The genre area and its divider are hidden when the movie's genre is null or empty.
        if (movie!!.genre != null && !movie!!.genre.isEmpty()) {
            infoCell.binding.castLayout.visibility = View.VISIBLE
            infoCell.binding.tagDivider.visibility = View.VISIBLE
        } else {
            infoCell.binding.castLayout.visibility = View.GONE
            infoCell.binding.tagDivider.visibility = View.GONE
        }

        val rating = movie!!.rating
        var imdbVotesValue: String? = null
        // The first rating slot is filled by RatingBinderHelper; only the second slot, metascore,
        // is handled here.
        RatingBinderHelper.bindRating(
            rating, infoCell.binding.iconOne, infoCell.binding.labelTwo, infoCell.binding.labelOne,
            infoCell.binding.valueOne
        )
        if (rating != null) {
            imdbVotesValue = rating.metascore
        }
        val metaScoreView = infoCell.binding.valueTwo
        val metaIcon = infoCell.binding.iconTwo
        // A missing rating or metascore hides the icon and shows the not_available string instead
        // of a score.
        if (imdbVotesValue != null) {
            metaIcon.visibility = View.VISIBLE
            metaScoreView.text = imdbVotesValue
        } else {
            metaIcon.visibility = View.GONE
            metaScoreView.text = Application.instance.getString(R.string.not_available)
        }
        var tagVisible = false
        // details
        tagVisible =
            ViewUtils.bindRow(infoCell.binding.crewLabel, infoCell.binding.crewValue, movie!!.mpaa_rating)
        // Kotlin's Boolean or does not short-circuit, so the second row is always bound even when
        // the first already had data.
        tagVisible = tagVisible or ViewUtils.bindRow(
            infoCell.binding.crewTextOne,
            infoCell.binding.crewTextTwo,
            movie!!.release_date
        )
        val hasDetails = tagVisible
        // The details container is shown when either of its two rows reported data.
        val detailsVisible = if (tagVisible) View.VISIBLE else View.GONE
        infoCell.binding.crewRowTwo.visibility = detailsVisible
        infoCell.binding.crewRowOne.visibility = detailsVisible


        // tag stays "" when runtime is null or fails to parse, and that empty text is what the
        // runtime row is bound with.
        val durationMin = movie!!.runtime
        if (durationMin != null) {
            var totalTimeInSeconds: Float? = null
            try {
                totalTimeInSeconds = DateFormatter.parseMinutes(durationMin)
            } catch (e: NumberFormatException) {
                //send exception to crash analytics
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            if (totalTimeInSeconds != null) {
                // The parsed value is cut to whole minutes.
                val minutesTotal = totalTimeInSeconds.toInt()

                val sb0 = StringBuilder()

                // Example: 135 gives 2 hours and 15 minutes, "2 hr 15 min"; 120 gives "2 hr " with
                // a trailing space; 45 gives "45 min"; 0 gives "".
                val hours = minutesTotal / 60
                if (hours > 0) {
                    sb0.append(hours).append(" hr ")
                }
                val min = minutesTotal % 60
                if (min > 0) {
                    sb0.append(min).append(" min")
                }

                tag = sb0.toString()
            }
        }

        //media
        tagVisible =
            ViewUtils.bindRow(infoCell.binding.ratingsValue, infoCell.binding.ratingsLabel, tag)
        tagVisible = tagVisible or ViewUtils.bindRow(
            infoCell.binding.castValue, infoCell.binding.castLabel,
            movie!!.language
        )
        val hasMedia = tagVisible
        val mediaVisible = if (tagVisible) View.VISIBLE else View.GONE
        infoCell.binding.secondRow.visibility = mediaVisible
        infoCell.binding.firstRow.visibility = mediaVisible

        // about
        val hasAny = (hasDetails or hasMedia)
        val aboutVisible = if (hasAny) View.VISIBLE else View.GONE
        infoCell.binding.tagsLayout.visibility = aboutVisible
        infoCell.binding.divider.visibility = aboutVisible
        // Stars are joined with ", " and passed through Html.fromHtml, as the director is, so
        // markup in the text is rendered, not shown literally.
        var crewValue = TextUtils.join(", ", movie!!.stars)
        tagVisible = ViewUtils.bindRow(
            infoCell.binding.crewLayout,
            infoCell.binding.castSecondary,
            Html.fromHtml(crewValue)
        )
        tagVisible = tagVisible or ViewUtils.bindRow(
            infoCell.binding.ratingsLayout, infoCell.binding.tagsLabel,
            Html.fromHtml(movie!!.director)
        )
        // The crew header row is hidden only when neither the stars row nor the director row has
        // data.
        val crewVisible = if (!tagVisible) View.GONE else View.VISIBLE

        //hiding  row if there is no data
        infoCell.binding.headerRow.visibility = crewVisible
    }
}
