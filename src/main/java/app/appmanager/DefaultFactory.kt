package app.appmanager

import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as ViewModelFactory

/**
 * Creates the default view model factory.
 */
internal val DefaultFactory = { ViewModelFactory() }
