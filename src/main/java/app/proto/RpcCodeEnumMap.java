/*
 * Lets protobuf map wire numbers to google.rpc.Code values. Unknown numbers yield null from
 * Code.forNumber.
 */
package app.proto;

import com.google.protobuf.Internal;
import com.google.rpc.Code;

public final class RpcCodeEnumMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int i8) {
        return Code.forNumber(i8);
    }
}
