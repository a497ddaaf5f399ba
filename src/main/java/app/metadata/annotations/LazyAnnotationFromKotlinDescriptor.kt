/*
 * Specialises the base descriptor for BuiltInFqNames.target. The empty value arguments are
 * replaced by a map computed once, on first access, by ValueArgumentsFactory with code 17.
 */
package app.metadata.annotations

import app.browse.ValueArgumentsFactory
import builtins.BuiltInFqNames
import javastructure.JavaAnnotation
import storage.LockedLazyValue
import storage.LockedStorage

class LazyAnnotationFromKotlinDescriptor(
    annotation: JavaAnnotation,
    c: com.google.android.datatransport.runtime.scheduling.persistence.a_2) : LazyAnnotationDescriptor(c, annotation, BuiltInFqNames.target) {

    override val allValueArguments: Map<*, *> by LockedLazyValue(
        c.f() as LockedStorage,
        ValueArgumentsFactory(this, 17)
    )
}
