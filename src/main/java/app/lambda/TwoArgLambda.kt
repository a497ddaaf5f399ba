package app.lambda

import app.coroutines.Continuation2
import kotlin.jvm.internal.Reflection

abstract class TwoArgLambda(completion: Continuation2<Any?>?) : SuspendLambdaBase(completion), kotlin.jvm.internal.g_2 {
    override val arity = 2
    /**
     * A lambda without a completion prints its lambda signature, not its continuation.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
