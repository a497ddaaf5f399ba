/*
 * A filter option that also carries a timestamp and two flags, always passing false as the third
 * FilterOption argument. Copying relies on FilterOption.clone, and the cast checks that the copy
 * is still a TimestampedOption.
 */
package app.filter2;

public final class TimestampedOption extends FilterOption
{
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final long    timestamp;

    public TimestampedOption(String sName, String sValue, long timestamp,
                             boolean firstFlag, boolean secondFlag)
    {
        super(sName, sValue, false);
        this.timestamp  = timestamp;
        this.firstFlag  = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public Object clone()
    {
        return (TimestampedOption) super.clone();
    }
}
