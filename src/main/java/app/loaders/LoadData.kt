/*
 * Pairs the key that identifies a source with the fetcher that loads it; alternateKeys is always
 * empty.
 */
package app.loaders

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.data.DataFetcher

class LoadData<Data>(
    val sourceKey: Key,
    val fetcher: DataFetcher<Data>) {

    val alternateKeys: List<Key> = emptyList()
}
