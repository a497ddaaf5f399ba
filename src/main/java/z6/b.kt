/*
 * Singleton two-argument function reference that reports the name loadFunction, owner z_2 and a
 * JVM signature to reflection; invoking it returns e called on the z_2 with the y.
 */
package z6

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import r8.z_2
import z7.y

object b : FunctionReference(2), (z_2, y) -> Any? {

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(z_2::class.java)

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p0: z_2, p1: y): Any? {
        return p0.e(p1)
    }
}
