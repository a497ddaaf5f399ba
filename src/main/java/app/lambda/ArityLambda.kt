package app.lambda

import app.coroutines.Continuation2
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(override val arity: Int, completion: Continuation2<Any?>?) : ContinuationImpl(completion), kotlin.jvm.internal.g_2 {
    /**
     * Same rendering rule as TwoArgLambda, but the arity comes from the subclass.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
