/*
 * Defers the activity lookup until invoked, so the fragment must be attached by then.
 */
package se.tormevik.washington.ticket

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/*
 * Supplies the ViewModelStore of the fragment's activity
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException when the fragment has no activity.
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
