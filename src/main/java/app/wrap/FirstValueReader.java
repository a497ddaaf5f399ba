/*
 * Treats a TaggedHolder payload as a list of StringPair and returns the first pair's value.
 */
package app.wrap;

import java.util.List;

public final class FirstValueReader
{
    public final List items;

    public FirstValueReader(TaggedHolder taggedHolder) {
        this.items = (List) taggedHolder.payload;
    }

    public final String getFirstValue() {
        return ((StringPair) this.items.get(0)).getValue();
    }
}
