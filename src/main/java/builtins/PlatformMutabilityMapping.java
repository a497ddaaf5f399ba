/*
 * Value holder that links a Java class ID with a read-only and a mutable class ID; equality,
 * hashing and the text form all use the three fields.
 */
package builtins;

import com.bumptech.glide.e_2;

import names.ClassId;

public final class PlatformMutabilityMapping {
    public final ClassId javaClass;
    public final ClassId kotlinReadOnly;
    public final ClassId kotlinMutable;

    public PlatformMutabilityMapping(ClassId javaClass, ClassId kotlinReadOnly, ClassId kotlinMutable) {
        super();
        this.javaClass = javaClass;
        this.kotlinReadOnly = kotlinReadOnly;
        this.kotlinMutable = kotlinMutable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlatformMutabilityMapping)) {
            return false;
        } else {
            PlatformMutabilityMapping mapping = (PlatformMutabilityMapping) other;
            // Fields are compared in declaration order, and the first mismatch returns false.
            if (!e_2.j(this.javaClass, mapping.javaClass)) {
                return false;
            } else if (!e_2.j(this.kotlinReadOnly, mapping.kotlinReadOnly)) {
                return false;
            } else {
                return e_2.j(this.kotlinMutable, mapping.kotlinMutable);
            }
        }
    }

    @Override
    public int hashCode() {
        // Calls hashCode on each field directly, so all three must be non-null. The result is
        // (h(javaClass) * 31 + h(kotlinReadOnly)) * 31 + h(kotlinMutable); hashes 1, 2, 3 give (31
        // + 2) * 31 + 3 = 1026.
        int result = this.javaClass.hashCode();
        result = result * 31 + this.kotlinReadOnly.hashCode();
        result = result * 31 + this.kotlinMutable.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PlatformMutabilityMapping(javaClass=" + this.javaClass + ", kotlinReadOnly=" + this.kotlinReadOnly + ", kotlinMutable=" + this.kotlinMutable + ')';
    }
}
