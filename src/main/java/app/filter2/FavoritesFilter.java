/*
 * Boolean filter limiting results to the user's watchlist, with its title read from app string
 * resources. Any value other than "0" marks it as needing login, and it supplies the reference
 * kind that the base Filter would otherwise throw for.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import app.intro.ReferenceKind;

public final class FavoritesFilter extends BooleanFilter {
  public FavoritesFilter() {
  }

  @Override
  public final ReferenceKind getRequiredReference() {
    return ReferenceKind.REF_FILTER_FAVORITES;
  }

  @Override
  public final String getKey() {
    return "favorites";
  }

  @Override
  public final String getTitle() {
    return Application.instance.getString(R.string.filter_watchlist_only);
  }

  @Override
  public final boolean requiresLogin() {
    return !value.equals("0");
  }

  public static final Parcelable.Creator<FavoritesFilter> CREATOR = new android.support.v4.media.ItemListener(16);
}
