/*
 * Rating filter under the "metascore" key with a localized title; everything else, including its
 * options, is inherited from RatingFilter.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

public final class MetascoreFilter extends RatingFilter
{
    public static final Parcelable.Creator<MetascoreFilter> CREATOR =
            new android.support.v4.media.ItemListener(23);

    public String getKey()
    {
        return "metascore";
    }

    public String getTitle()
    {
        return Application.instance.getString(R.string.filter_name_metascore);
    }
}
