/*
 * Reports whether a number is a known DayOfWeek value by checking that forNumber finds one; shared
 * through INSTANCE.
 */
package app.sylalor;

import com.google.protobuf.Internal;
import com.google.type.DayOfWeek;

public final class DayOfWeekVerifier implements Internal.EnumVerifier {
    public static final DayOfWeekVerifier INSTANCE = new DayOfWeekVerifier();

    @Override
    public final boolean isInRange(int number) {
        return DayOfWeek.forNumber(number) != null;
    }
}
