/*
 * Feeds a RecyclerView browse screen where position 0 is a header row and each later position
 * shows one entry of sections, shifted by one. getItemViewType picks a number from the runtime
 * class of each section's response. onCreateViewHolder turns that number into a holder class, and
 * onBindViewHolder fills that holder's container with cells, reusing child views from earlier
 * binds, hiding children past the data and trimming children past the column count. Cell sizes
 * come from viewWidth, portraitHeight and landscapeHeight, which only onSizeChanged updates here,
 * so binds that run before it compute from zero. Ad sections keep WebView state in the
 * caller-supplied webStates, keyed by ad id, so a recycled holder can restore a page instead of
 * reloading it.
 */
package app.toppicks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.internal.pal.v3_2;
import com.google.common.collect.j7_2;
import com.google.common.reflect.n0_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SourceImageSpec;
import com.welvibex.android.data.storage.SourceLogoHolder;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.android.model.browse.DrawableImageView;
import com.welvibex.android.model.browse.LiveStreamBrowse;
import com.welvibex.android.model.browse.LiveStreamSource;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.SectionResponseAd;
import com.welvibex.android.model.browse.SectionResponseClips;
import com.welvibex.android.model.browse.SectionResponseEpisode;
import com.welvibex.android.model.browse.SectionResponseFeatured;
import com.welvibex.android.model.browse.SectionResponseLiveStream;
import com.welvibex.android.model.browse.SectionResponseNextEpisode;
import com.welvibex.android.model.browse.SectionResponsePosterHistory;
import com.welvibex.android.model.browse.SectionResponseSimilars;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.user.HistoryEpisode;
import com.welvibex.android.model.user.HistoryNextEpisode;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.LiveStreamCell;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.strings.StringHelper;
import app.binding.PanelSectionBinding;
import app.binding.WebViewBinding;
import app.cells.BrowseCellEventListener;
import app.config.DataManager;
import app.data.request.SourceButtonDimensions;
import app.data.request.SourceButtonHandler;
import app.data.request.SourceLauncher;
import app.ads2.DateFormatter;
import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import app.ui2.ScreenSizeCallback;

/**
 * Adapter without a generic holder type: every holder it binds is cast to BaseViewHolder or a
 * subclass, and it also receives screen size changes through ScreenSizeCallback.
 */
public final class TopPicksAdapter extends RecyclerView.Adapter implements ScreenSizeCallback
{
    /**
     * Available width in pixels from the last onSizeChanged; every cell width is derived from it
     * by subtracting twice the cell padding and dividing by a column count.
     */
    public int viewWidth;
    /**
     * Height from the last onSizeChanged; divided by a column count to get cell heights for
     * browse, clip, poster-history and next-episode rows.
     */
    public int landscapeHeight;
    /**
     * Height from the last onSizeChanged; read only by the next-episode rows, which take the
     * larger of a portrait and a landscape estimate.
     */
    public int portraitHeight;
    /**
     * Passed unchanged to every BrowseCell bind; this adapter only reads it.
     */
    public boolean isCompact;
    /**
     * Backing list for positions 1 and up: position p shows sections.get(p - 1), so its size plus
     * one is the item count.
     */
    public final ArrayList<SectionTitle> sections;
    public final MainActivity activity;
    /**
     * Request id handed to every source player built for clip buttons and to each AdLoadCallback.
     */
    public final int browseRequestId;
    /**
     * Saved WebView Bundles keyed by ad id and owned by the caller; an entry is written when a
     * holder moves from one ad to another and read when a holder switches to that ad.
     */
    public final SparseArray webStates;
    /**
     * Receives holder events and is also cast to TopPicksFragment while binding, so it must be
     * that fragment whenever any section has source buttons.
     */
    public final SectionListener sectionListener;
    /**
     * Attached to each BrowseCell: in title rows once at inflation, in poster-history rows on
     * every bind.
     */
    public final BrowseCellEventListener eventListener;

    public TopPicksAdapter(MainActivity activity, SparseArray webStates, SectionListener sectionListener, app.browse.BrowseActionHandler eventListener) {
        this.sections = new ArrayList<>();
        this.activity = activity;
        this.browseRequestId = 49;
        this.webStates = webStates;
        this.sectionListener = sectionListener;
        this.eventListener = eventListener;
        // Stable ids require each row to keep a distinct, unchanging id, so section ids must be
        // unique and must differ from Long.MAX_VALUE, which the header uses.
        this.setHasStableIds(true);
    }

