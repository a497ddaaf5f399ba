/*
 * Resolves a protobuf wire number to its LogSeverity constant through forNumber, which gives null
 * for unknown numbers.
 */
package logseverity;

import com.google.logging.type.LogSeverity;
import com.google.protobuf.Internal;

public final class LogSeverityLiteMap implements Internal.EnumLiteMap<LogSeverity> {
  @Override
  public final LogSeverity findValueByNumber(int number) {
    return LogSeverity.forNumber(number);
  }
}
