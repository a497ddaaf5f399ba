/*
 * Turns a GlideUrl model into Glide load data fetched over HTTP, first swapping the url for an
 * equal instance already held in an optional model cache so repeated requests share one object.
 * The lookup borrows a pooled CacheKey and returns it to CacheKey.KEY_QUEUE, under that queue's
 * lock, before the result is used; the fetcher's timeout is read from the request options through
 * TIMEOUT.
 */
package app.image2;

import cache.ModelCache;

import java.util.ArrayDeque;

import app.loaders.CacheKey;
import app.loaders.Decoder;
import app.loaders.GlideUrl;
import app.loaders.LoadData;

import options.EncodeOptions;
import options.Option;

import app.wrap.TaggedHolder;

public final class CachingUrlLoader implements Decoder {
    public static final Option TIMEOUT =
            Option.of(
                    2500,
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final TaggedHolder modelCache;

    public CachingUrlLoader(TaggedHolder modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public final boolean handles(Object model) {
        return true;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, EncodeOptions options) {
        GlideUrl url = (GlideUrl) model;
        TaggedHolder taggedHolder = modelCache;
        if (taggedHolder != null) {
            CacheKey cacheKey = CacheKey.obtain(url);
            Object found = ((ModelCache) taggedHolder.payload).get(cacheKey);
            // hand the lookup key back to the shared pool
            ArrayDeque keyQueue = CacheKey.KEY_QUEUE;
            synchronized (keyQueue) {
                keyQueue.offer(cacheKey);
            }

            GlideUrl cached = (GlideUrl) found;
            // On a miss a fresh key is obtained for the put, since the first key has already gone
            // back to the pool and could be handed out again.
            if (cached == null) {
                ((ModelCache) taggedHolder.payload).put(CacheKey.obtain(url), url);
            } else {
                url = cached;
            }
        }
        int timeout = (Integer) options.get(TIMEOUT);
        return new LoadData(url, new com.bumptech.glide.load.data.HttpUrlFetcher(url, timeout));
    }
}
