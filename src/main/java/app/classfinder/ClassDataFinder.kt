/*
 * Finds a Kotlin class for a ClassId by loading its JVM binary name through classLoader and
 * reading Kotlin class data from it; if no class comes back or reading yields null, the result is
 * null.
 */
package app.classfinder

import app.cache.ClassCache
import app.kotlinclass.ClassFindResult
import app.kotlinclass.KotlinClassFinder
import app.lib.call.KotlinClassReader
import app.metadata.JvmMetadataVersion
import app.names.ClassId
import kotlin.jvm.internal.j_2

class ClassDataFinder(val classLoader: ClassLoader) : KotlinClassFinder {
    val cache = ClassCache()

    override fun findKotlinClass(classId: ClassId, jvmMetadataVersion: JvmMetadataVersion): ClassFindResult? {
        // Nested names use '$': package a.b with relative name Outer.Inner gives a.b.Outer$Inner.
        val className = classId.relativeClassName.asString().replace('.', '$')
        val fullName = if (classId.packageFqName.isRoot) className else "${classId.packageFqName}.$className"
        val klass = j_2.G(classLoader, fullName)
        if (klass != null) {
            val kotlinClass = KotlinClassReader.readKotlinClass(klass)
            if (kotlinClass != null) {
                return ClassFindResult(kotlinClass)
            }
        }
        return null
    }
}
