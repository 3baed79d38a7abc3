/*
 * Returns the host activity's view-model store, so view models obtained through it are scoped to
 * the activity.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
