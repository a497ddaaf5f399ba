/*
 * Acts as a per-entry predicate over a map keyed by source id, deciding which cached source images
 * to drop by looking the key up in the configured sources and checking the image file on disk.
 * Testing an entry can also delete its file, so each call both filters and cleans.
 */
package app.cache

import com.welvibex.android.model.configuration.Sources
import app.files.FileOps

/**
 * Only the entry key is read; the value type is ignored.
 */
class SourceCleanupFilter(
    private val sources: Sources,
    private val locator: SourceImageCache,
    private val variant: Int,
) : (MutableMap.MutableEntry<Long, *>) -> Boolean {
    // True when the entry is stale: its source is gone or hidden (the file is then deleted), or its file is missing.
    // Variant 0 checks icon files, any other variant checks logo files.
    override operator fun invoke(entry: MutableMap.MutableEntry<Long, *>): Boolean =
        when (variant) {
            0 -> run {
                // Linear scan per entry; with duplicate ids the first match wins.
                val activeSource = sources.source.firstOrNull { it.id == entry.key }
                when {
                    activeSource == null -> true
                    else -> {
                        val iconFile = SourceImageCache.iconFile(activeSource)
                        // Only exactly 0 counts as hidden; any other value is treated as visible.
                        if (0 == activeSource.visible) {
                            if (iconFile.exists()) {
                                // The deletion happens inside the predicate, so it occurs even if
                                // the caller ignores the returned Boolean.
                                FileOps.delete(iconFile)
                            }
                            true
                        } else {
                            // Example: a visible source whose icon file is absent returns true, so
                            // the entry is treated as stale.
                            !iconFile.exists()
                        }
                    }
                }
            }
            else -> run {
                val activeSource = sources.source.firstOrNull { it.id == entry.key }
                when {
                    activeSource == null -> true
                    else -> {
                        val logoFile = SourceImageCache.logoFile(activeSource)
                        if (0 == activeSource.visible) {
                            if (logoFile.exists()) {
                                FileOps.delete(logoFile)
                            }
                            true
                        } else {
                            !logoFile.exists()
                        }
                    }
                }
            }
        }
}
