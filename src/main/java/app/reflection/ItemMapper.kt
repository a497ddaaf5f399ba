/*
 * One-argument lambda object that returns value() of an ItemDescriptor argument; any other
 * argument type throws.
 */
package app.reflection

import app.descriptors.ItemDescriptor
import app.functions.ItemCallback

object ItemMapper : kotlin.jvm.internal.Lambda<Any?>(1), ItemCallback {

    override fun invoke(p1: Any?): Any? {
        return (p1 as ItemDescriptor).value()
    }
}
