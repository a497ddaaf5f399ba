/*
 * Builds the header of a video detail screen: a backdrop poster, a smaller poster, a title, a
 * synopsis, a row of info and rating entries, a favorites button, an overflow button and an ad
 * area. setupView copies the child views out of a BackdropBinding into the public fields, so it
 * has to run before populateInfo, applyMargins, setFavorite or any listener setter, all of which
 * dereference those fields. populateInfo fills the texts and hands the info and rating entries to
 * the VideoInfoWrapper, which keeps them across calls for reuse. applyMargins shifts views
 * horizontally, and setFavorite switches the favorites button between two looks.
 */
package com.welvibex.android.view.widgets;

import app.binding.BackdropBinding;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.res.ResourcesCompat;

import com.welvibex.android.Application;
import com.welvibex.android.model.browse.Rating;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import app.ui2.LayoutChangeListener;
import views.RatingEntry;

public class CombinedBackdrop extends RelativeLayout {
    public static final int DEFAULT_VALUE;
    public ImageView subPoster;
    public RelativeLayout favoritesButton;
    /**
     * Holds the list of RatingEntry objects and the slot indexes that populateInfo reads and
     * writes; the entries outlive each call so their views are reused.
     */
    public VideoInfoWrapper ratingLayout;
    public RobotoTextView videoTitle;
    public ImageView favoriteMark;
    public RobotoTextView favoriteLabel;
    public RelativeLayout videoInfoOverflow;
    public FrameLayout synopsisWrapper;
    public RobotoTextView readMoreButton;
    public RobotoTextView videoSynopsis;
    public PosterView moviePoster;
    public RelativeLayout overlayAd;
    /**
     * The listeners are kept in fields only so the getters below can return them; the views get
     * them in the setters.
     */
    public View.OnClickListener onFavoritesClickListener;
    public View.OnClickListener onOverflowClickListener;

    static {
        DEFAULT_VALUE = 0;
    }

    public CombinedBackdrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Title and synopsis are always set and shown, while a null or empty primaryInfo,
     * secondaryInfo, IMDb rating or metascore leaves its entry disabled.
     */
    public final void populateInfo(String title, String secondaryInfo, String primaryInfo, Rating rating, String synopsis) {
        videoSynopsis.setText(synopsis);
        synopsisWrapper.setVisibility(VISIBLE);
        videoTitle.setText(title);
        videoTitle.setVisibility(VISIBLE);
        VideoInfoWrapper videoInfoWrapper = ratingLayout;
        // Clears the wrapper's children and marks every known entry disabled and not added, so
        // entries from a previous video stay off unless this call enables them again.
        videoInfoWrapper.removeAllViews();
        ArrayList<RatingEntry> ratingEntries = videoInfoWrapper.ratingEntries;
        for (RatingEntry entry : ratingEntries) {
            entry.enabled = false;
            entry.added = false;
        }
        if (primaryInfo != null && !primaryInfo.isEmpty()) {
            RatingEntry ratingEntry;
            // A negative slot index means this entry was never created; it is appended and its
            // position stored, so later calls find the same entry. Positions follow creation
            // order, not slot order: if the first call has only secondaryInfo, slot1Index becomes
            // 0 and a later primaryInfo gets 1.
            if (videoInfoWrapper.slot0Index < 0) {
                videoInfoWrapper.slot0Index = ratingEntries.size();
                // Text entries are inflated from info_entry without being attached, and the one
                // TextView is passed as both the first and the third RatingEntry argument.
                TextView infoView = (TextView) LayoutInflater.from(videoInfoWrapper.getContext()).inflate(R.layout.info_entry, videoInfoWrapper, false);
                ratingEntry = new RatingEntry(infoView, null, infoView);
                ratingEntries.add(ratingEntry);
            } else {
                ratingEntry = ratingEntries.get(videoInfoWrapper.slot0Index);
            }
            ratingEntry.label.setText(primaryInfo);
            ratingEntry.enabled = true;
        }
        if (secondaryInfo != null && !secondaryInfo.isEmpty()) {
            RatingEntry ratingEntry2;
            if (videoInfoWrapper.slot1Index < 0) {
                videoInfoWrapper.slot1Index = ratingEntries.size();
                TextView infoView = (TextView) LayoutInflater.from(videoInfoWrapper.getContext()).inflate(R.layout.info_entry, videoInfoWrapper, false);
                ratingEntry2 = new RatingEntry(infoView, null, infoView);
                ratingEntries.add(ratingEntry2);
            } else {
                ratingEntry2 = ratingEntries.get(videoInfoWrapper.slot1Index);
            }
            ratingEntry2.label.setText(secondaryInfo);
            ratingEntry2.enabled = true;
        }
        // With no Rating, layout runs only if any entries exist; with a Rating it always runs,
        // even when both scores are empty. Both paths use the wrapper's current width, which is 0
        // before its first layout pass.
        if (rating == null) {
            if (ratingEntries.size() > 0) {
                videoInfoWrapper.layoutRatingEntries(videoInfoWrapper.getWidth());
            }
        } else {
            // The IMDb and metascore entries come from createRatingEntry and use slots 2 and 3
            // under the same append-once rule as the text entries.
            if (rating.getImdb_rating() != null && !rating.getImdb_rating().isEmpty()) {
                RatingEntry ratingEntry3;
                if (videoInfoWrapper.slot2Index < 0) {
                    videoInfoWrapper.slot2Index = ratingEntries.size();
                    ratingEntry3 = videoInfoWrapper.createRatingEntry();
                    ratingEntries.add(ratingEntry3);
                } else {
                    ratingEntry3 = ratingEntries.get(videoInfoWrapper.slot2Index);
                }
                String imdb_rating = rating.getImdb_rating();
                // The icon is resolved against the theme of Application.instance rather than this
                // view's context.
                Drawable drawable = ResourcesCompat.getDrawable(videoInfoWrapper.getResources(), videoInfoWrapper.imdbIconRes, Application.instance.getTheme());
                ratingEntry3.icon.setImageDrawable(drawable);
                ratingEntry3.label.setText(imdb_rating);
                ratingEntry3.enabled = true;
            }
            if (rating.getMetascore() != null && !rating.getMetascore().isEmpty()) {
                RatingEntry ratingEntry4;
                if (videoInfoWrapper.slot3Index < 0) {
                    videoInfoWrapper.slot3Index = ratingEntries.size();
                    ratingEntry4 = videoInfoWrapper.createRatingEntry();
                    ratingEntries.add(ratingEntry4);
                } else {
                    ratingEntry4 = ratingEntries.get(videoInfoWrapper.slot3Index);
                }
                String metascore = rating.getMetascore();
                Drawable drawable2 = ResourcesCompat.getDrawable(videoInfoWrapper.getResources(), videoInfoWrapper.metascoreIconRes, Application.instance.getTheme());
                ratingEntry4.icon.setImageDrawable(drawable2);
                ratingEntry4.label.setText(metascore);
                ratingEntry4.enabled = true;
            }
            videoInfoWrapper.layoutRatingEntries(videoInfoWrapper.getWidth());
        }
        this.ratingLayout.setVisibility(VISIBLE);
        this.favoritesButton.setVisibility(VISIBLE);
        this.subPoster.setVisibility(VISIBLE);
        this.videoInfoOverflow.setVisibility(VISIBLE);
    }

