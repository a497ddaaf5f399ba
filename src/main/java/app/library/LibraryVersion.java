/*
 * Immutable value holding a library name and a version. Both must be non-null. Equality, hashing
 * and toString are all built from those two strings.
 */
package app.library;

public final class LibraryVersion extends Library {
    public final String libraryName;
    public final String version;

    public LibraryVersion(final String libraryName, final String version) {
        // Nulls are rejected with a NullPointerException naming the field; the name is checked and
        // stored before the version.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Library) {
            LibraryVersion other = (LibraryVersion) o;
            return this.libraryName.equals(other.libraryName) && this.version.equals(other.version);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies the first hash by 1000003 before XORing in the second, so swapping name and
        // version usually changes the result; int overflow wraps silently.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
