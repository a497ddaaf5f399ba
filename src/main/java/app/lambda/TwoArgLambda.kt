// ContinuationImpl is internal to the Kotlin standard library; this class extends it the way the
// compiler's own suspend lambdas do.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package app.lambda

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Reflection

abstract class TwoArgLambda(completion: Continuation<Any?>?) : ContinuationImpl(completion), kotlin.jvm.internal.FunctionBase<Any?> {
    override val arity = 2
    /**
     * A lambda without a completion prints its lambda signature, not its continuation.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