    /**
     * Each call replaces the cached views and adds a new LayoutChangeListener to the bound
     * synopsis view, so calling it twice with one binding registers two.
     */
    public void setupView(BackdropBinding viewVideoBinding) {
        this.moviePoster = viewVideoBinding.moviePoster;
        this.subPoster = viewVideoBinding.subPoster;
        this.favoritesButton = viewVideoBinding.favoritesButton;
        this.ratingLayout = viewVideoBinding.ratingLayout;
        this.videoTitle = viewVideoBinding.videoTitle;
        this.favoriteMark = viewVideoBinding.favoriteMark;
        this.favoriteLabel = viewVideoBinding.favoriteLabel;
        this.overlayAd = viewVideoBinding.overlayAd;
        this.videoInfoOverflow = viewVideoBinding.videoInfoOverflow;
        this.synopsisWrapper = viewVideoBinding.synopsisWrapper;
        this.readMoreButton = viewVideoBinding.readMoreButton;
        this.videoSynopsis = viewVideoBinding.videoSynopsis;
        this.videoSynopsis.addOnLayoutChangeListener(new LayoutChangeListener(this, 9));
        // The top shadow spans the toolbar plus the status bar, when its height is known.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewVideoBinding.topShadow.getLayoutParams();
        float dimension = getResources().getDimension(R.dimen.toolbar_height);
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, and the
        // shadow then covers only the toolbar. Example: a 56 px toolbar plus a 24 px status bar
        // gives 80; the int cast truncates any fractional toolbar pixels.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            dimension += (float) getResources().getDimensionPixelSize(identifier);
        }
        layoutParams.height = (int) dimension;
    }

    /**
     * Left margins apply to the sub poster and favorites button, right margins to the overflow,
     * title, rating row and synopsis, and both to the ad area. Each view's LayoutParams must be
     * MarginLayoutParams or the cast throws.
     */
    public final void applyMargins(int leftMargin, int rightMargin) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.subPoster.getLayoutParams();
        // setLayoutParams, which requests a new layout, is called only when a margin actually
        // changes, so repeating the same values triggers no layout.
        if (marginLayoutParams.leftMargin != leftMargin) {
            marginLayoutParams.leftMargin = leftMargin;
            this.subPoster.setLayoutParams(marginLayoutParams);
        }
        MarginLayoutParams marginLayoutParams2 = (MarginLayoutParams) this.favoritesButton.getLayoutParams();
        if (marginLayoutParams2.leftMargin != leftMargin) {
            marginLayoutParams2.leftMargin = leftMargin;
            this.favoritesButton.setLayoutParams(marginLayoutParams2);
        }
        MarginLayoutParams marginLayoutParams3 = (MarginLayoutParams) this.videoInfoOverflow.getLayoutParams();
        if (marginLayoutParams3.rightMargin != rightMargin) {
            marginLayoutParams3.rightMargin = rightMargin;
            this.videoInfoOverflow.setLayoutParams(marginLayoutParams3);
        }
        MarginLayoutParams marginLayoutParams4 = (MarginLayoutParams) this.videoTitle.getLayoutParams();
        if (marginLayoutParams4.rightMargin != rightMargin) {
            marginLayoutParams4.rightMargin = rightMargin;
            this.videoTitle.setLayoutParams(marginLayoutParams4);
        }
        MarginLayoutParams marginLayoutParams5 = (MarginLayoutParams) this.ratingLayout.getLayoutParams();
        if (marginLayoutParams5.rightMargin != rightMargin) {
            marginLayoutParams5.rightMargin = rightMargin;
            this.ratingLayout.setLayoutParams(marginLayoutParams5);
        }
        MarginLayoutParams marginLayoutParams6 = (MarginLayoutParams) this.synopsisWrapper.getLayoutParams();
        if (marginLayoutParams6.rightMargin != rightMargin) {
            marginLayoutParams6.rightMargin = rightMargin;
            this.synopsisWrapper.setLayoutParams(marginLayoutParams6);
        }
        MarginLayoutParams marginLayoutParams7 = (MarginLayoutParams) this.overlayAd.getLayoutParams();
        // The ad area is updated when either margin differs, and then both are written.
        if (marginLayoutParams7.leftMargin != leftMargin || marginLayoutParams7.rightMargin != rightMargin) {
            marginLayoutParams7.leftMargin = leftMargin;
            marginLayoutParams7.rightMargin = rightMargin;
            this.overlayAd.setLayoutParams(marginLayoutParams7);
        }
    }

    @VisibleForTesting(otherwise = 5)
    public View.OnClickListener getOnOverflowClickListener() {
        return this.onOverflowClickListener;
    }

    public void setOnOverflowClickListener(View.OnClickListener onClickListener) {
        this.onOverflowClickListener = onClickListener;
        this.videoInfoOverflow.setOnClickListener(onClickListener);
    }

    @VisibleForTesting(otherwise = 5)
    public View.OnClickListener getOnFavoritesClickListener() {
        return this.onFavoritesClickListener;
    }

    public void setOnFavoritesClickListener(View.OnClickListener onClickListener) {
        this.onFavoritesClickListener = onClickListener;
        this.favoritesButton.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves the rating row, synopsis, sub poster and title; it is not kept in a
     * field, so no getter returns it.
     */
    public void setOnInfoClickListener(View.OnClickListener onClickListener) {
        this.ratingLayout.setOnClickListener(onClickListener);
        this.synopsisWrapper.setOnClickListener(onClickListener);
        this.subPoster.setOnClickListener(onClickListener);
        this.videoTitle.setOnClickListener(onClickListener);
    }

    public PosterView getBackdropImageView() {
        return this.moviePoster;
    }

    /**
     * The favorite look tints the check icon through setColorFilter(int), which uses SRC_ATOP,
     * while the other look tints the add icon with a MULTIPLY filter; the early return keeps the
     * two looks from mixing.
     */
    public void setFavorite(boolean isFavorite) {
        if (isFavorite) {
            this.favoriteMark.setImageResource(R.drawable.ic_playlist_add_check_white_36dp);
            this.favoriteMark.setColorFilter(getResources().getColor(R.color.favorite_add_button_color));
            this.favoritesButton.setBackgroundResource(R.drawable.favorite_added_btn);
            this.favoriteLabel.setText(getResources().getString(R.string.in_favorites));
            return;
        }
        this.favoriteMark.setImageResource(R.drawable.ic_playlist_add_white_36dp);
        this.favoriteMark.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.watchlist_icon_add_button_color), PorterDuff.Mode.MULTIPLY));
        this.favoritesButton.setBackgroundResource(R.drawable.favorite_add_btn);
        this.favoriteLabel.setText(getResources().getString(R.string.add_to_favorites));
    }
}
