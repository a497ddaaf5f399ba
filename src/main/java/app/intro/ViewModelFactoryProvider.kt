/*
 * Each call returns a new FilterStateStore (NewInstanceFactory), which builds ViewModels through
 * their no-argument constructors.
 */
package app.intro

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as FilterStateStore

object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = FilterStateStore()
}
