/*
 * Maps a protobuf wire number to its DayOfWeek constant, or null for unknown numbers.
 */
package app.sylalor;

import com.google.protobuf.Internal;
import com.google.type.DayOfWeek;

public final class DayOfWeekLiteMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return DayOfWeek.forNumber(number);
    }
}
