/*
 * Describes an annotation by its fully qualified name and takes its source element and first
 * argument from an optional Java annotation. The type is computed lazily through a LockedLazyValue
 * backed by a DescriptorComputation. Value arguments default to an empty map, which subclasses
 * replace with their own lazily computed maps. resolve does nothing, because each member is
 * computed either at construction or on first access.
 */
package app.metadata.annotations

import annotationdescriptors.AnnotationDescriptor
import components.ResolverComponents
import descriptors.SourceElement
import javaannotations.AnnotationProvider
import javastructure.JavaAnnotation
import javastructure.JavaAnnotationArgument
import names.FqName
import reflection.ReflectAnnotation
import resolution.DescriptorComputation
import sources.SourceFactory
import storage.LockedLazyValue
import storage.LockedStorage
import types.SimpleType

open class LazyAnnotationDescriptor(
    c: com.google.android.datatransport.runtime.scheduling.persistence.a_2,
    annotation: JavaAnnotation?,
    private val fqName: FqName
) : AnnotationDescriptor, AnnotationProvider {

    /**
     * Without an annotation, the descriptor reports SourceElement.NO_SOURCE.
     */
    final override val source: SourceElement = if (annotation != null) {
        ((c.b_2 as ResolverComponents).sourceElementFactory as SourceFactory).source(annotation)
    } else {
        SourceElement.NO_SOURCE
    }

    final override val type: SimpleType by LockedLazyValue(c.f() as LockedStorage, DescriptorComputation(9, c, this))

    /**
     * Only the first argument is kept; a null annotation, or one with no arguments, gives null.
     */
    val firstArgument: JavaAnnotationArgument? = if (annotation != null) {
        (annotation as ReflectAnnotation).arguments.firstOrNull() as JavaAnnotationArgument?
    } else {
        null
    }

    override val allValueArguments: Map<*, *>
        get() = emptyMap<Any, Any>()

    final override fun resolve() { }

    final override fun getFqName(): FqName {
        return fqName
    }
}
