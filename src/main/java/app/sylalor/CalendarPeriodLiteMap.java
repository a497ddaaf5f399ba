/*
 * Maps a protobuf wire number to its CalendarPeriod constant, or null when none matches.
 */
package app.sylalor;

import com.google.protobuf.Internal;
import com.google.type.CalendarPeriod;

public final class CalendarPeriodLiteMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return CalendarPeriod.forNumber(number);
    }
}
