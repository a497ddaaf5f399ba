/*
 * Draws a card with rounded corners for one movie, show, episode, activity, clip, favorite or
 * history item. The card holds a center-cropped image, a title area with up to three text lines or
 * a genre list, an optional bottom bar of favorite and watched toggle buttons, and an overflow
 * icon that opens an options popup. bind() stores the item, clears and reloads the user's watched
 * and favorite flags from local caches, picks a placeholder and image request, sets the title and
 * bar heights and builds the button list. onSizeChanged() builds the clip paths and lays out
 * buttons and text, and onDraw() paints from those precomputed values, redoing the text layout if
 * the item id or width has changed since. While attached with an event listener, the cell
 * subscribes to EventBus and refreshes its flags when a matching stop, seek or playback-start
 * event arrives, and it handles its own overflow and bottom-bar touches.
 */
package com.welvibex.android.view.widgets;

import app.appmanager.DismissListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.inputmethod.a_2;

import app.ads2.AnalyticsTracker;
import app.ads2.CachedImageUrlHolder;
import app.ads2.ImageLoader;
import app.ads2.ImageRequestState;
import app.ads2.ImageType;
import app.ads2.VideoUtils;
import app.browse.BrowseActionHandler;
import app.cells.ActionItem;
import app.cells.BrowseCellEventListener;
import app.cells.BrowseItemState;
import app.cells.ImageKind;
import app.cells.TextRange;
import app.data.cache.EventFlags;
import app.data.cache.HistoryLogger;
import app.data.cache.SyncFlags;
import app.data.cache.WatchlistHolder;
import app.data.index.PlaybackStartEvent;
import app.data.index.SeekEvent;
import app.data.index.StopEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.popup.DynamicOption;
import app.popup.Option;
import app.popup.OptionsPopup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Episode;
import com.welvibex.android.model.browse.Featured;
import com.welvibex.android.model.browse.HistoryItem;
import com.welvibex.android.model.browse.MovieBrowse;
import com.welvibex.android.model.browse.MovieShow;
import com.welvibex.android.model.browse.RecommendedMovie;
import com.welvibex.android.model.browse.RecommendedShow;
import com.welvibex.android.model.browse.ShowBrowse;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.model.myfeed.Activity;
import com.welvibex.android.model.myfeed.ActivityEpisode;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class BrowseCell extends AppCompatImageView {
    /**
     * Icon drawables shared by every cell and created lazily with the theme of whichever cell
     * needs them first; the add, watched and unwatched icons are mutated before their alpha or
     * tint is changed, so the change stays off other users of the same resource.
     */
    public static Drawable watchedCheckDrawable;
    public static Drawable unwatchedCheckDrawable;
    public static Drawable addDrawable;
    /**
     * Loaded once from the assets in init under a lock on the class, then reused by every cell's
     * textPaint.
     */
    public static Typeface lightTypeface;

    public static Drawable addedCheckDrawable;
    public static Drawable moreIconDrawable;

    /**
     * Character ranges for the three text lines, filled through layoutTitleText and read by
     * onDraw; onDraw checks each against its string with isRangeInBounds before drawing it, since
     * a range computed for an earlier string may not fit.
     */
    public final TextRange titleLayout = new TextRange();
    public final TextRange genreLayout = new TextRange();
    public final TextRange dateLayout = new TextRange();

    /**
     * Cached watched and favorite flags for the bound item. Null means the local store gave no
     * value; loadUserAttributes then makes an enqueue call for a signed-in user, and
     * onAttachedToWindow reloads the flags.
     */
    public final BrowseItemState userAttributes = new BrowseItemState();
    @Nullable
    public BrowseCellEventListener eventListener;
    /**
     * Image request state, reset and refilled on each full bind and then started with load(); its
     * imageView points back at this cell.
     */
    public final ImageLoader imageConfig = new ImageLoader();

    /**
     * Drawn over everything in draw() and kept in step with the pressed state and touch hotspot;
     * its bounds are the padded content area, set in onSizeChanged.
     */
    public Drawable rippleDrawable;
    /**
     * Drawn twice per frame in onDraw: once behind the bottom bar, inset by a fraction of the left
     * padding, and once behind the image and title area.
     */
    public Drawable shadowDrawable;
    /**
     * Reused in onDraw, first as the image area and then as the overflow icon rectangle, whose
     * left edge limits the width left for genre text.
     */
    public final RectF imageBounds = new RectF(0, 0, 0, 0);
    public final Rect contentRect = new Rect();
    /**
     * Bounds handed to the image drawable; on one axis they may reach past contentRect, and the
     * canvas clip hides that part.
     */
    public final Rect imageRect = new Rect();
    public final Rect tmpRect = new Rect(0, 0, 0, 0);
    public final RectF tmpRectF = new RectF();
    public final TextPaint textPaint = new TextPaint();
    /**
     * All three paths are rebuilt in onSizeChanged from the current size and heights: the title
     * area with rounded bottom corners, the bottom bar area, and the two top corner arcs of the
     * border.
     */
    public final Path titleClipPath = new Path();
    public final Path actionClipPath = new Path();
    public final Path borderPath = new Path();
    public final Paint borderPaint = new Paint();
    /**
     * Coordinates of the last ACTION_DOWN or ACTION_UP handled by onTouchEvent.
     */
    public final PointF spotPoint = new PointF();

    public float cellRadius;
    /**
     * Both heights are set in bind from the title text size: titleAreaHeight fits three lines for
     * episodes, activities and clips and two for the rest, and bottomBarHeight is a fixed fraction
     * of it, or zero for clips, which hides the button bar.
     */
    public int titleAreaHeight;
    public int bottomBarHeight;
    public float titleVMargin;
    public float titleHMargin;
    public float titleTextSize;
    public float genreTextSize;
    public int titleBackground;
    public int titleColor;
    public int actionBackgroundColor;
    public int actionDividerColor;
    public float actionDividerWidth;
    public int genreColor;
    public float overflowIconHeight;
    public float overflowIconWidth;
    public float overflowRightMargin;
    /**
     * The cell's own image: setImageDrawable stores it here without passing it to the superclass,
     * so getDrawable, onMeasure and onDraw all read this field.
     */
    public Drawable imageDrawable;

    /**
     * Item id and view width that the text ranges were last computed for; onDraw compares them
     * with the current values to detect a stale layout.
     */
    public Long measuredId;
    public Integer measuredWidth;

    /**
     * Set to none on every full bind; bind takes its shortcut path only when this equals poster
     * and the new item has the same id and video type.
     */
    public ImageKind imageKind = ImageKind.none;
    public boolean imageVisible = true;
    /**
     * pressActive is true while a press that began on the overflow icon or bottom bar stays inside
     * those regions; pressArmed is set with it on ACTION_DOWN and cleared on cancel or after a
     * release that acted.
     */
    public boolean pressActive;
    public boolean pressArmed;
    /**
     * Created on the first overflow tap; while it is non-null, further overflow taps build no new
     * popup.
     */
    public OptionsPopup overflowMenu;
    /**
     * When bind sets this, loadUserAttributes returns at once and the flags keep their values.
     */
    public boolean detailMode;

    public ObjectWithId video;
    /**
     * Toggle buttons for the bottom bar in left-to-right order; bind always adds the favorite
     * toggle, so after a bind the list holds one or two items.
     */
    public final LinkedList<ActionItem> actionList = new LinkedList<>();
    /**
     * Raw list of genre names; onDraw casts each element to String, so it must hold only strings.
     */
    public List genres;
    /**
     * Time in milliseconds of the last setImageDrawable call.
     */
    public long assignmentTime;

    public BrowseCell(Context context) {
        super(context);
        // Both constructors run init, which loads the dimensions, colors and shared drawables that
        // bind, measuring and drawing rely on.
        init();
    }

    public BrowseCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Checks only that start is not negative and end does not pass the string length; a range
     * ending at 12 against a 10-character string fails, and onDraw then skips that line.
     */
    public static boolean isRangeInBounds(TextRange rng, String string) {
        return rng.start >= 0 && rng.end <= string.length();
    }

    /**
     * Replaces path with a shape whose top edge is straight and whose bottom corners are quarter
     * circles; tmpF is scratch space for the arc ovals. Example: l=0, t=0, r=100, b=50, radius 8
     * runs down the right side to y=42, arcs to (92,50), crosses to (8,50), arcs up to (0,42), and
     * close() draws the left side back to (0,0).
     */
    public static void addBottomRoundRect(float l, float t, float r, float b, float radius, Path path, RectF tmpF) {
        path.rewind();
        path.moveTo(l, t);
        path.lineTo(r, t);
        path.lineTo(r, b - radius);
        tmpF.set(r - 2 * radius, b - 2 * radius, r, b);
        path.arcTo(tmpF, 0, 90);
        tmpF.set(l, b - 2 * radius, l + 2 * radius, b);
        path.arcTo(tmpF, 90, 90);
        path.close();
    }

    private int getGenreColor() {
        return genreColor;
    }

    private int getTitleColor() {
        return titleColor;
    }

    /**
     * True for a touch in the band from the bottom bar's top edge, height - bottomBarHeight -
     * paddingBottom, down to the view's bottom edge, bottom padding included, at any x; false
     * whenever the bar height is zero, as for clips.
     */
    public final boolean isTouchInBottomBar(MotionEvent event) {
        return bottomBarHeight > 0 && !(event.getY() > getHeight() || event.getY() < getHeight() - bottomBarHeight - getPaddingBottom());
    }

    private Drawable getCustomIcon() {
        return null;
    }

    /**
     * True when the item has an overflow menu and the touch is in the title band above the bottom
     * bar, within the right strip of width 2 * overflowRightMargin + overflowIconWidth measured
     * from the view's right edge, padding not subtracted. Example: width 300, margin 8 and icon
     * width 20 accept x from 264 to 300.
     */
    public final boolean isTouchOnOverflow(MotionEvent event) {
        if(!hasOverflowMenu()) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        return !(y > getHeight() - bottomBarHeight - getPaddingBottom() || y < getHeight() - titleAreaHeight - bottomBarHeight - getPaddingBottom()
                || x > getWidth() || x < getWidth() - overflowRightMargin * 2 - overflowIconWidth);
    }

    /**
     * Fills userAttributes from the local caches, choosing the lookup by item kind: episodes and
     * episode activities by season, show id and episode id, shows by show id, movies by id. The
     * instanceof checks come before the movie and tv checks, so Favorite, Activity and Episode
     * items never reach the generic branches. For a signed-in user, a flag still null after the
     * lookup leads to an enqueue call on WatchlistHolder or SyncFlags with the ids and display
     * name.
     */
    public final void loadUserAttributes() {
        if (detailMode) return;

        if (video instanceof Favorite) {
            Favorite favorite = (Favorite) video;
            if (favorite.getVideoType() == Video.VideoType.movie) {
                loadMovieState(favorite.getId());
            } else {
                loadShowState(favorite.getId());
            }

            // A Favorite always ends with favorite set to true; a null or false cached value first
            // leads to the e_2.w call with the message and the Crashlytics instance.
            if (userAttributes.favorite == null || !userAttributes.favorite) {
                androidx.fragment.app.e_2.w("Favorite item has wrong cached value", FirebaseCrashlytics.getInstance());
                userAttributes.favorite = true;
            }
        } else if (video instanceof Activity) {
            ObjectWithId show = ((Activity) video).getShow();
            // Without show data nothing is loaded, so the flags keep their previous values, both
            // null right after bind; the missing data is recorded as a non-fatal exception.
            if (show == null) {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException("User activity item " + video.getId() + " has no show data"));
                return;
            }

            if (Video.Type.episode == ((Activity) video).getType()) {
                ActivityEpisode episode = ((Activity) video).getEpisode();
                if (episode == null) {
                    FirebaseCrashlytics.getInstance().recordException(new NullPointerException("User activity episode item " + video.getId() + " has no episode data"));
                    return;
                }
                long epId = episode.getId();
                int seasonNum = episode.getSeason_number();
                long showId = show.getId();
                loadEpisodeState(seasonNum, showId, epId);

                // Both flags come from loadEpisodeState, so a single enqueueFavorite call with
                // show, season and episode details covers either one being null.
                if (StorageHolder.INSTANCE.isLoggedIn() && (userAttributes.watched == null || userAttributes.favorite == null)) {
                    WatchlistHolder.defaults.enqueueFavorite(showId,
                            show.getName(), seasonNum,
                            epId, episode.getName(), null);
                }
            } else {
                loadShowState(show.getId());

                // For show activities each null flag gets its own call: null watched leads to
                // enqueueDelete, null favorite to enqueueWatched with a zero byte.
                if (StorageHolder.INSTANCE.isLoggedIn()) {
                    if (userAttributes.watched == null) {
                        WatchlistHolder.defaults.enqueueDelete(show.getId(), VideoUtils.getDisplayName(video));
                    }
                    if (userAttributes.favorite == null) {
                        WatchlistHolder.defaults.enqueueWatched((byte) 0, show.getId(), VideoUtils.getDisplayName(video));
                    }
                }
            }
        } else if (video instanceof Episode) {
            long epId = video.getId();
            int seasonNum = ((Episode) video).getSeason();
            long showId = ((Episode) video).getShow().getId();
            loadEpisodeState(seasonNum, showId, epId);

            if (StorageHolder.INSTANCE.isLoggedIn() && (userAttributes.watched == null || userAttributes.favorite == null)) {
                WatchlistHolder.defaults.enqueueFavorite(showId,
                        ((Episode) video).getShow().getName(),
                        seasonNum, epId,
                        ((Episode) video).getName(),
                        null);
            }
        } else if (VideoUtils.getVideoType2(video) == Video.VideoType.movie) {
            // getVideoId throws IllegalArgumentException for objects that are not Activity, Video,
            // HistoryItem or Favorite, so any other item typed as a movie or show fails here.
            long videoId = getVideoId();
            loadMovieState(videoId);

            if (StorageHolder.INSTANCE.isLoggedIn() && (userAttributes.favorite == null || userAttributes.watched == null)) {
                // Movies use SyncFlags rather than WatchlistHolder, with one call when either flag
                // is null.
                SyncFlags.INSTANCE.enqueue((byte) 0, videoId, VideoUtils.getDisplayName(video));
            }
        } else if (VideoUtils.getVideoType2(video) == Video.VideoType.tv) {
            long videoId = getVideoId();
            loadShowState(videoId);

            if (StorageHolder.INSTANCE.isLoggedIn()) {
                if (userAttributes.watched == null) {
                    WatchlistHolder.defaults.enqueueDelete(videoId, VideoUtils.getDisplayName(video));
                }
                if (userAttributes.favorite == null) {
                    WatchlistHolder.defaults.enqueueWatched((byte) 0, videoId, VideoUtils.getDisplayName(video));
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The ripple is drawn after super.draw, onDraw included, so the press feedback lies over
        // the image, text and bar.
        super.draw(canvas);
        if (rippleDrawable != null) {
            rippleDrawable.draw(canvas);
        }
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        // Forwarding the hotspot makes the ripple start where the finger is.
        super.drawableHotspotChanged(x, y);
        if (rippleDrawable != null) {
            rippleDrawable.setHotspot(x, y);
        }
    }

    @Override
    public final void drawableStateChanged() {
        // Pushes the view's current drawable state into the ripple and redraws so its pressed look
        // updates.
        super.drawableStateChanged();
        rippleDrawable.setState(getDrawableState());
        invalidate();
    }

    /**
     * For episodes the watched flag comes from the episode entry but the favorite flag from the
     * show, so favoriting is tracked per show.
     */
    public final void loadEpisodeState(int seasonNum, long showId, long epId) {
        userAttributes.watched = HistoryLogger.instance.getEpisodeFlag(seasonNum, showId, epId);
        userAttributes.favorite = HistoryLogger.instance.getShowState(showId);
    }

    /**
     * Movie flags come from EventFlags, while shows and episodes use HistoryLogger.
     */
    public final void loadMovieState(long videoId) {
        userAttributes.watched = EventFlags.INSTANCE.getMovieFlag(videoId);
        userAttributes.favorite = EventFlags.INSTANCE.getMovieState(videoId);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public List<ActionItem> getActionList() {
        return actionList;
    }

    public long getAssignmentTime() {
        return assignmentTime;
    }

    /**
     * Returns the cell's own image, not the superclass drawable, which setImageDrawable never
     * sets; onMeasure reads it for the aspect ratio.
     */
    @Nullable
    @Override
    public Drawable getDrawable() {
        return imageDrawable;
    }

    public ImageKind getImageKind() {
        return imageKind;
    }

    public PointF getSpotPoint() {
        return spotPoint;
    }

    public int getTitleBackground() {
        return titleBackground;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public BrowseItemState getUserAttributes() {
        return userAttributes;
    }

    public ObjectWithId getVideo() {
        return video;
    }

    /**
     * Resolves the id used for cache lookups and event matching. For an Activity the episode id
     * wins over the show id, and an activity with neither throws; Video and Favorite give their
     * own id, HistoryItem gives getVideoId(), and any other object throws
     * IllegalArgumentException. The Activity check comes first, so activities never reach the
     * later branches.
     */
    public long getVideoId() {
        if (video instanceof Activity) {
            ObjectWithId episode = ((Activity) video).getEpisode();
            if (episode != null) {
                return episode.getId();
            }

            ObjectWithId show = ((Activity) video).getShow();
            if (show != null) {
                return show.getId();
            }

            throw new IllegalArgumentException("User activity item has no required data");
        } else if (video instanceof Video) {
            Video video = (Video) this.video;
            return video.getId();
        } else if (video instanceof HistoryItem) {
            HistoryItem video = (HistoryItem) this.video;
            return video.getVideoId();
        } else if (video instanceof Favorite) {
            Favorite video = (Favorite) this.video;
            return video.getId();
        } else {
            throw new IllegalArgumentException("Unsupported video object: " + video);
        }
    }

    /**
     * Shows read both flags from HistoryLogger by the show id.
     */
    public final void loadShowState(long videoId) {
        userAttributes.watched = HistoryLogger.instance.getShowFlag(videoId);
        userAttributes.favorite = HistoryLogger.instance.getShowState(videoId);
    }

    /**
     * Reads every margin, size and color once per cell from resources; bind and onMeasure depend
     * on titleVMargin, titleTextSize and the overflow sizes set here. Shared drawables are created
     * only while their static field is still null.
     */
    public final void init() {
        shadowDrawable = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.shadow,
                getContext().getTheme());

        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        Context context = getContext();
        Typeface typeface;
        // the typeface is shared by all cells
        synchronized (BrowseCell.class) {
            // The check and the assignment share one lock, so cells built on different threads
            // load the font file at most once.
            typeface = lightTypeface;
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                lightTypeface = typeface;
            }
        }
        textPaint.setTypeface(typeface);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.browse_bkg));
        cellRadius = getResources().getDimension(R.dimen.browse_cell_radius);
        titleVMargin = getResources().getDimension(R.dimen.browse_cell_title_vmargin);
        titleHMargin = getResources().getDimension(R.dimen.browse_cell_title_hmargin);
        titleTextSize = getResources().getDimension(R.dimen.browse_cell_title_text);
        genreTextSize = getResources().getDimension(R.dimen.browse_cell_genre_text);
        titleBackground = ContextCompat.getColor(getContext(), R.color.browse_cell_bkg);
        actionBackgroundColor = ContextCompat.getColor(getContext(), R.color.browse_cell_act_bkg);
        titleColor = ContextCompat.getColor(getContext(), R.color.app_text_color);
        genreColor = ContextCompat.getColor(getContext(), R.color.browse_cell_genre);
        actionDividerColor = ContextCompat.getColor(getContext(), R.color.browse_cell_act_div);
        actionDividerWidth = getResources().getDimension(R.dimen.browse_cell_action_divider);
        overflowIconHeight = getResources().getDimension(R.dimen.browse_cell_overflow_icon_height);
        overflowRightMargin = getResources().getDimension(R.dimen.browse_cell_overflow_rmargin);

        if(moreIconDrawable == null) {
            moreIconDrawable = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_more_vert_gray_36dp,
                    getContext().getTheme());
        }
        // The overflow icon keeps the drawable's intrinsic aspect ratio at the height from
        // dimensions, and a non-positive intrinsic height falls back to a square. Example: an
        // intrinsic 24 by 48 icon gives 0.5, so a 40-pixel height yields a 20-pixel width.
        int width = moreIconDrawable.getIntrinsicWidth();
        int height = moreIconDrawable.getIntrinsicHeight();
        float moreIconAspectRatio = 1f;
        if(height > 0) {
            moreIconAspectRatio = (float) width / height;
        }

        overflowIconWidth = overflowIconHeight * moreIconAspectRatio;

        rippleDrawable = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.browse_cell_ripple,
                getContext().getTheme());
        // The callback routes the ripple's animation frames to this view's invalidateDrawable;
        // verifyDrawable accepts it as well.
        rippleDrawable.setCallback(this);
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // A redraw is requested only for the cell's own image and the ripple; other drawables are
        // ignored here.
        if (drawable == imageDrawable || drawable == rippleDrawable) {
            invalidate();
        }
    }

    /**
     * @return True if the action gets a toggle button in the bottom bar
     **/
    public boolean isToggleAction(int action) {
        // Both toggle ids return true, so the isToggleAction checks in bind always pass for them
        // and only the item type decides whether the watched button is added.
        return action == R.id.toggle_favorite || action == R.id.toggle_watched;
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Finishes the ripple's transition at once when the framework asks drawables to skip their
        // animations.
        rippleDrawable.jumpToCurrentState();
    }

    /**
     * Computes the title line ranges for the current item and width and records both in measuredId
     * and measuredWidth for onDraw's staleness check. The width allowed is the content width minus
     * one and a half title margins: width 300, padding 10 on each side and a 12-pixel margin give
     * 300 - 10 - 12 - 6 - 10 = 262. Each range goes to com.bumptech.glide.d.S together with
     * textPaint, whose text size is set before the call.
     */
    public final void layoutTitleText() {
        measuredId = video.getId();
        measuredWidth = getWidth();

        float titleWidth = getWidth() - getPaddingRight() - titleHMargin - titleHMargin / 2 - getPaddingLeft();

        String primaryString = "";
        String secondary = "";
        String third = "";

        textPaint.setTextSize(titleTextSize);
        primaryString = VideoUtils.getDisplayName(video);
        // A null display name becomes an empty string, so the length comparisons here and in
        // onDraw never meet null.
        primaryString = primaryString == null ? "" : primaryString;

        // Episodes and activities get three lines, each laid out from offset 0: the display name
        // at title size, then the show name and the first-aired date at genre size; a missing show
        // or episode gives an empty string.
        if (video instanceof Episode || video instanceof Activity) {
            com.bumptech.glide.d.S(titleWidth, primaryString, 0, false, true, textPaint, titleLayout);
            textPaint.setTextSize(genreTextSize);
            String showName = null;
            if (video instanceof Episode) {
                showName = ((Episode) video).getShow().getName();
            } else if (video instanceof Activity) {
                showName = ((Activity) video).getShow() != null ? ((Activity) video).getShow().getName() : null;
            }
            secondary = showName != null ? showName : "";
            com.bumptech.glide.d.S(titleWidth, secondary, 0, false, true, textPaint, genreLayout);
            third = video instanceof Episode ? ((Episode) video).getFirst_aired_formatted() : video instanceof Activity ? ((Activity) video).getEpisode() != null ? ((Activity) video).getEpisode().getFirst_aired_formatted() : "" : "";
            com.bumptech.glide.d.S(titleWidth, third, 0, false, true, textPaint, dateLayout);
        } else if (video instanceof Clip) {
            Clip clipVideo = (Clip) video;
            // For a clip, the value returned for the title is compared with the string length;
            // when it is shorter, the second line lays out the same string from that offset,
            // otherwise the second line is the formatted runtime. onDraw decides the second line
            // from titleLayout.truncated instead.
            int eol = com.bumptech.glide.d.S(titleWidth, primaryString, 0, true, false, textPaint, titleLayout);
            textPaint.setTextSize(genreTextSize);
            if (eol < primaryString.length()) {
                secondary = primaryString;
                com.bumptech.glide.d.S(titleWidth, secondary, eol, true, true, textPaint, genreLayout);
            } else {
                secondary = ((Clip) video).getRuntimeFormatted();
                com.bumptech.glide.d.S(titleWidth, secondary, 0, false, true, textPaint, genreLayout);
            }

            third = clipVideo.getDateFormatted();
            if (!third.isEmpty()) {
                com.bumptech.glide.d.S(titleWidth, third, 0, false, true, textPaint, dateLayout);
            } else {
                // An empty date gets an empty range with lineWidth -1; onDraw draws no third line
                // when the date string is empty.
                dateLayout.start = 0;
                dateLayout.end = 0;
                dateLayout.truncated = false;
                dateLayout.lineWidth = -1f;
            }
        } else {
            // Other items get the title and, only when the returned offset falls short of the
            // string length, the rest of the title on the second line at title size; otherwise
            // genreLayout keeps earlier values, and onDraw reads it in this case only when
            // titleLayout.truncated is set.
            int eol = com.bumptech.glide.d.S(titleWidth, primaryString, 0, true, false, textPaint, titleLayout);
            if (eol < primaryString.length()) {
                secondary = primaryString;
                com.bumptech.glide.d.S(titleWidth, secondary, eol, true, true, textPaint, genreLayout);
            }
        }
    }

    /**
     * The result decides both whether onDraw shows the overflow icon and whether onTouchEvent
     * handles touches itself; items matching none of these types give false.
     */
    public boolean hasOverflowMenu() {
        // Favorites have the menu only when their type is movie or tv.
        return (video instanceof Clip
                || video instanceof Episode
                || video instanceof Activity
                || video instanceof MovieBrowse
                || video instanceof ShowBrowse
                || video instanceof MovieShow
                || video instanceof Favorite && (((Favorite) video).getVideoType() == Video.VideoType.movie || ((Favorite) video).getVideoType() == Video.VideoType.tv)
                || video instanceof HistoryItem);
    }

    /**
     * Binds a new item. When the image kind is poster and the new item has the old id and video
     * type, only the flags are reloaded and the text layout, heights and image request stay as
     * they were. Otherwise the flags are cleared, placeholder, genres, heights and image request
     * are rebuilt, the image load starts and the buttons are laid out. The video field is replaced
     * before either path, and before the exception thrown for an item that is neither movie nor
     * tv.
     */
    public final void bind(ObjectWithId videoObj, int requestImageWidth, boolean isDetailMode) {
        detailMode = isDetailMode;

        if (video != null) {
            long oldId = video.getId();
            Video.VideoType oldType = VideoUtils.getVideoType2(video);
            video = videoObj;

            if (ImageKind.poster == imageKind && video.getId() == oldId && oldType == VideoUtils.getVideoType2(videoObj)) {
                loadUserAttributes();
                return;
            }
        } else {
            video = videoObj;
        }
        // With zero width, the text is laid out later in onSizeChanged.
        if (getWidth() != 0) {
            // the view already has a size, so lay out the text now
            layoutTitleText();
        }

        imageKind = ImageKind.none;
        imageVisible = true;
        // Because the flags are cleared first, a cell with no event listener, or one holding a
        // clip, draws both toggles unchecked until something sets them.
        userAttributes.watched = null;
        userAttributes.favorite = null;

        if (eventListener != null && !(video instanceof Clip)) {
            loadUserAttributes();
        }

        int placeholderResId;
        // Backdrop placeholders go to featured movies, clips, activities and unlisted tv items,
        // poster placeholders to the rest. Genres come only from RecommendedMovie, MovieBrowse,
        // ShowBrowse and RecommendedShow; every other kind gets an empty list, so onDraw draws no
        // genre line for it.
        if (VideoUtils.getVideoType2(video) == Video.VideoType.movie) {
            if (video instanceof Featured) {
                placeholderResId = R.drawable.backdrop_movie;
                genres = new ArrayList<>();
            } else if (video instanceof Clip) {
                placeholderResId = R.drawable.backdrop_movie;
                genres = new ArrayList<>();
            } else if (video instanceof RecommendedMovie) {
                placeholderResId = R.drawable.poster_movie_2x;
                genres = ((RecommendedMovie) video).getGenresList();
            } else {
                placeholderResId = R.drawable.poster_movie_2x;
                genres = video instanceof MovieBrowse ? ((MovieBrowse) video).getGenresList() : new ArrayList<>();
            }
        } else if (VideoUtils.getVideoType2(video) == Video.VideoType.tv) {
            if (video instanceof ShowBrowse) {
                placeholderResId = R.drawable.poster_tv_2x;
                genres = ((ShowBrowse) video).getGenre();
            } else if (video instanceof MovieShow) {
                placeholderResId = R.drawable.poster_tv_2x;
                genres = new ArrayList<>();
            } else if (video instanceof Favorite) {
                placeholderResId = R.drawable.poster_tv_2x;
                genres = new ArrayList<>();
            } else if (video instanceof RecommendedShow) {
                placeholderResId = R.drawable.poster_tv_2x;
                genres = ((RecommendedShow) video).getGenre();
            } else if (video instanceof SearchResult) {
                placeholderResId = R.drawable.poster_tv_2x;
                genres = new ArrayList<>();
            } else if (video instanceof Activity) {
                placeholderResId = R.drawable.backdrop_tv;
                genres = new ArrayList<>();
            } else if (video instanceof Clip) {
                placeholderResId = R.drawable.backdrop_tv;
                genres = new ArrayList<>();
            } else if (video instanceof HistoryItem) {
                placeholderResId = R.drawable.poster_tv_2x;
                genres = new ArrayList<>();
            } else {
                placeholderResId = R.drawable.backdrop_tv;
                genres = new ArrayList<>();
            }
        } else {
            throw new IllegalArgumentException("Unsupported video type");
        }

        /* image */
        imageConfig.reset();
        // Every request field below is set after reset(), and load() is called only once all of
        // them are in place.
        imageConfig.resourceId = placeholderResId;

        // calculate (re)layout values
        textPaint.setTextSize(titleTextSize);

        // Heights use the title line height, descent minus ascent. Example: titleVMargin 8 and a
        // 20-pixel line give a three-line title area of 16 + 60 = 76 and a bar of round(76 * 85 /
        // 122) = 53; the two-line case gives 16 + 40 = 56 and round(56 * 110 / 122) = 50. The
        // second id for setRequestIds is -1 when there is no parent.
        if (video instanceof Episode) {
            imageConfig.setRequestIds(video.getId(), ((Episode) video).getShow().getId());
            titleAreaHeight = Math.round(titleVMargin * 2 + 3 * (textPaint.descent() - textPaint.ascent()));
            bottomBarHeight = Math.round(titleAreaHeight * 85f / 122f);
        } else if (video instanceof Activity) {
            ObjectWithId episode = ((Activity) video).getEpisode();
            ObjectWithId show = ((Activity) video).getShow();
            // An activity missing its episode or show passes 0 for that id.
            imageConfig.setRequestIds(episode != null ? episode.getId() : 0, show != null ? show.getId() : 0);
            titleAreaHeight = Math.round(titleVMargin * 2 + 3 * (textPaint.descent() - textPaint.ascent()));
            bottomBarHeight = Math.round(titleAreaHeight * 85f / 122f);
        } else if (video instanceof Clip) {
            Clip clip = (Clip) video;
            if (clip.getType() == Video.Type.trailer) {
                // Trailers request the parent's image, marked below as a movie backdrop; other
                // clips fill the request state by hand with their own id, the parent as secondary
                // id and the clip sub-path.
                imageConfig.setRequestIds(clip.getParent_id(), -1);
            } else {
                ImageRequestState requestState = imageConfig.state;
                requestState.itemId = video.getId();
                requestState.subPath = "clip";
                requestState.secondaryId = clip.getParent_id();
            }
            titleAreaHeight = Math.round(titleVMargin * 2 + 3 * (textPaint.descent() - textPaint.ascent()));
            bottomBarHeight = 0;
        } else if (video instanceof HistoryItem) {
            HistoryItem historyItem = (HistoryItem) video;
            // History items request by the id of their show or movie object, not by getVideoId().
            if (Video.VideoType.tv == historyItem.getVideoType()) {
                imageConfig.setRequestIds(historyItem.getShow().getId(), -1);
            } else {
                imageConfig.setRequestIds(historyItem.getMovie().getId(), -1);
            }
            titleAreaHeight = Math.round(titleVMargin * 2 + 2 * (textPaint.descent() - textPaint.ascent()));
            bottomBarHeight = Math.round(titleAreaHeight * 110f / 122f);
        } else {
            imageConfig.setRequestIds(video.getId(), -1);
            titleAreaHeight = Math.round(titleVMargin * 2 + 2 * (textPaint.descent() - textPaint.ascent()));
            bottomBarHeight = Math.round(titleAreaHeight * 110f / 122f);
        }

        // The cast needs every bound item to implement CachedImageUrlHolder; any other type fails
        // here with ClassCastException after the heights have already changed.
        imageConfig.cacheHolder = ((CachedImageUrlHolder) video);
        imageConfig.state.videoType = VideoUtils.getVideoType2(video);
        imageConfig.imageView = this;

        if (video instanceof Episode || video instanceof Activity) {
            imageConfig.state.imageType = ImageType.episode;
        } else if (video instanceof Clip) {
            if (((Clip) video).getType() == Video.Type.trailer) {
                imageConfig.state.videoType = Video.VideoType.movie;
                imageConfig.state.imageType = ImageType.backdrop;
            } else {
                imageConfig.state.videoType = Video.VideoType.tv;
                imageConfig.state.imageType = ImageType.clip;
            }

        } else {
            imageConfig.state.imageType = ImageType.poster;
        }
        // The requested width comes from the caller of bind, not from the view, which may not be
        // measured yet.
        imageConfig.state.defaultWidth = requestImageWidth;

        imageConfig.load();

        // bottom bar layout
        actionList.clear();
        if (isToggleAction(R.id.toggle_favorite)) {
            actionList.add(new ActionItem(R.id.toggle_favorite));
        }
        // The watched toggle is added only for Video, HistoryItem and Favorite items, the same
        // types that get the watched option in the overflow menu.
        if (isToggleAction(R.id.toggle_watched) && (video instanceof Video || video instanceof HistoryItem || video instanceof Favorite)) {
            actionList.add(new ActionItem(R.id.toggle_watched));
        }
        // Needed here as well as in onSizeChanged because the number of buttons may differ from
        // the last size change; at zero width the rectangles are laid out again on the next size
        // change.
        layoutActions();
    }

    /**
     * Splits the padded width into equal button slots with a one-pixel gap between neighbours and
     * places them from one pixel below the bar's top edge to the bottom padding. Example: width
     * 300, padding 10 and two items give slots of (280 - 1) / 2 = 139.5, so after rounding the
     * first spans 10 to 150 and the second 151 to 290. An empty list, as before the first bind,
     * sets nothing.
     */
    public final void layoutActions() {
        int height = getHeight();
        int width = getWidth();

        final float x1 = getPaddingLeft();
        final float x2 = width - getPaddingRight();
        final float y1 = height - bottomBarHeight - getPaddingBottom();
        final int actionCount = actionList.size();
        float itemWidthF = ((x2 - x1) - (actionCount - 1)) / actionCount;
        RectF itemBox;
        int l, t, r, b;
        for (int index = 0; index < actionCount; index++) {
            itemBox = actionList.get(index).bounds;

            l = Math.round(x1 + itemWidthF * index + index);
            t = Math.round(y1 + 1);
            r = Math.round(x1 + itemWidthF * (index + 1) + index);
            b = height - getPaddingBottom();

            itemBox.set(l, t, r, b);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // register if event processing is needed
        if (eventListener != null && video != null && !(video instanceof Clip) && !(video instanceof Favorite)) {
            EventBus.getDefault().register(this);

            if (userAttributes.favorite == null || userAttributes.watched == null) {
                loadUserAttributes();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Registration in onAttachedToWindow is conditional, so the check keeps unregister paired
        // with a real register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A layout made for another item or width is recorded as a non-fatal exception and then
        // recomputed, so the text ranges match the current item and width before anything is
        // drawn.
        if (measuredId == null || measuredId != video.getId() || measuredWidth == null || measuredWidth != getWidth()) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Attempt to draw for " + video.getId()
                    + "while measured id is " + measuredId + ", for width " + getWidth() + " while measured width is " + measuredWidth));
            layoutTitleText();
        }

        int l;
        int t;
        int r;
        int b;

        // bottom bar
        if (bottomBarHeight > 0) {
            // The bar's shadow is inset by a fifth of the left padding on the left and top and by
            // twice that on the right and bottom, in integer math. Example: padding 10 gives l =
            // 2, r = b = 4 and a top at height - bottomBarHeight + 2.
            l = getPaddingLeft() * 2 / 10;
            r = b = l * 2;
            t = Math.round(getHeight() - bottomBarHeight) + l;

            shadowDrawable.setBounds(l, t, getWidth() - r, getHeight() - b);
            shadowDrawable.draw(canvas);

            textPaint.setColor(actionBackgroundColor);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeWidth(0);
            // The action path starts one corner radius above the title area's bottom edge and is
            // filled before the title background, so its color fills the gaps that the title's
            // rounded corners leave.
            canvas.drawPath(actionClipPath, textPaint);

            // buttons
            Drawable buttonIcon;
            boolean firstItem = true;

            RectF buttonRect;
            int boundsW, boundsH;
            float ddWidth;
            int dwWidth, dwHeight;
            Rect ddRect;
            for (ActionItem item : actionList) {
                // Each toggle picks its checked or unchecked icon from the cached flag, null
                // counting as unchecked; the icons are loaded on first use into the shared static
                // fields.
                if (item.kind == R.id.toggle_favorite) {
                    if (Boolean.TRUE.equals(userAttributes.favorite)) {
                        if(addedCheckDrawable == null) {
                            addedCheckDrawable = ResourcesCompat.getDrawable(
                                    getResources(),
                                    R.drawable.ic_playlist_add_check_green_36dp,
                                    getContext().getTheme());
                        }
                        buttonIcon = addedCheckDrawable;
                    } else {
                        if(addDrawable == null) {
                            addDrawable = ResourcesCompat.getDrawable(
                                    getResources(),
                                    R.drawable.ic_playlist_add_white_36dp,
                                    getContext().getTheme());
                            addDrawable = addDrawable.mutate();
                            addDrawable.setAlpha(230);
                        }

                        buttonIcon = addDrawable;
                    }
                } else if (item.kind == R.id.toggle_watched) {
                    if (Boolean.TRUE.equals(userAttributes.watched)) {
                        if(watchedCheckDrawable == null) {
                            watchedCheckDrawable = ResourcesCompat.getDrawable(
                                    getResources(),
                                    R.drawable.ic_done_white_36dp,
                                    getContext().getTheme());
                            watchedCheckDrawable = watchedCheckDrawable.mutate();
                            // Tinted only after mutate(), so the unwatched icon loaded from the
                            // same resource keeps its own look.
                            watchedCheckDrawable.setTint(getResources().getColor(R.color.app_orange));
                        }

                        buttonIcon = watchedCheckDrawable;
                    } else {
                        if(unwatchedCheckDrawable == null) {
                            unwatchedCheckDrawable = ResourcesCompat.getDrawable(
                                    getResources(),
                                    R.drawable.ic_done_white_36dp,
                                    getContext().getTheme());
                            unwatchedCheckDrawable = unwatchedCheckDrawable.mutate();
                            unwatchedCheckDrawable.setAlpha(230);
                        }

                        buttonIcon = unwatchedCheckDrawable;
                    }
                } else {
                    buttonIcon = null;
                }
                if (buttonIcon == null) {
                    continue;
                }

                buttonRect = item.bounds;
                ddRect = tmpRect;
                buttonRect.round(ddRect);
                boundsW = buttonIcon.getIntrinsicWidth();
                boundsH = buttonIcon.getIntrinsicHeight();
                // The icon height is the button height scaled by 108/110 and then 54/81, and the
                // width follows the icon's intrinsic ratio. Example: a 50-pixel button gives 50 /
                // 110 * 108 * 54 / 81 ≈ 32.7, so a square icon is drawn 33 by 33 and, in a
                // 139-pixel-wide button, placed at ((139 - 33) / 2, (50 - 33) / 2) = (53, 8) from
                // the button's top-left corner.
                ddWidth = ddRect.height() / 110f * 108f * 54f / 81f;
                dwWidth = ddRect.width();
                dwHeight = ddRect.height();

                // scale the icon to the button height, keeping its aspect ratio
                boundsW = Math.round((ddWidth * boundsW) / boundsH);
                boundsH = Math.round(ddWidth);

                // center the resulting rect into the view bounds rect
                l = (dwWidth - boundsW) / 2;
                t = (dwHeight - boundsH) / 2;
                r = l + boundsW;
                b = t + boundsH;

                ddRect.set(l, t, r, b);
                ddRect.offset(Math.round(buttonRect.left), Math.round(buttonRect.top));
                buttonIcon.setBounds(ddRect);
                buttonIcon.draw(canvas);

                if (!firstItem) {
                    // divider on the left edge of every button but the first
                    textPaint.setColor(actionDividerColor);
                    // The divider is centered on the button's left edge, next to the one-pixel gap
                    // that layoutActions leaves between buttons.
                    canvas.drawRect(
                            buttonRect.left - actionDividerWidth / 2,
                            buttonRect.top,
                            buttonRect.left + actionDividerWidth / 2,
                            buttonRect.bottom, textPaint);
                }

                firstItem = false;
            }
        }

        // This second shadow spans the full width from the top down to the bar's top edge, behind
        // the image and title area drawn next.
        shadowDrawable.setBounds(0, 0, getWidth(), Math.round(getHeight() - bottomBarHeight));
        shadowDrawable.draw(canvas);

        // The image area is the padded content rectangle above the title area and bar; it is
        // copied into imageBounds and clipped, so a cropped image stays inside it.
        Rect imgRect = contentRect;
        imgRect.top = getPaddingTop();
        imgRect.left = getPaddingLeft();
        imgRect.right = getWidth() - getPaddingRight();
        imgRect.bottom = getHeight() - titleAreaHeight - bottomBarHeight - getPaddingBottom();
        RectF imageBoundsF = imageBounds;
        imageBounds.set(imgRect);

        canvas.save();
        canvas.clipRect(imgRect);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getTitleBackground());

        // The image is scaled to cover the whole area and centered, and the clip cuts off the
        // excess. Example: a 2:3 image in a 300 by 200 area has ratio 0.667 against 1.5, so it is
        // fit to the width, 300 / 0.667 = 450 pixels tall, and shifted up by (450 - 200) / 2 =
        // 125. Without a visible image, the area is filled with the title background color.
        if (imageVisible && imageDrawable != null) {
            float boundsRatio = (float) imageDrawable.getIntrinsicWidth() / imageDrawable.getIntrinsicHeight();
            float screenRatio = (float) imgRect.width() / imgRect.height();

            if (boundsRatio < screenRatio) {
                // fit width
                imageRect.left = imgRect.left;
                imageRect.right = imgRect.right;
                int size = (int) (imageRect.width() / boundsRatio);
                int inset = (int) ((size - imgRect.height()) / 2f);
                imageRect.top = imgRect.top - inset;
                imageRect.bottom = imageRect.top + size;
            } else {
                // fit height
                imageRect.top = imgRect.top;
                imageRect.bottom = imgRect.bottom;
                int size = (int) (imageRect.height() * boundsRatio);
                int inset = (int) ((size - imgRect.width()) / 2f);
                imageRect.left = imgRect.left - inset;
                imageRect.right = imageRect.left + size;
            }

            imageDrawable.setBounds(imageRect);
            imageDrawable.draw(canvas);
        } else {
            canvas.drawRect(imageBoundsF, textPaint);
        }
        canvas.restore();
        // Drawn after restore so the top corner arcs are not cut by the image clip.
        canvas.drawPath(borderPath, borderPaint);

        // title background
        textPaint.setColor(getTitleBackground());
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);
        canvas.drawPath(titleClipPath, textPaint);

        // overflow menu
        if (!hasOverflowMenu()) {
            // Without an icon the text may run to the right padding; only imageBoundsF.left is
            // read below.
            imageBoundsF.left = getWidth() - getPaddingRight();
        } else {
            // hasOverflowMenu is true in this branch, so icon is always moreIconDrawable; it is
            // vertically centered in the title area and sits overflowRightMargin in from the right
            // padding.
            Drawable icon = hasOverflowMenu() ? moreIconDrawable : getCustomIcon();
            imageBoundsF.top = getHeight() - bottomBarHeight - getPaddingBottom() - titleAreaHeight / 2f - overflowIconHeight / 2f;
            imageBoundsF.bottom = imageBoundsF.top + overflowIconHeight;
            imageBoundsF.right = getWidth() - getPaddingRight() - overflowRightMargin;
            imageBoundsF.left = imageBoundsF.right - overflowIconWidth;
            icon.setBounds((int) imageBoundsF.left, (int) imageBoundsF.top, (int) imageBoundsF.right, (int) imageBoundsF.bottom);
            icon.draw(canvas);
        }

        // text space ends at the overflow icon
        float titleWidth = imageBoundsF.left - titleHMargin - titleHMargin / 2 - getPaddingLeft();
        float x;
        float y;
        float offsetAfterSpacing;
        final TextRange primaryRange = titleLayout;
        final TextRange secondaryRange = genreLayout;
        final TextRange tertiaryRange = dateLayout;
        String primaryString = "";
        String secondaryString = "";
        String tertiaryString = "";

        textPaint.setColor(getTitleColor());
        textPaint.setTextSize(titleTextSize);
        primaryString = VideoUtils.getDisplayName(video);
        primaryString = primaryString == null ? "" : primaryString;

        // First baseline: the title area's top plus the vertical margin minus the ascent, which is
        // negative, so the text's top sits titleVMargin below the area's top.
        y = getHeight() - getPaddingBottom() - titleAreaHeight - bottomBarHeight + titleVMargin - textPaint.ascent();
        if (video instanceof Episode || video instanceof Activity) {
            // print title
            offsetAfterSpacing = textPaint.descent() - textPaint.ascent();
            x = getPaddingLeft() + titleHMargin;

            // Each line is drawn with com.bumptech.glide.d.v only when its range fits its string;
            // otherwise the mismatch is recorded as a non-fatal exception, that line stays blank
            // and the following lines are still drawn.
            if (isRangeInBounds(primaryRange, primaryString)) {
                com.bumptech.glide.d.v(canvas, x, y, primaryString, titleLayout, textPaint);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                        "FL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                + ", CW: " + getWidth() + ", SI: " + primaryRange.start + ", LI: " + primaryRange.end + ", TL: " + primaryString.length()));
            }

            y += offsetAfterSpacing;

            // print genre
            textPaint.setColor(getGenreColor());
            textPaint.setTextSize(genreTextSize);
            secondaryString = video instanceof Episode ? ((Episode) video).getShow().getName() : video instanceof Activity ? ((Activity) video).getShow() != null ? ((Activity) video).getShow().getName() : null : null;
            secondaryString = secondaryString != null ? secondaryString : "";

            if (isRangeInBounds(secondaryRange, secondaryString)) {
                com.bumptech.glide.d.v(canvas, x, y, secondaryString, genreLayout, textPaint);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                        "SL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                + ", CW: " + getWidth() + ", SI: " + secondaryRange.start + ", LI: " + secondaryRange.end + ", TL: " + secondaryString.length()));
            }
            tertiaryString = video instanceof Episode ? ((Episode) video).getFirst_aired_formatted() : video instanceof Activity ? ((Activity) video).getEpisode() != null ? ((Activity) video).getEpisode().getFirst_aired_formatted() : "" : "";

            y += offsetAfterSpacing;
            if (isRangeInBounds(tertiaryRange, tertiaryString)) {
                com.bumptech.glide.d.v(canvas, x, y, tertiaryString, dateLayout, textPaint);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                        "TL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                + ", CW: " + getWidth() + ", SI: " + tertiaryRange.start + ", LI: " + tertiaryRange.end + ", TL: " + tertiaryString.length()));
            }
        } else if (video instanceof Clip) {
            Clip clip = (Clip) this.video;
            offsetAfterSpacing = textPaint.descent() - textPaint.ascent();
            x = getPaddingLeft() + titleHMargin;
            if (isRangeInBounds(titleLayout, primaryString)) {
                com.bumptech.glide.d.v(canvas, x, y, primaryString, titleLayout, textPaint);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                        "FL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                + ", CW: " + getWidth() + ", SI: " + titleLayout.start + ", LI: " + titleLayout.end + ", TL: " + primaryString.length()));
            }

            y += offsetAfterSpacing;

            textPaint.setColor(getGenreColor());
            textPaint.setTextSize(genreTextSize);
            // Clips choose the second line from titleLayout.truncated: the rest of the title from
            // its range, or the formatted runtime.
            if (titleLayout.truncated) {
                secondaryString = primaryString;
                if (isRangeInBounds(genreLayout, secondaryString)) {
                    com.bumptech.glide.d.v(canvas, x, y, secondaryString, genreLayout, textPaint);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                            "SL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                    + ", CW: " + getWidth() + ", SI: " + genreLayout.start + ", LI: " + genreLayout.end + ", TL: " + secondaryString.length()));
                }
            } else {
                if (isRangeInBounds(genreLayout, clip.getRuntimeFormatted())) {
                    com.bumptech.glide.d.v(canvas, x, y, clip.getRuntimeFormatted(), genreLayout, textPaint);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                            "SL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                    + ", CW: " + getWidth() + ", SI: " + genreLayout.start + ", LI: " + genreLayout.end + ", TL: " + clip.getRuntimeFormatted().length()));
                }
            }

            y += offsetAfterSpacing;
            tertiaryString = ((Clip) video).getDateFormatted();
            // No third line is drawn for an empty date, the same case in which layoutTitleText
            // gives dateLayout an empty range.
            if (!tertiaryString.isEmpty()) {
                if (isRangeInBounds(dateLayout, tertiaryString)) {
                    com.bumptech.glide.d.v(canvas, x, y, tertiaryString, dateLayout, textPaint);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                            "TL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                    + ", CW: " + getWidth() + ", SI: " + dateLayout.start + ", LI: " + dateLayout.end + ", TL: " + tertiaryString.length()));
                }
            }

        } else {
            x = getPaddingLeft() + titleHMargin;
            // print title
            if (isRangeInBounds(titleLayout, primaryString)) {
                com.bumptech.glide.d.v(canvas, x, y, primaryString, titleLayout, textPaint);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                        "FL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                + ", CW: " + getWidth() + ", SI: " + titleLayout.start + ", LI: " + titleLayout.end + ", TL: " + primaryString.length()));
            }

            // print genre / watch time
            if (titleLayout.truncated) {
                // was truncated
                secondaryString = primaryString;
                // For other items the title's second line is anchored titleVMargin above the title
                // area's bottom and keeps the title color and size, so the descent here is the
                // title size's.
                y = getHeight() - bottomBarHeight - getPaddingBottom() - titleVMargin - textPaint.descent();
                if (isRangeInBounds(genreLayout, secondaryString)) {
                    com.bumptech.glide.d.v(canvas, x, y, secondaryString, genreLayout, textPaint);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                            "SL out of bounds. VC: " + video.getClass().getSimpleName() + ", VID: " + video.getId()
                                    + ", CW: " + getWidth() + ", SI: " + genreLayout.start + ", LI: " + genreLayout.end + ", TL: " + secondaryString.length()));
                }
            } else {
                // full title is readable
                if (genres == null || genres.size() == 0) {
                    // With a readable title and no genres nothing else is drawn; this return ends
                    // onDraw.
                    return;
                }

                textPaint.setColor(getGenreColor());
                textPaint.setTextSize(genreTextSize);
                textPaint.setStyle(Paint.Style.FILL);
                y = getHeight() - getPaddingBottom() - titleVMargin - textPaint.descent() - bottomBarHeight;
                String genre;
                float width;
                boolean firstPass = true;
                final String delim = ", ";
                float delimWidth = textPaint.measureText(delim);

                // Genres are placed greedily on one line: any that does not fit the remaining
                // width, with its ', ' separator after the first drawn one, is skipped, and later
                // shorter ones may still fit. Example: 200 pixels, separator 10 and genres 120, 90
                // and 50 wide draw the first, skip the second since 100 exceeds the 80 left, then
                // draw ', ' and the third, leaving 20.
                for (int i = 0, cnt = genres.size(); i < cnt; i++) {
                    genre = (String) genres.get(i);
                    width = textPaint.measureText(genre);

                    // genres that do not fit into the remaining space are skipped
                    if (firstPass) {
                        if (width > titleWidth) {
                            continue;
                        }
                    } else {
                        if (width + delimWidth > titleWidth) {
                            continue;
                        }

                        canvas.drawText(delim, x, y, textPaint);
                        x += delimWidth;
                        titleWidth -= delimWidth;
                    }

                    canvas.drawText(genre, x, y, textPaint);
                    x += width;
                    titleWidth -= width;

                    if (titleWidth == 0) {
                        return;
                    }

                    firstPass = false;
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so flags and redraws change on the UI thread. The event's
     * stopTime is compared with the show id: shows reload their show flags, episodes and episode
     * activities of that show reload their episode flags, and activities missing show or episode
     * are ignored. For MovieShow, HistoryItem and SearchResult only tv items react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopEvent event) {
        if (video instanceof MovieShow
                || video instanceof HistoryItem
                || video instanceof SearchResult) {
            if (VideoUtils.getVideoType2(video) == Video.VideoType.tv && getVideoId() == event.stopTime) {
                loadShowState(event.stopTime);
                invalidate();
            }
        } else if (video instanceof ShowBrowse) {
            if (getVideoId() == event.stopTime) {
                loadShowState(event.stopTime);
                invalidate();
            }
        } else if (video instanceof Activity) {
            ObjectWithId show = ((Activity) video).getShow();
            ActivityEpisode episode = ((Activity) video).getEpisode();

            if (show == null || episode == null) {
                return;
            }

            if (show.getId() != event.stopTime) {
                return;
            }

            long showId = show.getId();
            loadEpisodeState(episode.getSeason_number(), showId, episode.getId());
            invalidate();
        } else if (video instanceof Episode) {
            Episode episode = (Episode) video;
            if (episode.getShow().getId() != event.stopTime) {
                return;
            }

            loadEpisodeState(episode.getSeason(), event.stopTime, episode.getId());
            invalidate();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the measure spec unless it is UNSPECIFIED, which keeps the image's
        // intrinsic width; height is the title area plus the bar plus the width divided by the
        // image's aspect ratio, capped under AT_MOST and replaced under EXACTLY. With no image, no
        // item or a zero intrinsic size the ratio is 1. Example: a 400 by 200 image at an exact
        // width of 300 gives 150 plus the two heights.
        float wRation = 0;
        int width = 0;
        int height = 0;

        Drawable d = getDrawable();
        if (d != null) {
            width = d.getIntrinsicWidth();
            height = d.getIntrinsicHeight();
        }

        if (width > 0 && height > 0 && video != null) {
            wRation = (float) width / (float) height;
        }
        if (wRation == 0) {
            wRation = 1f;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // the intrinsic width is kept only for an unspecified width
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }

        int newHeight = titleAreaHeight + bottomBarHeight + (int) (width / wRation);

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = newHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(newHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Rebuilds the border, title and action paths from the new size and the heights set by the
        // last bind, sets the ripple bounds, lays out the buttons and, when an item is bound, the
        // text.
        super.onSizeChanged(w, h, oldW, oldH);

        // the border stroke covers the corner between each top arc and its bounding square
        float circle_d = 2 * cellRadius;
        float sq = circle_d * circle_d;
        // This equals 2 * cellRadius * (sqrt(2) - 1); a radius of 10 gives a stroke of about 8.28
        // pixels.
        float strokeWidth = ((float) Math.sqrt(sq + sq) / 2 - cellRadius) * 2;
        borderPaint.setStrokeWidth(strokeWidth);

        float halfStroke = strokeWidth / 2;
        RectF roundRect = tmpRectF;
        roundRect.set(getPaddingLeft() - halfStroke, getPaddingTop() - halfStroke,
                getPaddingLeft() + circle_d + strokeWidth, getPaddingTop() + circle_d + strokeWidth);
        Path borderPath = this.borderPath;
        borderPath.rewind();
        borderPath.addArc(roundRect, 180, 90);
        roundRect.set(w - circle_d - strokeWidth - getPaddingRight(), getPaddingTop() - halfStroke,
                w + halfStroke - getPaddingRight(), getPaddingTop() + circle_d + strokeWidth);
        borderPath.addArc(roundRect, 270, 90);

        float tmpL = getPaddingLeft();
        float tmpT = h - titleAreaHeight - bottomBarHeight - getPaddingBottom();
        float tmpR = w - getPaddingRight();
        float tmpB = h - bottomBarHeight - getPaddingBottom();
        addBottomRoundRect(tmpL, tmpT, tmpR, tmpB, cellRadius, titleClipPath, tmpRectF);
        // The action path's top lies titleAreaHeight - cellRadius below the title area's top, one
        // radius above the title's bottom edge, and the path runs to the bottom padding.
        addBottomRoundRect(tmpL, titleAreaHeight - cellRadius + tmpT, tmpR,
                tmpB + bottomBarHeight, cellRadius, actionClipPath, tmpRectF);

        if(rippleDrawable != null) {
            rippleDrawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
        // Text for cells bound while they had no width is laid out here, since bind skips it at
        // zero width.
        layoutActions();
        if (video != null) {
            layoutTitleText();
        }
    }

    /**
     * Cells with no overflow menu and either no bottom bar or a RecommendedShow or SearchResult
     * item leave touches to the superclass. Otherwise a press that starts on the overflow icon or
     * bottom bar is tracked and acted on at ACTION_UP if the finger is still in one of those
     * regions, while presses starting elsewhere go to the superclass. Returning true for a handled
     * ACTION_DOWN keeps the rest of the gesture coming to this view.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!hasOverflowMenu() && (!(bottomBarHeight > 0)
                || video instanceof RecommendedShow
                || video instanceof SearchResult)) {

            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        PointF spotPoint = this.spotPoint;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                spotPoint.x = event.getX();
                spotPoint.y = event.getY();

                if (isTouchOnOverflow(event) || isTouchInBottomBar(event)) {
                    pressActive = true;
                    pressArmed = true;
                } else {
                    pressActive = false;
                    return super.onTouchEvent(event);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (pressActive || pressArmed) {
                    if (isTouchOnOverflow(event) || isTouchInBottomBar(event)) {
                        // stay active
                    } else {
                        // Leaving the regions stops the action for this gesture; moving back in
                        // does not restore it, since pressActive is set only on ACTION_DOWN.
                        pressActive = false;
                    }
                } else {
                    return super.onTouchEvent(event);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                pressActive = false;
                pressArmed = false;
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP: {
                spotPoint.x = event.getX();
                spotPoint.y = event.getY();

                if (pressActive || pressArmed) {
                    if (isTouchOnOverflow(event) || isTouchInBottomBar(event)) {
                        // stay active
                    } else {
                        pressActive = false;
                    }
                } else {
                    return super.onTouchEvent(event);
                }

                if (pressActive) {
                    if (isTouchOnOverflow(event)) {
                        // The flags are reloaded before the menu is built, so its labels follow
                        // the current cache.
                        if (overflowMenu == null) {
                            loadUserAttributes();

                            if (video instanceof Episode) {
                                // One analytics pair is sent per popup creation, labelled episode,
                                // movie or show; an item matching none of these sends nothing.
                                AnalyticsTracker.sendGaEvent("Episode Browse", null, "Overflow Menu Pressed", VideoUtils.getDisplayName(video), StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
                                AnalyticsTracker.logAmplitudeEvent("Overflow Menu Pressed", Collections.singletonMap("type", "episode"));
                            } else if (VideoUtils.getVideoType2(video) == Video.VideoType.movie) {
                                AnalyticsTracker.sendGaEvent("Movie Browse", null, "Overflow Menu Pressed", VideoUtils.getDisplayName(video), StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
                                AnalyticsTracker.logAmplitudeEvent("Overflow Menu Pressed", Collections.singletonMap("type", "movie"));
                            } else if (VideoUtils.getVideoType2(video) == Video.VideoType.tv) {
                                AnalyticsTracker.sendGaEvent("Show Browse", null, "Overflow Menu Pressed", VideoUtils.getDisplayName(video), StorageHolder.INSTANCE.isLoggedIn() ? 1 : 0);
                                AnalyticsTracker.logAmplitudeEvent("Overflow Menu Pressed", Collections.singletonMap("type", "show"));
                            }

                            String[] watchedStrs = new String[2];
                            String[] favoriteStrs = new String[2];
                            BrowseItemState userAttributes = this.userAttributes;
                            Context ctx = getContext();
                            ArrayList items = new ArrayList<>();

                            favoriteStrs[0] = ctx.getString(R.string.add_to_favorites);
                            favoriteStrs[1] = ctx.getString(R.string.remove_from_favorites);
                            // Each DynamicOption gets both labels and the index of the one to
                            // show: 1, the remove or unmark label, when the flag is true, else 0.
                            items.add(new DynamicOption(favoriteStrs, R.id.toggle_favorite,
                                    Boolean.TRUE.equals(userAttributes.favorite) ? 1 : 0));

                            watchedStrs[0] = ctx.getString(R.string.mark_as_watched_b);
                            watchedStrs[1] = ctx.getString(R.string.mark_as_unwatched_b);

                            if (video instanceof Video || video instanceof HistoryItem || video instanceof Favorite) {
                                items.add(new DynamicOption(watchedStrs, R.id.toggle_watched,
                                        Boolean.TRUE.equals(userAttributes.watched) ? 1 : 0));
                            }

                            // has trailer
                            if (video instanceof MovieBrowse) {
                                // The trailer option is added only if at least one clip's first
                                // source has a non-empty Android URL; a clip's later sources are
                                // not checked.
                                List<Clip> trailers = ((MovieBrowse) video).getClips();
                                if (trailers != null && !trailers.isEmpty()) {
                                    boolean hasCorrectTrailer = false;
                                    for (Clip trailer : trailers) {
                                        List<Source> trailerSources = trailer.getSource();

                                        if (trailerSources == null || trailerSources.isEmpty()) {
                                            continue;
                                        }

                                        String link = trailerSources.get(0).getAndroid_url();
                                        if (link == null || link.isEmpty()) {
                                            continue;
                                        }

                                        hasCorrectTrailer = true;
                                        break;
                                    }

                                    if (hasCorrectTrailer) {
                                        items.add(new Option(R.id.watch_trailer, ctx.getString(R.string.watch_trailer)));
                                    }
                                }
                            }

                            if (video instanceof MovieBrowse
                                    || video instanceof ShowBrowse
                                    || video instanceof MovieShow
                                    || video instanceof HistoryItem) {
                                items.add(new Option(R.id.more_info, ctx.getString(R.string.more_info)));
                            }

                            // show the popup
                            a_2 iOptionHandler = new a_2(BrowseCell.this, 12);
                            // The option handler and dismiss listener are both built around this
                            // cell; the cell is also stored on the listener's browseFragment,
                            // which requires eventListener to be a BrowseActionHandler.
                            DismissListener iOnDismissed = new DismissListener(BrowseCell.this, 6);

                            if (eventListener != null) {
                                ((BrowseActionHandler) eventListener).browseFragment.browseCell = BrowseCell.this;
                            }

                            // The popup is placed in screen coordinates from the cell's global
                            // visible rectangle: x puts its right edge offset pixels right of the
                            // cell's right padding edge, by subtracting the popup width read after
                            // creation, and y is the bottom padding edge minus offset and
                            // titleAreaHeight, plus titleVMargin.
                            Rect cellRect = new Rect();
                            this.getGlobalVisibleRect(cellRect);

                            View rootView = getRootView();
                            Rect rootRect = new Rect();
                            rootView.getGlobalVisibleRect(rootRect);

                            int offset = (int) getResources().getDimension(R.dimen.browse_cell_overflow_offset);
                            int x = cellRect.right - getPaddingRight() + offset;
                            int y = (int) (cellRect.bottom - getPaddingBottom() - offset
                                    - titleAreaHeight + titleVMargin);
                            overflowMenu = new OptionsPopup(getContext(), null, items, iOptionHandler, iOnDismissed);
                            x = x - overflowMenu.popupWindow.getWidth();

                            overflowMenu.popupWindow.showAtLocation(rootView, Gravity.START | Gravity.TOP, x, y);
                        }
                    } else if (isTouchInBottomBar(event)) {
                        // Bottom-bar taps need a listener and an x strictly inside the padding.
                        // The button is found by integer division of the padded width, not from
                        // the layoutActions rectangles, and an index past the end is clamped; bind
                        // always leaves the favorite toggle, so cnt is not zero after a bind.
                        // Example: 281 pixels and two buttons give 140-pixel slots, so x = 280
                        // yields index 2, clamped to 1.
                        if (eventListener != null
                                && event.getX() > getPaddingLeft()
                                && event.getX() < getWidth() - getPaddingRight()) {
                            int visWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                            int x = Math.round(event.getX() - getPaddingLeft());
                            int cnt = actionList.size();
                            int itemWidth = visWidth / cnt;

                            int itemIndex = x / itemWidth;
                            if (itemIndex >= cnt) {
                                itemIndex = cnt - 1; // out of range bottom region taps
                            }

                            ActionItem item = actionList.get(itemIndex);
                            // The toggle calls receive the shared userAttributes object, and the
                            // invalidate after them redraws the buttons from its values at that
                            // time.
                            if (item.kind == R.id.toggle_favorite) {
                                ((BrowseActionHandler) eventListener).toggleFavorite(video, userAttributes);
                            } else if (item.kind == R.id.toggle_watched) {
                                ((BrowseActionHandler) eventListener).toggleWatched(video, userAttributes);
                            }

                            invalidate();
                        }
                    }

                    // Both flags are cleared here only after a release that stayed in one of the
                    // regions.
                    pressArmed = false;
                    pressActive = false;
                }
                break;
            }

            default:
                // noop
        }

        // Every path that did not return the superclass result consumes the event.
        return true;
    }

    public void setEventListener(@Nullable BrowseCellEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A change of more than 0.000001 in the height-to-width ratio requests a new layout, since
        // onMeasure derives the height from that ratio; the first image after none, or a null
        // image, only redraws.
        if (imageDrawable != null && drawable != null) {
            float prev = (float) imageDrawable.getIntrinsicHeight()
                    / imageDrawable.getIntrinsicWidth();
            float curr = (float) drawable.getIntrinsicHeight()
                    / drawable.getIntrinsicWidth();
            float delta = Math.abs(prev - curr);
            if (delta > 0.000001) {
                requestLayout();
            }
        }

        imageDrawable = drawable;
        assignmentTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * @param visible true if should be visible, false otherwise
     */
    public void setImageVisible(boolean visible) {
        imageVisible = visible;
        invalidate();
    }

    public void setWatched(@Nullable Boolean watched) {
        // Only a non-null value that differs from the current flag is stored; no redraw is
        // requested, so the change shows on the next draw.
        if (watched != null && !watched.equals(userAttributes.watched)) {
            userAttributes.watched = watched;
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        // Accepting the ripple lets its animation callbacks schedule and invalidate on this view.
        return super.verifyDrawable(who) || who == rippleDrawable;
    }

    /**
     * Reacts only for movie items: the event's seekTime is compared with the movie id, taken from
     * a HistoryItem's movie object or from getVideoId(), and on a match both movie flags are
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SeekEvent event) {
        if (VideoUtils.getVideoType2(video) != Video.VideoType.movie) {
            return;
        }

        long videoId = video instanceof HistoryItem ? ((HistoryItem) video).getMovie().getId() : getVideoId();
        if (videoId != event.seekTime) {
            return;
        }

        loadMovieState(videoId);
        invalidate();
    }

    /**
     * Only the watched flag is refreshed, for an episode or an activity with an episode, when the
     * event's position equals getVideoId(); sourceId, startTime and position go to getEpisodeFlag
     * in the places where loadEpisodeState passes season, show id and episode id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackStartEvent event) {
        if (video instanceof Episode) {
            if (getVideoId() != event.position) {
                return;
            }

            userAttributes.watched =
                    HistoryLogger.instance.getEpisodeFlag(event.sourceId, event.startTime, event.position);
            invalidate();
        } else if (video instanceof Activity && ((Activity) video).getEpisode() != null) {
            if (getVideoId() != event.position) {
                return;
            }

            userAttributes.watched =
                    HistoryLogger.instance.getEpisodeFlag(event.sourceId, event.startTime, event.position);
            invalidate();
        }
    }

}
