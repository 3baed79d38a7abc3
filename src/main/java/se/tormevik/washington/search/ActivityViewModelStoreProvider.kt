/*
 * Returns the hosting activity's ViewModelStore on each call; requireActivity throws if the
 * fragment is detached.
 */
package se.tormevik.washington.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(

    private val fragment: Fragment

) : kotlin.Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
