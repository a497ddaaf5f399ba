/*
 * Pairs a member name with a Java class, but equality and hash code use only the name. Keys with
 * equal names and different jClass values are equal and collapse to one entry in hash collections.
 */
package app.scope;

import javaclass.JavaClassRef;
import naming.MemberName;

public final class NameAndJavaClass {
    public final MemberName name;
    public final JavaClassRef jClass;

    public NameAndJavaClass(MemberName name, JavaClassRef jClass) {
        com.bumptech.glide.e_2.p(name, "name");
        this.name = name;
        // Unlike name, jClass gets no check.
        this.jClass = jClass;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof NameAndJavaClass) {
            object = ((NameAndJavaClass)object).name;
        } else {
            object = null;
        }
        boolean bl = com.bumptech.glide.e_2.j(this.name, object);
        if (!bl) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
}
