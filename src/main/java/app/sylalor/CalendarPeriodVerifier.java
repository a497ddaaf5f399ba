/*
 * Tells protobuf whether a wire number names a known CalendarPeriod; the check is simply whether
 * forNumber finds a constant.
 */
package app.sylalor;

import com.google.protobuf.Internal;
import com.google.type.CalendarPeriod;

public final class CalendarPeriodVerifier implements Internal.EnumVerifier {
    public static final CalendarPeriodVerifier INSTANCE = new CalendarPeriodVerifier();

    @Override
    public final boolean isInRange(int number) {
        return CalendarPeriod.forNumber(number) != null;
    }
}
