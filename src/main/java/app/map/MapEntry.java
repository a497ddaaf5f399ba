/*
 * Presents one slot of a MapStorage as a Map.Entry by reading keys[index] and values[index] from
 * the storage on every call, so later writes to the storage show through. Equality and hashing go
 * through getKey and getValue, and setValue writes straight into the shared values array.
 */
package app.map;

import java.util.Map;

public final class MapEntry implements Map.Entry, app.markers.MappedMarker {
    public final int index;
    public final MapStorage map;

    public MapEntry(MapStorage map, int index) {
        this.map = map;
        this.index = index;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (com.bumptech.glide.e_2.j(entry.getKey(), getKey())
                    && com.bumptech.glide.e_2.j(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.map.keys[this.index];
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        Object[] objArr = this.map.values;
        com.bumptech.glide.e_2.m(objArr);
        return objArr[this.index];
    }

    /**
     * Follows the Map.Entry hash rule of key hash XOR value hash, with null counting as 0; key
     * hash 6 and value hash 3 give 5.
     */
    public final int hashCode() {
        Object key = getKey();
        int hashCode = 0;
        int hashCode2 = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            hashCode = value.hashCode();
        }
        return hashCode2 ^ hashCode;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        MapStorage mapStorage = this.map;
        mapStorage.checkIsMutable();
        Object[] objArr = mapStorage.values;
        // The storage may not have a values array yet, so one is made from the keys array's length
        // and stored on the storage before the write.
        if (objArr == null) {
            objArr = com.bumptech.glide.c_2.b(mapStorage.keys.length);
            mapStorage.values = objArr;
        }
        int i3 = this.index;
        Object obj2 = objArr[i3];
        objArr[i3] = obj;
        return obj2;
    }

    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
