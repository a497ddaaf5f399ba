/*
 * Builds a fresh value-argument map for a deprecation annotation on each call, mapping the message
 * argument name to the fixed text Deprecated in Java.
 */
package app.metadata.annotations

import constants.StringValue
import kotlin.jvm.internal.Lambda

object DeprecatedAnnotationFactory : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        val name = AnnotationArgumentNames.deprecationMessage
        val value = StringValue("Deprecated in Java")
        return mapOf(name to value)
    }
}
