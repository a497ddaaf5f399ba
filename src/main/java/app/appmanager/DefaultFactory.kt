package app.appmanager

import viewmodel.ViewModelFactory

/**
 * Creates the default view model factory.
 */
internal val DefaultFactory = { ViewModelFactory() }
