/*
 * Hands the cached movie's source, the sources configuration and an optional callback from a
 * shared reference to the apps repository's add-on image loader.
 */
package app.main.loaders

import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.movie.MovieCachedData
import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlin.jvm.internal.Ref

suspend fun LoadSourcesCoroutine(
        viewModel: MainActivityViewModel, cachedData: MovieCachedData, sources: Sources, sourceRef: Ref.ObjectRef<Any?>
    ): Any? {
            // The cast throws if the reference holds something non-null that is not a Function0.
            return viewModel.appsRepository.loadAddOnImages(cachedData.movie.source, sources, sourceRef.element as Function0<Unit>?)
        }
