package app.wrap;

import com.google.android.gms.internal.play_billing.zzu;

public final class FirstValueReader
{
    public final zzu items;

    public FirstValueReader(TaggedHolder taggedHolder) {
        this.items = (zzu) taggedHolder.payload;
    }

    public final String getFirstValue() {
        // Element 0 must exist and must be a StringPair.
        return ((StringPair) this.items.get(0)).getValue();
    }
}
