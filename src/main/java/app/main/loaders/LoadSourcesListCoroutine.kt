/*
 * Hands a list of Long values, the sources configuration and an optional callback from a shared
 * reference to the apps repository's icon bitmap loader.
 */
package app.main.loaders

import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.viewmodel.main.MainActivityViewModel
import kotlin.jvm.internal.Ref

suspend fun LoadSourcesListCoroutine(
        viewModel: MainActivityViewModel, sourceList: ArrayList<Long>, sources: Sources, sourceRef: Ref.ObjectRef<Any?>
    ): Any? {
            return viewModel.appsRepository.loadIconBitmaps(sourceList, sources, sourceRef.element as Function0<Unit>?)
        }
