package se.tormevik.washington

import androidx.lifecycle.ViewModel

/**
 * The activity-scoped view model of the main navigation, shared by the screens the deep links open.
 */
class NavigationViewModel : ViewModel()
