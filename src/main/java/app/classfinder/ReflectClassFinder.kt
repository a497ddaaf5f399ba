/*
 * Loads the JVM class named by a request's ClassId through classLoader and wraps it in
 * DefaultExtras, or returns null when nothing comes back; nested names get '$', as in Outer$Inner.
 */
package app.classfinder

import app.javaclass.DefaultExtras
import app.request.KotlinClassRequest
import kotlin.jvm.internal.j_2

class ReflectClassFinder(val classLoader: ClassLoader) {
    fun loadKotlinClass(request: KotlinClassRequest): DefaultExtras? {
        val classId = request.classId
        val packageFqName = classId.packageFqName
        val className = classId.relativeClassName.asString().replace('.', '$')
        val fullName = if (packageFqName.isRoot) className else "${packageFqName.asString()}.$className"
        val klass = j_2.G(classLoader, fullName)
        return if (klass != null) DefaultExtras(klass) else null
    }
}
