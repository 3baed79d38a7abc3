package se.tormevik.washington.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's modal bottom sheets, shown with show()/dismiss() (see
 * WashingtonBaseFragment.showBottomSheet).
 */
abstract class BaseFragment : BottomSheetDialogFragment()
