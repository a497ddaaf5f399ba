// ContinuationImpl is internal to the Kotlin standard library; this class extends it the way the
// compiler's own suspend lambdas do.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(override val arity: Int, completion: Continuation<Any?>?) : ContinuationImpl(completion), kotlin.jvm.internal.FunctionBase<Any?> {
    /**
     * Same rendering rule as TwoArgLambda, but the arity comes from the subclass.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
