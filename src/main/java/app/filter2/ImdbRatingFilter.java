/*
 * Rating filter for the "imdb_rating" key, whose options run in half-point steps from 0.5+ to
 * 9.5+.
 */
package app.filter2;

import android.os.Parcelable;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.util.Locale;

public final class ImdbRatingFilter extends RatingFilter
{
    public static final Parcelable.Creator<ImdbRatingFilter> CREATOR =
            new android.support.v4.media.ItemListener(21);

    public String getKey()
    {
        return "imdb_rating";
    }

    public String getTitle()
    {
        return Application.instance.getApplicationContext().getString(R.string.filter_name_imdb_rating);
    }

    @Override
    public void populateOptions()
    {
        // i from 0 to 17 gives (i+1)*0.5, so 0.5 up to 9.0, labelled like "7.5+" with value "7.5".
        // Locale.US keeps the decimal separator a dot on every device. The 9.5 option is appended
        // afterwards, making 19 options.
        for (int i = 0; i < 18; ++i) {
            final String val = String.format(Locale.US, "%.1f", ((double) (i + 1)) * 5.0 / 10.0);
            final String key = String.format(Locale.US, "%.1f+", ((double) (i + 1)) * 5.0 / 10.0);
            super.options.add(new FilterOption(key, val, false));
        }
        super.options.add(new FilterOption("9.5+", "9.5", false));
    }
}
