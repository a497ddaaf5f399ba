/*
 * Shows up to four rating entries in slot order, dropping entries until their measured widths fit
 * the view's width. Each slot index points into ratingEntries, with −1 for an empty slot. Entries
 * come from createRatingEntry and are attached or detached as children by layoutRatingEntries,
 * which runs on every size change. The constructor picks icon drawables to match the configured
 * row height.
 */
package com.welvibex.android.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvibex.androidapp.R;

import java.util.ArrayList;

import views.RatingEntry;

public class VideoInfoWrapper extends LinearLayout {

  /**
   * An index into ratingEntries, or −1 for an empty slot; slots 0 to 3 are also the display order.
   */
  public int slot0Index = -1;
  public int slot1Index = -1;
  public int slot2Index = -1;
  public int slot3Index = -1;
  public final ArrayList<RatingEntry> ratingEntries = new ArrayList<RatingEntry>(5);
  public        int                           imdbIconRes;
  public        int                           metascoreIconRes;

  public VideoInfoWrapper(Context context, AttributeSet attrs) {
    super(context, attrs);
    final float size = getResources().getDimensionPixelSize(R.dimen.video_info_height);
    // Picks the smallest icon set at least as tall as the row: a 40 px row gets the 48 set, and
    // rows over 64 px still use the 64 set.
    if (size < 32.1) {
      imdbIconRes = R.drawable.imdb_32;
      metascoreIconRes = R.drawable.metascore_32;
    } else if (size < 48.1) {
      imdbIconRes = R.drawable.imdb_48;
      metascoreIconRes = R.drawable.metascore_48;
    } else if (size < 64.1) {
      imdbIconRes = R.drawable.imdb_64;
      metascoreIconRes = R.drawable.metascore_64;
    }
    else {
      imdbIconRes = R.drawable.imdb_64;
      metascoreIconRes = R.drawable.metascore_64;
    }
  }

  public final RatingEntry createRatingEntry() {
    // The view is inflated with this view as parent, which sets its layout params, but it is not
    // attached; layoutRatingEntries adds it when it fits.
    final View v = LayoutInflater.from(getContext()).inflate(R.layout.rating_entry, this, false);
    final ImageView icon = (ImageView)v.findViewById(R.id.ratingIcon);
    final TextView value = (TextView)v.findViewById(R.id.ratingVal);
    return new RatingEntry(v, icon, value);
  }

  public final void layoutRatingEntries(int width) {

    int rating0 = width;

    int[] indices = new int[]{
      slot0Index, slot1Index, slot2Index, slot3Index
    };

    // Clamping to zero ensures the hiding loop ends, because hiding every entry brings the total
    // to 0.
    rating0 = Math.max(0, rating0);
    int totalWidth = 0;
    {
      boolean first = true;
      for (int i = 0; i < indices.length; ++i) {
        final int entryIndex = indices[i];
        if (entryIndex < 0) {
          continue;
        }
        RatingEntry entry = ratingEntries.get(entryIndex);
        if (!entry.enabled) {
          continue;
        }
        entry.hidden = false;
        // Spacing is added on the left of every visible entry except the first.
        final int pl = (first ? 0 : getResources().getDimensionPixelSize(R.dimen.video_info_margin2));
        final View view = entry.view;
        view.setPadding(pl, 0, 0, 0);
        // A 0 spec is UNSPECIFIED mode, so each entry reports its natural width, padding included.
        view.measure(0, 0);
        totalWidth += entry.measuredWidth = view.getMeasuredWidth();
        first = false;
      }
    }

    {
      int[] orderToHide = new int[]{
        slot1Index, slot3Index, slot2Index, slot0Index
      };

      // hide entries one at a time in this order until the rest fits
      while (totalWidth > rating0) {
        for (int i = 0; i < orderToHide.length; ++i) {
          int entryIndex = orderToHide[i];
          if (entryIndex < 0) {
            continue;
          }
          RatingEntry entry = ratingEntries.get(entryIndex);
          if (!entry.enabled) {
            continue;
          }
          if (!entry.hidden) {
            totalWidth -= entry.measuredWidth;
            entry.hidden = true;
            // Only one entry is hidden per pass, and the while condition is rechecked after each.
            break;
          }
        }
      }
    }

    int counter = 0;
    for (int i = 0; i < indices.length; ++i) {
      final int entryIndex = indices[i];
      if (entryIndex < 0) {
        continue;
      }
      final RatingEntry entry = ratingEntries.get(entryIndex);
      if (!entry.enabled) {
        continue;
      }

      if (entry.hidden) {
        if (entry.added) {
          removeView(entry.view);
          entry.added = false;
        }
      } else {
        if (!entry.added) {
          // counter is the number of visible entries before this one, so added views keep slot
          // order at the front of the children.
          addView(entry.view, counter);
          entry.added = true;
        }
        ++counter;
      }
    }
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Re-runs the fitting with the new width whenever the view is resized.
    layoutRatingEntries(w);
  }
}
