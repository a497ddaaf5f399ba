/*
 * Callback that resets a shared job reference and then posts a progress state for one movie.
 */
package app.main.loaders

import com.welvibex.android.model.movie.MovieDataState
import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlin.jvm.internal.Ref

class UpdateMovieStateAction(val jobRef: Ref.ObjectRef<Any?>, val viewModel: MainActivityViewModel, val movieId: Long) : Function0<Unit> {
            override fun invoke(): Unit {
                // Reset first, so the reference is cleared even when no state is posted.
                jobRef.element = null
                // A null state or a state for another movie still leads to a post.
                if(viewModel.movieDataState.value?.progress == true && viewModel.movieDataState.value?.movieId == movieId) return
                viewModel.movieDataState.postValue(MovieDataState(movieId, null, null, true))
            }
        }
