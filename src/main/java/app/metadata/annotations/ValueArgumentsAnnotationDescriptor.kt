/*
 * Describes the deprecated annotation, whose value arguments are computed once, on first access,
 * by DeprecatedAnnotationFactory, so the message is always Deprecated in Java.
 */
package app.metadata.annotations

import builtins.BuiltInFqNames
import javastructure.JavaAnnotation
import storage.LockedLazyValue
import storage.LockedStorage

class ValueArgumentsAnnotationDescriptor(
    annotation: JavaAnnotation?,
    c: com.google.android.datatransport.runtime.scheduling.persistence.a_2) : LazyAnnotationDescriptor(c, annotation, BuiltInFqNames.deprecated) {

    override val allValueArguments: Map<*, *> by LockedLazyValue(
        c.f() as LockedStorage, DeprecatedAnnotationFactory)
}
