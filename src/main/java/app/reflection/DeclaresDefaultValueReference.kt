/*
 * Exposes ValueParameter's declaresDefaultValue as a one-argument function reference object: it
 * reports the owning class, the name and the JVM signature for reflection, and it forwards invoke
 * to the implementation class.
 */
package app.reflection

import app.descriptors.ValueParameter
import app.functions.ItemCallback
import app.impl.ValueParameterImpl
import app.reflect.DeclarationContainer
import kotlin.jvm.internal.Reflection

object DeclaresDefaultValueReference : kotlin.jvm.internal.FunctionReference(1), ItemCallback {

    public override val owner: DeclarationContainer
        get() {
            return Reflection.getOrCreateKotlinClass(ValueParameter::class.java)
        }
    public override val name: String
        get() {
            return "declaresDefaultValue"
        }
    public override val signature: String
        get() {
            return "declaresDefaultValue()Z"
        }

    override fun invoke(p1: Any?): Any? {
        // The argument must be a ValueParameterImpl; any other type throws ClassCastException, and
        // a null argument fails the first cast.
        return ((p1 as ValueParameter) as ValueParameterImpl).declaresDefaultValue()
    }
}
