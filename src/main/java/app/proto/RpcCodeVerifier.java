package app.proto;

import com.google.protobuf.Internal;
import com.google.rpc.Code;

/**
 * Protobuf enum verifier that accepts a number only when Code.forNumber maps it to a
 * google.rpc.Code constant.
 */
public final class RpcCodeVerifier implements Internal.EnumVerifier {
    public static final RpcCodeVerifier INSTANCE = new RpcCodeVerifier();

    @Override
    public final boolean isInRange(int i8) {
        return Code.forNumber(i8) != null;
    }
}
