/*
 * Predicate that is true when the type's v0().b() is a g_2 or a y0_2, and false when it is null.
 */
package z8

import g7.i_2
import g7.y0_2
import j7.g_2
import app.mapping.q1_2

object b : (q1_2) -> Boolean {

    override fun invoke(type: q1_2): Boolean {
        val descriptor: i_2? = type.v0().b()
        return descriptor?.let { it is g_2 || it is y0_2 } == true
    }
}
