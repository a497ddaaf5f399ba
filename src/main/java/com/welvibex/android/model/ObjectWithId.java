/*
 * Base model holding a long id and a nullable name, with value equality over both fields and a
 * getter that turns a null name into an empty string. Jackson skips getNameSafe because of
 * @JsonIgnore, so only id and name are read and written.
 */
package com.welvibex.android.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Simple object with long id and string name.
 */
public class ObjectWithId {

    protected long id;
    protected @Nullable String name;

    public ObjectWithId() {
        super();
    }

    public ObjectWithId(final long id, final @Nullable String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the name.
     *
     * @return Name which may be null.
     */
    public @Nullable String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Returns the name.
     *
     * @return Null safe name which is an empty string at worst.
     */
    @JsonIgnore
    public @NonNull String getNameSafe() {
        if (null == name) return "";
        return name;
    }

    @Override
    public @NonNull String toString() {
        // Appends Object's own toString, the class name and identity hash, after the fields.
        return String.format("ObjectWithId{id=%d, name='%s', super=%s}", id, name, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal a plain ObjectWithId with the same id and
        // name.
        if (!(o instanceof ObjectWithId)) return false;

        ObjectWithId that = (ObjectWithId) o;

        if (this.id != that.id) return false;
        // Two null names count as equal.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its halves; id 0x100000001 gives 1 ^
        // 0x100000000, which casts to 0.
        int result = (int) (this.id ^ (this.id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

}
