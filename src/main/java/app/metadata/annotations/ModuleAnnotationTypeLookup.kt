/*
 * Given a module descriptor, passes the target parameter name and the module's built-in target
 * class to com.bumptech.glide.d.A. When that call yields a parameter with a type, the type is
 * returned. If it yields null, or the type is null, an error type of kind
 * UNMAPPED_ANNOTATION_TARGET_TYPE is returned instead.
 */
package app.metadata.annotations

import builtins.BuiltInFqNames
import descriptorimpl.ValueParameterImpl
import descriptors.ModuleDescriptor
import errortypes.ErrorKind
import errortypes.ErrorTypes
import kotlin.jvm.internal.Lambda

object ModuleAnnotationTypeLookup : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(module: Any?): Any {
        val moduleDescriptor = module as ModuleDescriptor
        val parameter = com.bumptech.glide.d.A(
            AnnotationArgumentNames.targetParameter,
            moduleDescriptor.builtIns.getBuiltInClass(BuiltInFqNames.target)
        )
        val type = if (parameter != null) (parameter as ValueParameterImpl).type else null
        return type ?: ErrorTypes.createErrorType(ErrorKind.UNMAPPED_ANNOTATION_TARGET_TYPE)
    }
}
