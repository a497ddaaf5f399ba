package app.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

/**
 * Holds the default protobuf lite map entry for string-to-string maps, with empty strings as the
 * key and value defaults.
 */
public abstract class StringEntryDefaults {
    public static final MapEntryLite DEFAULT_ENTRY;

    static {
        WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
        DEFAULT_ENTRY = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
    }
}