    /**
     * Shows the see-all title only when the section allows it and has at least as many videos as
     * the row has cells, so a row that is not full hides it. Example: cellLimit 3 with 3 videos
     * shows it, with 2 videos hides it. INVISIBLE keeps the title's space, so the row height does
     * not change between the two cases.
     */
    public static void updateSeeAllVisibility(BaseSectionHolder sectionHolder, Section section, int cellLimit) {
        if (section.see_all && section.getSection_response().getVideo().size() >= cellLimit) {
            sectionHolder.title.setVisibility(View.VISIBLE);
        } else {
            sectionHolder.title.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * A width change rebinds every section row, because all cell widths depend on it; height-only
     * changes trigger no rebind and take effect at the next bind.
     */
    @Override
    public final void onSizeChanged(Context context, int screenWidth, int portraitHeight, int landscapeHeight) {
        if (this.viewWidth != screenWidth) {
            // Starts at position 1 to skip the header, and the count sections.size() covers
            // positions 1 through the last. The fields are assigned right below in the same call,
            // before RecyclerView runs the rebinds, so those binds read the new sizes.
            this.notifyItemRangeChanged(1, this.sections.size());
        }

        this.viewWidth = screenWidth;
        this.portraitHeight = portraitHeight;
        this.landscapeHeight = landscapeHeight;
    }

    /**
     * Lays out poster-history cells for indexes from start up to end (exclusive) and asks the
     * section for more data when it is nearly exhausted. Outer width is the padded width split
     * across the columns; the inner cell is narrower again by its own margin and padding. Example:
     * viewWidth 1080, cell padding 8 and 3 columns give (1080 - 16) / 3 = 354 per cell; with
     * collapsible margin 4 and padding 6 the inner width is 354 - 20 = 334.
     */
    public final void bindSectionCells(Resources resources, SectionViewHolder sectionHolder, SectionTitle sectionTitle, int start, int end) {
        // Captured before any loading starts and handed to the load listener together with this
        // holder.
        int position = sectionHolder.getBindingAdapterPosition();
        Section section = sectionTitle.section;
        int numCells = resources.getInteger(R.integer.browse_column_number);
        int spacingImageViewAdjust = (int)(2.0F * resources.getDimension(R.dimen.browse_cell_padding));
        float padding = resources.getDimension(R.dimen.browse_collapsible_cell_padding);
        float margin = resources.getDimension(R.dimen.browse_collapsible_cell_margin);
        int spacingCollapsibleAdjust = (int)(2.0F * (margin + padding));
        int cellWidth = (viewWidth - spacingImageViewAdjust) / numCells;
        int itemContainerViewWidth = cellWidth - spacingCollapsibleAdjust;
        int cellHeight = landscapeHeight / numCells;

        // Stops at end or at the last video, whichever comes first, so a short list leaves later
        // children untouched for the caller to hide.
        for(int i = start; i < end && i < section.getSection_response().getVideo().size(); ++i) {
            CellHolder cellHolder;
            View cellView;
            ViewGroup container = sectionHolder.container;
            // Children are matched to data by index; a missing one is inflated and appended, which
            // lines up with index i when the loop starts at 0, as onBindViewHolder calls it.
            if (container.getChildCount() <= i) {
                v3_2 inflateBinding = v3_2.l(LayoutInflater.from(activity), container);
                cellView = inflateBinding.h();
                cellHolder = new CellHolder();
                cellHolder.cell = (BrowseCell) inflateBinding.d_2;
                cellHolder.frame = (FrameLayout) inflateBinding.e;
                // The CellHolder tag lets later binds reach the BrowseCell and its frame without
                // looking them up again.
                cellView.setTag(cellHolder);
                container.addView(cellView);
            } else {
                cellView = container.getChildAt(i);
                cellHolder = (CellHolder)cellView.getTag();
            }

            cellView.setVisibility(View.VISIBLE);
            // The outer view takes the full cell width while the BrowseCell inside takes the
            // narrower inner width, leaving room for its margin and padding.
            ViewGroup.LayoutParams parentLp = cellView.getLayoutParams();
            parentLp.width = cellWidth;
            cellView.setLayoutParams(parentLp);
            ViewGroup.LayoutParams lp = cellHolder.cell.getLayoutParams();
            lp.width = itemContainerViewWidth;
            cellHolder.cell.setLayoutParams(lp);
            // Listeners are reapplied on every bind, so a reused cell points to this holder's cell
            // and dismiss listeners rather than those of its previous row.
            cellHolder.cell.setEventListener(eventListener);
            cellHolder.cell.bind((ObjectWithId)section.getSection_response().getVideo().get(i), cellHeight, isCompact);
            cellHolder.cell.setOnClickListener(sectionHolder.cellListener);
            cellHolder.frame.setOnClickListener(sectionHolder.dismissListener);
        }

        // Requests more cells when the section holds no more than one video beyond what the row
        // shows and the end has not been reached. Example: 3 columns with 4 videos loads, with 5
        // videos does not. The SectionLoadListener gets the adapter, holder, captured position,
        // resources and section title so the results can be bound later.
        if (numCells + 1 >= section.getSection_response().getVideo().size() && !section.getSection_response().isEndReached()) {
            section.getSection_response().loadCells(section.getRequest(), new SectionLoadListener(this, sectionHolder, position, resources, sectionTitle), false);
        }

    }

    /**
     * Skips the header when turning an adapter position into a section index; position 0 would ask
     * for index -1 and make ArrayList throw IndexOutOfBoundsException.
     */
    public final SectionTitle getSectionItem(int position) {
        return this.sections.get(position - 1);
    }

    @Override
    public final int getItemCount() {
        // The extra item is the header, so an empty sections list still shows one row.
        return this.sections.size() + 1;
    }

    @Override
    public final long getItemId(int position) {
        // Long.MAX_VALUE keeps the header id apart from section ids as long as no section uses
        // that value.
        if (position == 0) {
            return Long.MAX_VALUE;
        } else {
            SectionTitle item = this.getSectionItem(position);
            return item.section.getId();
        }
    }

    /**
     * Checks run in order and the first match wins, so a response class that extends another must
     * be tested before its parent. Numbers: 0 header, 1 similars and any unmatched response, 2
     * featured, 3 next episode, 4 episode, 5 clips, 6 ad, 7 poster history, 8 live stream.
     * onCreateViewHolder and onBindViewHolder both derive their case from this number with the
     * same two lookups.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            SectionTitle item = this.getSectionItem(position);
            Section section = item.section;
            if (section.getSection_response() instanceof SectionResponseAd) {
                return 6;
            } else if (section.getSection_response() instanceof SectionResponseFeatured) {
                return 2;
            } else if (section.getSection_response() instanceof SectionResponseNextEpisode) {
                return 3;
            } else if (section.getSection_response() instanceof SectionResponseEpisode) {
                return 4;
            } else if (section.getSection_response() instanceof SectionResponseSimilars) {
                return 1;
            } else if (section.getSection_response() instanceof SectionResponseClips) {
                return 5;
            } else if (section.getSection_response() instanceof SectionResponsePosterHistory) {
                return 7;
            } else {
                return section.getSection_response() instanceof SectionResponseLiveStream ? 8 : 1;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The header at position 0 gets no binding here; every other position is bound from its
        // section.
        BaseViewHolder holder = (BaseViewHolder)_holder;
        if (position >= 1) {
            SectionTitle sectionTitle = this.getSectionItem(position);
            Section section = sectionTitle.section;
            // Flags the fragment for a refresh whenever a section with source buttons is bound;
            // the cast throws ClassCastException if the listener is some other SectionListener.
            if (section.getSection_response().withSourceButtons()) {
                ((TopPicksFragment) this.sectionListener).pendingRefresh = true;
            }

            if (holder instanceof BaseSectionHolder) {
                BaseSectionHolder sectionHolder = (BaseSectionHolder)holder;
                // A subtitle appears only for sections that are not full width, do not use
                // multiple titles and have a non-empty title; all others hide it with GONE so it
                // takes no space.
                if (section.getType() != Section.Type.full_width && !section.isMultiTitle() && !section.getTitle().isEmpty()) {
                    // The marker is removed from the text and the icon is shown in its place.
                    // Example: "Binge [binge_on_image]" becomes "Binge " with the icon visible;
                    // titles without the marker hide the icon.
                    if (sectionTitle.styledTitle.toString().contains("[binge_on_image]")) {
                        sectionHolder.subtitle.setText(sectionTitle.styledTitle.toString().replace("[binge_on_image]", ""));
                        sectionHolder.icon.setVisibility(View.VISIBLE);
                    } else {
                        sectionHolder.subtitle.setText(sectionTitle.styledTitle);
                        sectionHolder.icon.setVisibility(View.GONE);
                    }

                    sectionHolder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    sectionHolder.subtitle.setVisibility(View.GONE);
                }
            }

            // The view type indexes an array of values to get sectionKind, which is then turned
            // into layoutKind; the switch branches on layoutKind, and onCreateViewHolder uses the
            // same two steps so each case's cast matches the holder it created.
            int sectionKind = com.google.firebase.concurrent.q_2._values()[this.getItemViewType(position)];
            int layoutKind = com.bumptech.glide.j_2.f(sectionKind);
            // Fetched once per bind and used by the clip and live-stream cases to resolve source
            // ids.
            SourcesStorage sourcesStorage = SourcesStorageHolder.INSTANCE;
            switch (layoutKind) {
               case 1:
               case 4: {
                  // Rows of BrowseCells, one per column: a sectionKind of 2 uses the browse column
                  // count and every other kind the episode column count.
                  TitleSectionHolder titleSectionHolder = (TitleSectionHolder)holder;
                  int columnCount;
                  if (2 == sectionKind) {
                     columnCount = this.activity.getResources().getInteger(R.integer.browse_column_number);
                  } else {
                     columnCount = this.activity.getResources().getInteger(R.integer.browse_episodes_column_number);
                  }

                  // Example: viewWidth 1080, padding 8 and 4 columns give (1080 - 16) / 4 = 266 px
                  // per cell, and each cell is landscapeHeight / 4 tall.
                  int spacing = (int)(2.0F * this.activity.getResources().getDimension(R.dimen.browse_cell_padding));
                  int cellWidth = (this.viewWidth - spacing) / columnCount;
                  int cellHeight = this.landscapeHeight / columnCount;
                  ViewGroup container = titleSectionHolder.container;

                  for(int i = 0; i < columnCount && i < section.getSection_response().getVideo().size(); ++i) {
                     BrowseCell cell;
                     // New cells get the event listener once at inflation; reused cells keep the
                     // one they already have.
                     if (container.getChildCount() <= i) {
                        cell = (BrowseCell)LayoutInflater.from(this.activity).inflate(R.layout.browse_video_cell, container, false);
                        cell.setEventListener(this.eventListener);
                        container.addView(cell);
                     } else {
                        cell = (BrowseCell)container.getChildAt(i);
                     }

                     ViewGroup.LayoutParams lp = cell.getLayoutParams();
                     lp.width = cellWidth;
                     cell.setLayoutParams(lp);
                     cell.bind((ObjectWithId)section.getSection_response().getVideo().get(i), cellHeight, this.isCompact);
                     cell.setVisibility(View.VISIBLE);
                     // The holder's listener is set on every bind, so reused cells report to the
                     // current holder.
                     cell.setOnClickListener(titleSectionHolder.listener);
                  }

                  // Uses the column count as the limit, so see-all shows only when the row is
                  // full.
                  updateSeeAllVisibility(titleSectionHolder, section, columnCount);

                  // Hides children beyond the data so a row that shrank shows no stale cells; they
                  // stay attached for later reuse.
                  for(int i = section.getSection_response().getVideo().size(); i < container.getChildCount(); ++i) {
                     container.getChildAt(i).setVisibility(View.GONE);
                  }

                  // Removes children beyond the column count, which exist when the count has
                  // dropped since they were added. Example: 3 columns, 2 videos and 4 existing
                  // children: the loop above hides children 2 and 3, then this loop removes child
                  // 3.
                  while(container.getChildCount() > columnCount) {
                     container.removeViewAt(container.getChildCount() - 1);
                  }
                  break;
               }
               case 3: {
                  // The whole section is hidden at the start of each bind and shown again once
                  // a row is bound.
                  EpisodeSectionHolder episodeSectionHolder = (EpisodeSectionHolder)holder;
                  episodeSectionHolder.itemView.setVisibility(View.GONE);
                  // Rows are sized from three column counts: one for width and one each for the
                  // portrait and landscape height estimates.
                  int cellCountAdjust = this.activity.getResources().getInteger(R.integer.browse_next_episode_column_number);
                  int cellCountAdjustPort = this.activity.getResources().getInteger(R.integer.browse_next_episode_column_number_p);
                  int cellCountAdjustLand = this.activity.getResources().getInteger(R.integer.browse_next_episode_column_number_l);
                  int spacingCollapsibleAdjust = (int)(2.0F * this.activity.getResources().getDimension(R.dimen.browse_cell_padding));
                  int cellWidth = (this.viewWidth - spacingCollapsibleAdjust) / cellCountAdjust;
                  // Takes the taller of the two estimates, so the result does not depend on which
                  // orientation is current. Example: portrait 2000 with 2 rows and landscape 1000
                  // with 1 row, padding 8: (2000 - 16) / 2 = 992 against (1000 - 16) / 1 = 984,
                  // giving 992.
                  int itemHeight = Math.max((this.portraitHeight - spacingCollapsibleAdjust) / cellCountAdjustPort,
                          (this.landscapeHeight - spacingCollapsibleAdjust) / cellCountAdjustLand);
                  ViewGroup container = episodeSectionHolder.container;

                  for(int i = 0; i < cellCountAdjust && i < section.getSection_response().getVideo().size(); ++i) {
                     // Each video in this section must be a HistoryNextEpisode, or the cast throws
                     // ClassCastException.
                     HistoryNextEpisode nextEpisodes = (HistoryNextEpisode)section.getSection_response().getVideo().get(i);
                     View rowView;
                     TitleHolder titleHolder;
                     // Missing rows are inflated with each required child checked; a missing id
                     // throws NullPointerException naming the resource, so a layout mismatch fails
                     // on the first bind.
                     if (container.getChildCount() <= i) {
                        View inflatedRow = LayoutInflater.from(this.activity).inflate(R.layout.toppicks_next_episode_layout, container, false);
                        titleHolder = new TitleHolder();
                        titleHolder.container = (LinearLayout)ViewBindings.findChildViewById(inflatedRow, R.id.next_episode_cells);
                        if (titleHolder.container == null) {
                           String resourceName = inflatedRow.getResources().getResourceName(R.id.next_episode_cells);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        titleHolder.titleView = (RobotoTextView) ViewBindings.findChildViewById(inflatedRow, R.id.next_episode_title);
                        if (titleHolder.titleView == null) {
                           String resourceName = inflatedRow.getResources().getResourceName(R.id.next_episode_title);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        rowView = (LinearLayout)inflatedRow;
                        // The TitleHolder tag lets later binds reach the row's cell container and
                        // title without looking them up.
                        rowView.setTag(titleHolder);
                        container.addView(rowView);
                     } else {
                        rowView = container.getChildAt(i);
                        titleHolder = (TitleHolder)rowView.getTag();
                     }

                     titleHolder.titleView.setText(nextEpisodes.getTpTitle());

                     // Index 0 shows the next episode and takes the larger share of width and
                     // height; every later index shows getEpisode() in the smaller share. Example:
                     // cellWidth 500 gives (int)(500 / 2.3) = 217 for the small cell and 500 - 217
                     // = 283 for the next-episode cell.
                     for(int j = 0; j < nextEpisodes.getVideoCount(); ++j) {
                        HistoryEpisode cell;
                        int width;
                        int height;
                        if (j == 0) {
                           cell = nextEpisodes.getNext_episode();
                           width = cellWidth - (int)(cellWidth / 2.3);
                           height = itemHeight - (int)(itemHeight / 2.3);
                        } else {
                           cell = nextEpisodes.getEpisode();
                           width = (int)(cellWidth / 2.3);
                           height = (int)(itemHeight / 2.3);
                        }

                        CellTag cellTag;
                        View ui;
                        // Cells inside a row are also matched by index; a missing one is inflated,
                        // checked for each required child and appended.
                        if (titleHolder.container.getChildCount() <= j) {
                           View inflatedCell = LayoutInflater.from(this.activity).inflate(R.layout.toppicks_next_episode_cell, titleHolder.container, false);
                           cellTag = new CellTag();
                           cellTag.imageView = (DrawableImageView) ViewBindings.findChildViewById(inflatedCell, R.id.browseCell);
                           if (cellTag.imageView == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.browseCell);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           cellTag.textView = (RobotoTextView) ViewBindings.findChildViewById(inflatedCell, R.id.browseTextView);
                           if (cellTag.textView == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.browseTextView);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           cellTag.titleView = (RobotoTextView) ViewBindings.findChildViewById(inflatedCell, R.id.browseTextView2);
                           if (cellTag.titleView == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.browseTextView2);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           cellTag.divider = ViewBindings.findChildViewById(inflatedCell, R.id.clickable_area);
                           if (cellTag.divider == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.clickable_area);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           cellTag.subtitleView = (RobotoTextView) ViewBindings.findChildViewById(inflatedCell, R.id.episodeStatus);
                           if (cellTag.subtitleView == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.episodeStatus);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           cellTag.container = (LinearLayout)ViewBindings.findChildViewById(inflatedCell, R.id.labelWrapper);
                           if (cellTag.container == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.labelWrapper);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           cellTag.imageView2 = (ImageView) ViewBindings.findChildViewById(inflatedCell, R.id.posterOverlay);
                           if (cellTag.imageView2 == null) {
                              String resourceName = inflatedCell.getResources().getResourceName(R.id.posterOverlay);
                              throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                           }

                           ui = (RelativeLayout)inflatedCell;
                           titleHolder.container.addView(ui);
                           // The image view's padding is copied into the label container margins,
                           // the text paddings and the overlay and clickable-area margins, so all
                           // of them line up with the inset image rather than the cell edge.
                           int paddingLeft = cellTag.imageView.getPaddingLeft();
                           int paddingRight = cellTag.imageView.getPaddingRight();
                           int paddingTop = cellTag.imageView.getPaddingTop();
                           int paddingBottom = cellTag.imageView.getPaddingBottom();
                           ((RelativeLayout.LayoutParams)cellTag.container.getLayoutParams()).setMargins(paddingLeft, 0, paddingRight, 0);
                           cellTag.textView.setPadding(paddingLeft, 0, paddingRight, 0);
                           cellTag.titleView.setPadding(paddingLeft, 0, paddingRight, 0);
                           // Each cell owns one ImageLoader kept in its tag and reused on every
                           // bind.
                           cellTag.loader = new ImageLoader();
                           ui.setTag(cellTag);
                           ((RelativeLayout.LayoutParams)cellTag.subtitleView.getLayoutParams()).setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
                           ((RelativeLayout.LayoutParams)cellTag.imageView2.getLayoutParams()).setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
                           ((RelativeLayout.LayoutParams)cellTag.divider.getLayoutParams()).setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
                           // One listener object is shared by the clickable area and the label
                           // container of this cell.
                           EpisodeClickListener listener = new EpisodeClickListener();
                           cellTag.divider.setOnClickListener(listener);
                           cellTag.container.setOnClickListener(listener);
                        } else {
                           ui = titleHolder.container.getChildAt(j);
                           cellTag = (CellTag)ui.getTag();
                        }

                        // Watched episodes show the overlay and the recently-watched label; others
                        // hide the overlay and show next up.
                        if (cell.isWatched()) {
                           cellTag.imageView2.setVisibility(View.VISIBLE);
                           cellTag.subtitleView.setText(this.activity.getString(R.string.recently_watched));
                        } else {
                           cellTag.imageView2.setVisibility(View.GONE);
                           cellTag.subtitleView.setText(this.activity.getString(R.string.next_up));
                        }

                        // Position, type and holder listener are rewritten on the tag each bind,
                        // so a reused cell carries the row index, episode index and listener of
                        // its current data.
                        cellTag.position = i;
                        cellTag.type = j;
                        cellTag.listener = episodeSectionHolder.listener;
                        // Season and episode numbers are boxed and passed into the
                        // season_n_episode_n format string, for example 2 and 5.
                        cellTag.titleView.setText(String.format(this.activity.getString(R.string.season_n_episode_n), Integer.valueOf(cell.getSeason()), Integer.valueOf(cell.getEpisode())));
                        cellTag.textView.setText(cell.getName());
                        // Reset runs before the new request is configured, because the loader is
                        // reused with its cell across binds.
                        cellTag.loader.reset();
                        ImageLoader imageLoader = cellTag.loader;
                        imageLoader.resourceId = R.drawable.backdrop_tv;
                        // Episode images are requested with the episode id and its show id, the tv
                        // backdrop as fallback resource, and the computed cell height as the
                        // request's defaultWidth.
                        imageLoader.setRequestIds(cell.getId(), cell.getShow().getId());
                        imageLoader.cacheHolder = cell;
                        Video.VideoType videoType = cell.getVideoType();
                        ImageRequestState request = imageLoader.state;
                        request.videoType = videoType;
                        imageLoader.imageView = cellTag.imageView;
                        request.imageType = ImageType.episode;
                        request.defaultWidth = height;
                        imageLoader.load();
                        // The width is applied on every bind, since a reused cell may have been
                        // sized for the other slot.
                        LinearLayout.LayoutParams cellLp = (LinearLayout.LayoutParams)ui.getLayoutParams();
                        cellLp.width = width;
                        ui.setLayoutParams(cellLp);
                        ui.setVisibility(View.VISIBLE);
                     }

                     // Hides cells left over from a row that once had more videos.
                     for(int j = nextEpisodes.getVideoCount(); j < titleHolder.container.getChildCount(); ++j) {
                        titleHolder.container.getChildAt(j).setVisibility(View.GONE);
                     }

                     // Each row takes cellWidth, the space of one column.
                     LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams)rowView.getLayoutParams();
                     containerLp.width = cellWidth;
                     rowView.setLayoutParams(containerLp);
                     rowView.setVisibility(View.VISIBLE);
                     // Runs once per bound row, so a section with no videos stays hidden from the
                     // reset at the start of this case.
                     episodeSectionHolder.itemView.setVisibility(View.VISIBLE);
                  }

                  // See-all compares the video count with the number of rows.
                  updateSeeAllVisibility(episodeSectionHolder, section, cellCountAdjust);

                  // Same cleanup as the title rows: hide rows past the data, then remove rows past
                  // the column count.
                  for(int i = section.getSection_response().getVideo().size(); i < container.getChildCount(); ++i) {
                     container.getChildAt(i).setVisibility(View.GONE);
                  }

                  while(container.getChildCount() > cellCountAdjust) {
                     container.removeViewAt(container.getChildCount() - 1);
                  }
                  break;
               }
               case 5: {
                  BaseSectionHolder clipsSectionHolder = (BaseSectionHolder)holder;
                  ViewGroup clipContainer = clipsSectionHolder.container;
                  // Clips use their own column count; unlike the title rows, item height subtracts
                  // the padding before dividing. Example: landscapeHeight 1000, padding 8 and 2
                  // columns give (1000 - 16) / 2 = 492.
                  int columnCount = this.activity.getResources().getInteger(R.integer.browse_clips_column_number);
                  int spacing = (int)(2.0F * this.activity.getResources().getDimension(R.dimen.browse_cell_padding));
                  int cellWidth = (this.viewWidth - spacing) / columnCount;
                  int itemHeight = (this.landscapeHeight - spacing) / columnCount;

                  for(int i = 0; i < columnCount && i < section.getSection_response().getVideo().size(); ++i) {
                     // Each video in this section must be a Clip, or the cast throws
                     // ClassCastException.
                     Clip clip = (Clip)section.getSection_response().getVideo().get(i);
                     LegacyTitleHolder clipHolder;
                     View clipView;
                     // Inflation checks every required child, including the two source rows, which
                     // are only verified here and looked up again through the sourceButtons
                     // container on every bind.
                     if (clipContainer.getChildCount() <= i) {
                        View inflatedClip = LayoutInflater.from(this.activity).inflate(R.layout.toppicks_clip_cell, clipContainer, false);
                        clipHolder = new LegacyTitleHolder();
                        clipHolder.titleView = (TextView) ViewBindings.findChildViewById(inflatedClip, R.id.browseTextView2);
                        if (clipHolder.titleView == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.browseTextView2);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        clipHolder.textView = (TextView) ViewBindings.findChildViewById(inflatedClip, R.id.clipName);
                        if (clipHolder.textView == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.clipName);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        clipHolder.imageView = (DrawableImageView) ViewBindings.findChildViewById(inflatedClip, R.id.posterView);
                        if (clipHolder.imageView == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.posterView);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        clipHolder.container = (LinearLayout)ViewBindings.findChildViewById(inflatedClip, R.id.sourceButtons);
                        if (clipHolder.container == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.sourceButtons);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        if ((LinearLayout)ViewBindings.findChildViewById(inflatedClip, R.id.sourcesButtonsRow) == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.sourcesButtonsRow);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        if ((LinearLayout)ViewBindings.findChildViewById(inflatedClip, R.id.sourcesLabelsRow) == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.sourcesLabelsRow);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        View titleWrapper = (LinearLayout)ViewBindings.findChildViewById(inflatedClip, R.id.titleWrapper);
                        if (titleWrapper == null) {
                           String resourceName = inflatedClip.getResources().getResourceName(R.id.titleWrapper);
                           throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }

                        clipView = (RelativeLayout)inflatedClip;
                        clipHolder.loader = new ImageLoader();
                        // The title wrapper starts its text at the same horizontal inset as the
                        // poster image.
                        titleWrapper.setPadding(clipHolder.imageView.getPaddingLeft(), 0, clipHolder.imageView.getPaddingRight(), 0);
                        clipView.setTag(clipHolder);
                        clipContainer.addView(clipView);
                     } else {
                        clipView = clipContainer.getChildAt(i);
                        clipHolder = (LegacyTitleHolder)clipView.getTag();
                     }

                     // Subtext starts as the formatted runtime and gains a relative date only when
                     // the clip has a date that passes validation.
                     String subtext = DateFormatter.formatDuration(clip.getRuntime());
                     if (clip.getDate() != null) {
                        // A non-null result marks a failed check of the id and date: the message
                        // is recorded to Crashlytics and the subtext keeps only the runtime.
                        String clipDateString = DateFormatter.validateNumericId(clip.getId(), clip.getDate());
                        if (clipDateString != null) {
                           FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(clipDateString));
                        } else {
                           // StringHelper.startBuilder receives subtext and the " - " separator,
                           // and formattedDate is appended to what it returns, an empty string
                           // when parsing fails.
                           StringBuilder builder = StringHelper.startBuilder(subtext, " - ");
                           String date = clip.getDate();
                           String formattedDate;
                           if (date != null) {
                              // Example: a date of "120" becomes 120000 ms before it is formatted;
                              // non-numeric text falls into the catch and leaves an empty date.
                              try {
                                 // The clip date is given in seconds
                                 formattedDate = DateFormatter.formatRelativeTime(Long.parseLong(date) * 1000L);
                              } catch (NumberFormatException e) {
                                 Application application = Application.instance;
                                 formattedDate = "";
                              }
                           } else {
                              formattedDate = "";
                           }
                           subtext = builder.append(formattedDate).toString();
                        }
                     }

                     // The row index stored on the holder is refreshed on each bind because
                     // holders move between clips.
                     clipHolder.position = i;
                     clipHolder.textView.setText(clip.getName());
                     clipHolder.titleView.setText(subtext);

                     // Values for the source players are copied out first; one SourceButtonHandler
                     // is created per shown source.
                     int requestId = this.browseRequestId;
                     View sourceButtons = clipHolder.container;
                     List sources = clip.getSource();
                     long parentId = clip.getParent_id();
                     Video.Type clipType = clip.getType();
                     String clipName = clip.getName();
                     // Button dimensions are read from resources once and cached on the activity,
                     // so every clip row of that activity shares them; the arguments are width,
                     // height, label height, label text size and stroke, in that order.
                     if (this.activity.sourceButtonDimensions == null) {
                        this.activity.sourceButtonDimensions = new SourceButtonDimensions(this.activity.getResources().getDimension(R.dimen.source_tp_button_width),
                                this.activity.getResources().getDimension(R.dimen.source_tp_button_height),
                                this.activity.getResources().getDimension(R.dimen.source_tp_label_height),
                                this.activity.getResources().getDimension(R.dimen.source_tp_label_text),
                                this.activity.getResources().getDimension(R.dimen.source_tp_button_stroke));
                     }
                     SourceButtonDimensions dimensions = this.activity.sourceButtonDimensions;
                     ArrayList buttonSources = SourceLauncher.plugins;
                     LongSparseArray sourceOrder = DataManager.getInstance().sourceIndexById;
                     // Sorts the clip's own source list in place with a comparator built from the
                     // configured source index map, so the clip object keeps the new order.
                     Collections.sort(sources, new j7_2(sourceOrder, 1));
                     LinearLayout labelsRow = (LinearLayout)sourceButtons.findViewById(R.id.sourcesLabelsRow);
                     LinearLayout buttonsRow = (LinearLayout)sourceButtons.findViewById(R.id.sourcesButtonsRow);
                     // Both rows are rebuilt from scratch each bind; without clearing, a reused
                     // cell would add its new buttons after the old ones.
                     buttonsRow.removeAllViews();
                     labelsRow.removeAllViews();
                     labelsRow.getLayoutParams().height = (int)dimensions.labelHeight;
                     ViewGroup.LayoutParams buttonsLp = buttonsRow.getLayoutParams();
                     int buttonHeight = (int)dimensions.buttonHeight;
                     buttonsLp.height = buttonHeight;
                     // A clip with no sources hides both rows entirely.
                     if (sources.size() < 1) {
                        buttonsRow.setVisibility(View.GONE);
                        labelsRow.setVisibility(View.GONE);
                     } else {
                        // Divider width is 2 dp converted to pixels (unit 1 is dp) but never below
                        // 2 px. Example: density 0.75 gives 1.5, truncated to 1, then raised to 2.
                        int dividerWidth = (int)TypedValue.applyDimension(1, 2.0F, this.activity.getResources().getDisplayMetrics());
                        if (dividerWidth < 2) {
                           dividerWidth = 2;
                        }
                        int sourceCount = sources.size();
                        int shownCount = 0;
                        for (int k = 0; k < sourceCount; k++) {
                           Source source = (Source)sources.get(k);
                           com.welvibex.android.model.configuration.Source configSource;
                           try {
                              // Sources the storage cannot resolve are recorded to Crashlytics and
                              // skipped without a button.
                              configSource = sourcesStorage.getSourceById(source.getId());
                           } catch (Exception e) {
                              FirebaseCrashlytics.getInstance().recordException(e);
                              continue;
                           }
                           // Only compatible sources get a button, and only when their logo is
                           // already cached; otherwise the missing logo is reported and the source
                           // is skipped.
                           if (configSource.isCompatible()) {
                              SourceImageSpec logoCache = SourceLogoHolder.INSTANCE;
                              if (!logoCache.isCached(configSource, 0)) {
                                 FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Missing logo bitmap for " + source.getId()));
                              } else {
                                 Bitmap logo = logoCache.getBitmap(configSource);
                                 int buttonWidth = (int)dimensions.buttonWidth;
                                 int labelHeight = (int)dimensions.labelHeight;
                                 TextView labelView = new TextView(this.activity);
                                 labelView.setText(source.getLabel());
                                 labelView.setTextColor(this.activity.getResources().getColor(R.color.source_label_color));
                                 labelView.setTextSize(0, dimensions.labelTextSize);
                                 // Gravity 17 is CENTER; the label has the button's width so each
                                 // label sits under its button.
                                 labelView.setLayoutParams(new FrameLayout.LayoutParams(buttonWidth, labelHeight, 17));
                                 labelView.setGravity(17);
                                 labelsRow.addView(labelView);
                                 // Dividers depend on the position in the full sorted list, not on
                                 // how many buttons were actually built.
                                 int lastIndex = sourceCount - 1;
                                 if (k < lastIndex) {
                                    View labelDivider = new View(this.activity);
                                    labelDivider.setBackgroundResource(R.drawable.sources_labels_divider);
                                    labelDivider.setLayoutParams(new FrameLayout.LayoutParams(dividerWidth, -1, 17));
                                    labelsRow.addView(labelDivider);
                                 }
                                 ImageView buttonView = new ImageView(this.activity);
                                 // Height -1 is MATCH_PARENT and gravity 16 is CENTER_VERTICAL.
                                 buttonView.setLayoutParams(new FrameLayout.LayoutParams(buttonWidth, -1, 16));
                                 // The configured color is stored without a leading '#', so one is
                                 // added; Color.parseColor throws IllegalArgumentException for
                                 // text it cannot parse.
                                 int sourceColor = Color.parseColor("#" + configSource.getColor());
                                 // Button image: a ring in the source color with a play triangle, the logo below
                                 Bitmap buttonBitmap = Bitmap.createBitmap(buttonWidth, buttonHeight, Bitmap.Config.ARGB_8888);
                                 Paint paint = new Paint();
                                 paint.setAntiAlias(true);
                                 paint.setColor(sourceColor);
                                 paint.setStyle(Paint.Style.STROKE);
                                 float strokeWidth = dimensions.buttonStroke;
                                 paint.setStrokeWidth(strokeWidth);
                                 Canvas canvas = new Canvas(buttonBitmap);
                                 float logoWidth;
                                 float logoHeight;
                                 // The logo is scaled to the button width with its aspect ratio
                                 // kept; a null or zero-width logo gets no strip and the icon area
                                 // fills the whole button. Example: a 200x50 logo on a 100 px wide
                                 // button is 200 scaled to 100, so 25 px tall.
                                 if (logo != null && (logoWidth = logo.getWidth()) > 0.0F) {
                                    logoHeight = logo.getHeight() * buttonWidth / logoWidth;
                                 } else {
                                    logoHeight = 0.0F;
                                 }
                                 float logoTop = buttonHeight - logoHeight;
                                 // The icon area reaches a quarter of the way into the logo strip.
                                 // Example: button height 120 and logo height 25 give logoTop 95
                                 // and icon area 25 / 4 + 95 = 101.25.
                                 float iconAreaHeight = logoHeight / 4.0F + logoTop;
                                 float areaWidth = buttonWidth;
                                 // The ring's outer edge is three quarters of half the smaller
                                 // side, and subtracting half the stroke keeps the stroke inside
                                 // that edge. Example: min(100, 101.25) / 2 * 0.75 = 37.5; a 4 px
                                 // stroke gives radius 35.5, centred at (50, 50.625).
                                 float outerRadius = Math.min(areaWidth, iconAreaHeight) / 2.0F * 0.75F;
                                 float halfStroke = strokeWidth / 2.0F;
                                 float radius = outerRadius - halfStroke;
                                 float centerX = areaWidth / 2.0F;
                                 float centerY = iconAreaHeight / 2.0F;
                                 canvas.drawCircle(centerX, centerY, radius, paint);
                                 float triangleSide = radius * 0.85F;
                                 float halfSide = triangleSide / 2.0F;
                                 Path path = new Path();
                                 // The path starts at the tip, halfSide right of centre, moves
                                 // left by the triangle's height (side times 0.86602, about
                                 // sqrt(3)/2) and down by halfSide, then up by a full side, giving
                                 // a right-pointing equilateral triangle. Example: radius 35.5
                                 // gives side 30.175 and a tip at x 50 + 15.0875.
                                 path.moveTo(radius + centerX - (radius - halfSide), centerY);
                                 path.rLineTo(-(triangleSide * 0.86602F), halfSide);
                                 path.rLineTo(0.0F, -triangleSide);
                                 path.close();
                                 // The triangle is filled and stroked; -1 is opaque white, but the
                                 // vertical LinearGradient shader spanning the triangle's height
                                 // supplies the colors, and round joins plus a CornerPathEffect of
                                 // side / 50 soften the corners.
                                 paint.setStyle(Paint.Style.FILL_AND_STROKE);
                                 paint.setColor(-1);
                                 paint.setStrokeWidth(halfStroke);
                                 paint.setStrokeJoin(Paint.Join.ROUND);
                                 paint.setPathEffect(new CornerPathEffect(triangleSide / 50.0F));
                                 paint.setShader(new LinearGradient(centerX, centerY - halfSide, centerX, centerY + halfSide,
                                         Application.instance.getResources().getColor(R.color.app_text_color),
                                         Application.instance.getResources().getColor(R.color.src_gradient_bottom),
                                         Shader.TileMode.CLAMP));
                                 canvas.drawPath(path, paint);
                                 if (logo != null) {
                                    // The logo is stretched into the strip from logoTop to the
                                    // bottom edge at the full button width.
                                    canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                                            new Rect(0, (int)logoTop, buttonWidth, buttonHeight), paint);
                                 }
                                 buttonView.setImageBitmap(buttonBitmap);
                                 // The same handler is set on the label and the button, so either
                                 // view triggers it; 0L and the nulls fill the remaining
                                 // parameters.
                                 SourceButtonHandler sourceListener = SourceLauncher.createSourcePlayer(this.activity, source, requestId, parentId, clipType, clipName, 0L, null,
                                         null, null, null, null, null, null, null);
                                 labelView.setOnClickListener(sourceListener);
                                 buttonView.setOnClickListener(sourceListener);
                                 buttonsRow.addView(buttonView);
                                 if (k < lastIndex) {
                                    View buttonSpacer = new View(this.activity);
                                    buttonSpacer.setLayoutParams(new FrameLayout.LayoutParams(dividerWidth, -1, 17));
                                    buttonsRow.addView(buttonSpacer);
                                 }
                                 // Counts buttons actually built, which can be fewer than the
                                 // sources.
                                 shownCount++;
                              }
                           }
                        }
                        // Rows show only if at least one button was built; a clip whose sources
                        // were all skipped hides them just like a clip with none.
                        if (shownCount > 0) {
                           buttonsRow.setVisibility(View.VISIBLE);
                           labelsRow.setVisibility(View.VISIBLE);
                        } else {
                           buttonsRow.setVisibility(View.GONE);
                           labelsRow.setVisibility(View.GONE);
                        }
                     }

                     // Reset runs before the reused loader is reconfigured for this clip.
                     clipHolder.loader.reset();
                     ImageLoader imageLoader = clipHolder.loader;
                     // Trailers ask for the movie backdrop of the parent id, with -1 as second id
                     // and the movie backdrop as fallback; other clips ask for a tv clip image
                     // keyed by clip id, the "clip" sub path and the parent id, with the tv
                     // backdrop as fallback.
                     imageLoader.resourceId = clip.getType() == Video.Type.trailer ? R.drawable.backdrop_movie : R.drawable.backdrop_tv;
                     imageLoader.cacheHolder = clip;
                     imageLoader.imageView = clipHolder.imageView;
                     if (clip.getType() == Video.Type.trailer) {
                        ImageRequestState request = imageLoader.state;
                        request.videoType = Video.VideoType.movie;
                        request.imageType = ImageType.backdrop;
                        imageLoader.setRequestIds(clip.getParent_id(), -1L);
                     } else {
                        ImageRequestState request = imageLoader.state;
                        request.videoType = Video.VideoType.tv;
                        request.imageType = ImageType.clip;
                        long clipId = clip.getId();
                        long clipParentId = clip.getParent_id();
                        request.itemId = clipId;
                        request.subPath = "clip";
                        request.secondaryId = clipParentId;
                     }

                     // The request's defaultWidth gets the computed item height.
                     imageLoader.state.defaultWidth = itemHeight;
                     imageLoader.load();
                     LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)clipView.getLayoutParams();
                     lp.width = cellWidth;
                     clipView.setLayoutParams(lp);
                     clipView.setVisibility(View.VISIBLE);
                  }

                  // The loops after this use the same hide-then-trim cleanup as the title rows.
                  updateSeeAllVisibility(clipsSectionHolder, section, columnCount);

                  for(int i = section.getSection_response().getVideo().size(); i < clipContainer.getChildCount(); ++i) {
                     clipContainer.getChildAt(i).setVisibility(View.GONE);
                  }

                  while(clipContainer.getChildCount() > columnCount) {
                     clipContainer.removeViewAt(clipContainer.getChildCount() - 1);
                  }
                  break;
               }
               case 6: {
                  // Ad rows show only the first ad of the response in a WebView; an empty ad list
                  // makes get(0) throw.
                  WebViewHolder webHolder = (WebViewHolder)holder;
                  SectionResponseAd sectionResponseAd = (SectionResponseAd)section.getSection_response();
                  Ad ad = (Ad)sectionResponseAd.getAds().get(0);
                  // lastPosition holds the ad id last loaded into this holder's WebView; a
                  // negative value is never saved.
                  int adSection = webHolder.lastPosition;
                  // Rebinding the same ad does nothing, so a page already on screen is left as it
                  // is.
                  if (ad.getAd_id() != adSection) {
                     SparseArray states = this.webStates;
                     WebView webView = webHolder.webView;
                     // The outgoing page is saved only when no entry exists for its ad id, so the
                     // first snapshot taken for an ad is the one later restored.
                     if (adSection >= 0 && states.get(adSection) == null) {
                        Bundle savedState = new Bundle();
                        webView.saveState(savedState);
                        states.put(webHolder.lastPosition, savedState);
                     }

                     webHolder.lastPosition = ad.getAd_id();
                     float scale = this.activity.getResources().getDisplayMetrics().density;
                     // ad_height is dp given as text and is scaled by density. Example: "50" at
                     // density 2.0 gives 100 px for both the row and the WebView; text that is not
                     // an integer throws NumberFormatException.
                     int iAdHeight = (int)(Integer.parseInt(ad.getAd_height()) * scale);
                     webHolder.itemView.getLayoutParams().height = iAdHeight;
                     webView.getLayoutParams().height = iAdHeight;
                     // JavaScript is enabled and an AdLoadCallback, given this adapter, the ad and
                     // the request id, becomes the WebViewClient for this ad.
                     webView.getSettings().setJavaScriptEnabled(true);
                     webView.setWebViewClient(new AdLoadCallback(this, this.activity, ad, this.browseRequestId));
                     // A saved Bundle is restored instead of loading again; otherwise the WebView
                     // is hidden and the ad URL is loaded from scratch.
                     Bundle bundle = (Bundle)states.get(webHolder.lastPosition);
                     if (bundle != null) {
                        webView.restoreState(bundle);
                     } else {
                        webView.setVisibility(View.INVISIBLE);
                        webView.loadUrl(ad.getAd_url());
                     }

                     // 0 is fully transparent, so the row background shows through the page.
                     webView.setBackgroundColor(0);
                  }
                  break;
               }
               case 7: {
                  // The subtitle is set again from styledTitle, replacing the text set for all
                  // section holders above; then the first columnCount cells are bound through
                  // bindSectionCells, which may request more cells.
                  SectionViewHolder sectionViewHolder = (SectionViewHolder)holder;
                  int columnCount = this.activity.getResources().getInteger(R.integer.browse_column_number);
                  sectionViewHolder.subtitle.setText(sectionTitle.styledTitle);
                  this.bindSectionCells(this.activity.getResources(), sectionViewHolder, sectionTitle, 0, columnCount);
                  updateSeeAllVisibility(sectionViewHolder, section, columnCount);

                  // Same cleanup as the other rows: hide cells past the data, then remove cells
                  // past the column count.
                  for(int i = section.getSection_response().getVideo().size(); i < sectionViewHolder.container.getChildCount(); ++i) {
                     sectionViewHolder.container.getChildAt(i).setVisibility(View.GONE);
                  }

                  while(sectionViewHolder.container.getChildCount() > columnCount) {
                     sectionViewHolder.container.removeViewAt(sectionViewHolder.container.getChildCount() - 1);
                  }
                  break;
               }
               case 8: {
                  // Fills up to columnCount cells with valid streams and scans past invalid ones,
                  // so childCount tracks cells used while i tracks the data.
                  PosterSectionHolder posterSectionHolder = (PosterSectionHolder)holder;
                  LinearLayout container = posterSectionHolder.container;
                  LayoutInflater inflater = LayoutInflater.from(container.getContext());
                  int columnCount = this.activity.getResources().getInteger(R.integer.browse_column_number);
                  int spacingImageViewAdjust = (int)(2.0F * this.activity.getResources().getDimension(R.dimen.browse_cell_padding));
                  int spacingCornerAdjust = (int)(2.0F * this.activity.getResources().getDimension(R.dimen.browse_cell_padding));
                  // itemCornerRadius holds cellWidth minus twice the padding and becomes the
                  // LiveStreamCell width inside the wider outer view. Example: 354 - 16 = 338.
                  int cellWidth = (this.viewWidth - spacingImageViewAdjust) / columnCount;
                  int itemCornerRadius = cellWidth - spacingCornerAdjust;
                  int childCount = 0;

                  // Example: 3 columns and streams [A without sources, B, C, D]: A is recorded and
                  // skipped, and B, C and D are bound into children 0 to 2.
                  for(int i = 0; childCount < columnCount && i < section.getSection_response().getVideo().size(); ++i) {
                     LiveStreamBrowse stream = (LiveStreamBrowse)section.getSection_response().getVideo().get(i);
                     List<LiveStreamSource> streamSources = stream.source;
                     boolean valid;
                     // Only streams with a playable url and a known source get a cell
                     if (streamSources != null && !streamSources.isEmpty()) {
                        // Only the first source is checked: it needs at least one of android_url,
                        // url or video_url, and its id must resolve in the sources storage.
                        LiveStreamSource streamSource = streamSources.get(0);
                        if (TextUtils.isEmpty(streamSource.android_url) && TextUtils.isEmpty(streamSource.url) && TextUtils.isEmpty(streamSource.video_url)) {
                           // Each skipped stream is reported to Crashlytics with its id and takes
                           // no cell.
                           FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Live stream " + stream.getId() + " has no url for playback"));
                           valid = false;
                        } else {
                           try {
                              sourcesStorage.getSourceById(streamSource.getId());
                              valid = true;
                           } catch (Exception e) {
                              FirebaseCrashlytics.getInstance().recordException(e);
                              valid = false;
                           }
                        }
                     } else {
                        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Live stream " + stream.getId() + " has no sources"));
                        valid = false;
                     }

                     if (valid) {
                        View view;
                        LiveStreamCell streamCell;
                        // Children are reused by childCount, not by data index, because skipped
                        // streams leave no child behind.
                        if (container.getChildCount() <= childCount) {
                           com.google.android.gms.iid.i_2 inflateBinding = com.google.android.gms.iid.i_2.l(inflater, container);
                           view = inflateBinding.h();
                           streamCell = (LiveStreamCell)inflateBinding.c;
                           // The tag holds the LiveStreamCell so later binds reach it without a
                           // lookup.
                           view.setTag(streamCell);
                           container.addView(view);
                        } else {
                           view = container.getChildAt(childCount);
                           streamCell = (LiveStreamCell)view.getTag();
                        }

                        ViewGroup.LayoutParams cellLp = view.getLayoutParams();
                        cellLp.width = cellWidth;
                        view.setLayoutParams(cellLp);
                        FrameLayout.LayoutParams streamLp = (FrameLayout.LayoutParams)streamCell.getLayoutParams();
                        streamLp.width = itemCornerRadius;
                        streamCell.setLayoutParams(streamLp);
                        // The holder's listener is set on every bind, so reused cells report to
                        // the current holder.
                        streamCell.setLiveStream(stream);
                        view.setVisibility(View.VISIBLE);
                        streamCell.setOnClickListener(posterSectionHolder.listener);
                        ++childCount;
                     }
                  }

                  // The see-all check counts every stream in the response, including those skipped
                  // above.
                  updateSeeAllVisibility(posterSectionHolder, section, columnCount);

                  // Hides every child after the last bound cell, whether it was left by fewer
                  // valid streams or fewer streams overall.
                  while(childCount < container.getChildCount()) {
                     container.getChildAt(childCount).setVisibility(View.GONE);
                     ++childCount;
                  }

                  // Removes children beyond the column count, left over when the count has
                  // dropped.
                  while(container.getChildCount() > columnCount) {
                     container.removeViewAt(container.getChildCount() - 1);
                  }
                  break;
               }
               // Layout kinds without a case here get only the subtitle handling done above.
               default:
                  break;
            }

        }
    }

    /**
     * Creates the holder for a view type with the same two-step mapping as onBindViewHolder, so
     * the holder class matches the cast in that bind case. Most kinds share the
     * PanelSectionBinding layout and differ only in holder class.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int t = com.bumptech.glide.j_2.f(com.google.firebase.concurrent.q_2._values()[type]);
        SectionListener listener = this.sectionListener;
        switch (t) {
            case 0: {
                // The header layout is wrapped for ButtonsViewHolder, which also receives the
                // section listener.
                n0_2 headerBinding = n0_2.f(inflater.inflate(R.layout.top_picks_header, viewGroup, false));
                return new ButtonsViewHolder(headerBinding, listener);
            }
            // Kinds 1, 2 and 4 share TitleSectionHolder.
            case 1:
            case 2:
            case 4: {
                PanelSectionBinding binding = PanelSectionBinding.inflate(inflater, viewGroup);
                return new TitleSectionHolder(binding, listener);
            }
            case 3: {
                PanelSectionBinding binding = PanelSectionBinding.inflate(inflater, viewGroup);
                return new EpisodeSectionHolder(binding, listener);
            }
            // Clips use the plain BaseSectionHolder, since their cells are built and managed
            // entirely in the bind case.
            case 5: {
                PanelSectionBinding binding = PanelSectionBinding.inflate(inflater, viewGroup);
                return new BaseSectionHolder(binding, listener);
            }
            case 6: {
                // The ad row's WebView is required; a layout without it throws
                // NullPointerException naming the missing id.
                View webViewRoot = inflater.inflate(R.layout.toppicks_section_ad, viewGroup, false);
                WebView webView = (WebView) ViewBindings.findChildViewById(webViewRoot, R.id.toppicks_section_ad);
                if (webView == null) {
                    String resourceName = webViewRoot.getResources().getResourceName(R.id.toppicks_section_ad);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }

                WebViewBinding webBinding = new WebViewBinding((LinearLayout)webViewRoot, webView, 1);
                return new WebViewHolder(webBinding);
            }
            case 7: {
                PanelSectionBinding binding = PanelSectionBinding.inflate(inflater, viewGroup);
                return new SectionViewHolder(binding, listener);
            }
            case 8: {
                PanelSectionBinding binding = PanelSectionBinding.inflate(inflater, viewGroup);
                return new PosterSectionHolder(binding, listener);
            }
            // Any other value throws IllegalStateException naming the view type.
            default:
                throw new IllegalStateException(StringHelper.concat("Unsupported section type: ", type));
        }
    }

}
