/*
 * Predicate that is true only when the type's v0().b() is a y0_2 whose i_4() is a g_2.
 */
package z8

import g7.i_2
import g7.y0_2
import j7.g_2
import app.mapping.q1_2

object a_2 : (q1_2) -> Boolean {

    override fun invoke(type: q1_2): Boolean {
        val descriptor: i_2? = type.v0().b()
        return descriptor != null && descriptor is y0_2 && descriptor.i_4() is g_2
    }
}
