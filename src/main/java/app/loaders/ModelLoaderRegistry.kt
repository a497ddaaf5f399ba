/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a
 * ModelLoaderFactory, and builds loaders from them on demand. A lookup matches entries whose model
 * class is the requested class or one of its supertypes. A factory may call back into this
 * registry while it builds. handledEntries marks entries under construction so that a nested
 * lookup skips them instead of recursing. The marker is removed after each build, and the whole
 * set is cleared if a build throws. The public lookups are synchronized on the registry, and
 * Kotlin monitors let the same thread reenter them.
 */
package app.loaders

import androidx.core.util.Pools
import com.bumptech.glide.Registry
import pools.ListPool
import java.util.ArrayList
import java.util.HashSet

class ModelLoaderRegistry(pool: ListPool) {
    val entries: MutableList<Entry<*, *>> = ArrayList()
    val handledEntries: MutableSet<Entry<*, *>> = HashSet()
    val pool: Pools.Pool<MutableList<Throwable>> = pool
    val multiFactory: MultiModelLoaderFactory = defaultFactory

    @Synchronized
    fun <T, Y> addFactory(modelClass: Class<T>, dataClass: Class<Y>, factory: ModelLoaderFactory<T, Y>) {
        val entry = Entry(modelClass, dataClass, factory)
        // Appending at the end keeps registration order, which is the order in which lookups visit
        // entries and return loaders.
        entries.add(entries.size, entry)
    }

    @Synchronized
    fun getLoadersFor(modelClass: Class<*>): ArrayList<ModelLoader<*, *>> {
        try {
            val loaders = ArrayList<ModelLoader<*, *>>()
            for (entry in entries) {
                if (handledEntries.contains(entry) || !entry.modelClass.isAssignableFrom(modelClass)) {
                    continue
                }
                handledEntries.add(entry)
                // The !! turns a null factory result into an exception, which the catch below
                // handles by clearing handledEntries.
                loaders.add(entry.factory.build(this)!!)
                handledEntries.remove(entry)
            }
            return loaders
        } catch (e: Throwable) {
            handledEntries.clear()
            throw e
        }
    }

    /**
     * Neither synchronized nor marking the entry itself; buildModelLoader marks the entry around
     * this call.
     */
    fun buildEntryLoader(entry: Entry<*, *>): ModelLoader<*, *> {
        return entry.factory.build(this)!!
    }

    @Synchronized
    fun getDataClasses(modelClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        for (entry in entries) {
            val dataClass = entry.dataClass
            // Each data class appears once, positioned by the first matching entry that registered
            // it.
            if (!result.contains(dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                result.add(dataClass)
            }
        }
        return result
    }

    @Synchronized
    fun buildModelLoader(modelClass: Class<*>, dataClass: Class<*>): ModelLoader<*, *> {
        try {
            val exclusiveEntries = ArrayList<ModelLoader<*, *>>()
            // Set when an entry was skipped because it is already being built further up the call chain
            var anyExclusives = false
            for (entry in entries) {
                if (handledEntries.contains(entry)) {
                    anyExclusives = true
                    continue
                }
                if (entry.modelClass.isAssignableFrom(modelClass) && entry.dataClass.isAssignableFrom(dataClass)) {
                    handledEntries.add(entry)
                    exclusiveEntries.add(buildEntryLoader(entry))
                    handledEntries.remove(entry)
                }
            }
            // One match is returned directly, and two or more are wrapped in a MultiModelLoader.
            // With no match, the shared empty loader is returned if any entry was skipped as in
            // progress, even one whose classes would not have matched; otherwise the call throws.
            return when (exclusiveEntries.size) {
                1 -> {
                    exclusiveEntries[0]
                }
                0 -> {
                    if (anyExclusives) {
                        emptyModelLoader
                    } else {
                        throw Registry.NoModelLoaderAvailableException(modelClass, dataClass)
                    }

                }
                else -> {
                    MultiModelLoader(exclusiveEntries, pool)
                }
            }
        } catch (e: Throwable) {
            handledEntries.clear()
            throw e
        }
    }

    companion object {
        val defaultFactory: MultiModelLoaderFactory = MultiModelLoaderFactory()
        /**
         * A single shared instance is returned for every empty result.
         */
        val emptyModelLoader = EmptyModelLoader(1)
    }
}
