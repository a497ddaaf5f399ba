/*
 * Walks a MapStorage's slots in index order, yielding entries, keys or values depending on kind.
 * Position state lives in MapIteratorBase: index for the next slot and last for the one just
 * returned. The base class also supplies advance(), which next() calls after each step.
 */
package app.map;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator extends MapIteratorBase implements Iterator, app.markers.MappedMarker {
    // 0 iterates entries, 1 keys, anything else values
    public final int kind;

    public MapIterator(MapStorage mapStorage, int kind) {
        super(mapStorage);
        this.kind = kind;
    }

    @Override
    public final Object next() {
        // Each branch rejects an index at or past size with NoSuchElementException (size 3 and
        // index 3 throws), records the slot in last, moves index on, then calls advance before
        // returning.
        int i4 = this.kind;
        MapStorage mapStorage = this.map;
        switch (i4) {
            case 0:
                int i5 = this.index;
                if (i5 >= mapStorage.size) {
                    throw new NoSuchElementException();
                }
                this.index = i5 + 1;
                this.last = i5;
                // The entry is a live view of slot i5, not a snapshot.
                MapEntry mapEntry = new MapEntry(mapStorage, i5);
                advance();
                return mapEntry;
            case 1:
                int i6 = this.index;
                if (i6 >= mapStorage.size) {
                    throw new NoSuchElementException();
                }
                this.index = i6 + 1;
                this.last = i6;
                Object obj = mapStorage.keys[i6];
                advance();
                return obj;
            default:
                int i7 = this.index;
                if (i7 >= mapStorage.size) {
                    throw new NoSuchElementException();
                }
                this.index = i7 + 1;
                this.last = i7;
                Object[] objArr = mapStorage.values;
                com.bumptech.glide.e_2.m(objArr);
                Object obj2 = objArr[this.last];
                advance();
                return obj2;
        }
    }
}
