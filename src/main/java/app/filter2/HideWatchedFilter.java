/*
 * A yes/no filter under the key "hide_watched". While switched on, it reports that it requires
 * login, and it always names REF_FILTER_WATCHED as its reference.
 */
package app.filter2;

import android.os.Parcelable;

import app.intro.ReferenceKind;

public final class HideWatchedFilter extends BooleanFilter
{
    public static final Parcelable.Creator<HideWatchedFilter> CREATOR =
            new android.support.v4.media.ItemListener(20);

    @Override
    public String getKey()
    {
        return "hide_watched";
    }

    @Override
    public boolean requiresLogin()
    {
        return !value.equals("0");
    }

    @Override
    public ReferenceKind getRequiredReference()
    {
        return ReferenceKind.REF_FILTER_WATCHED;
    }

    @Override
    public String getTitle()
    {
        return "Hide watched";
    }
}
