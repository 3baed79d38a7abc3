/*
 * Shows a dialog whose content is pushed to it through a view model shared by the whole activity.
 * The companion posts (id, data) pairs, or an id to dismiss. Each instance of this fragment reads
 * its own callback id from its arguments and ignores events for other ids. Data carrying an error
 * view model switches the dialog to a message with retry and cancel buttons, and any other data
 * shows a title, a message and a progress indicator. Button answers go either to a view model
 * named in the arguments or out as a fragment result keyed by the id.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding2.ProgressDialogBinding
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.utils.ViewUtils

class ProgressDialogFragment() : DialogFragment() {

    /**
     * Built from the arguments bundle; missing keys give an empty callback id, a cancelable
     * dialog, no retry, no view model name and no fragment result listener.
     */
    private data class ProgressDialogFragmentArgs(
        private val showRetry: Boolean,
        private val progressDialogueLifecycleViewModelName: String?,
        private val callbackId: String,
        private val isCancelable: Boolean,
        private val useFragmentResultListener: Boolean
    ) {
        constructor(bundle: Bundle) : this(
            callbackId = bundle.getString("callbackId", ""),
            isCancelable = bundle.getBoolean("isCancelable", true),
            showRetry = bundle.getBoolean("showRetry"),
            progressDialogueLifecycleViewModelName = bundle.getString("progressDialogueLifecycleViewModelName"),
            useFragmentResultListener = bundle.getBoolean("useFragmentResultListener")
        )

        val id: String
            get() = callbackId
        val isDismissible: Boolean
            get() = isCancelable
        val shouldShowRetry: Boolean
            get() = showRetry
        val lifecycleViewModelName: String?
            get() = progressDialogueLifecycleViewModelName
        val shouldUseFragmentResultListener: Boolean
            get() = useFragmentResultListener
    }

    /**
     * Held in the activity's view model store, so the companion's calls and every dialog instance
     * in that activity share one copy.
     */
    class ProgressDialogViewModel: ViewModel() {
        private val callbackIdEvent: SingleLiveEvent<String> = SingleLiveEvent()
        /**
         * Keeps only the latest pair, and LiveData hands it to a newly added observer, so a dialog
         * created after show() still gets its data if the id matches; a later show() for another
         * id replaces it.
         */
        private val dataEvent: MutableLiveData<Pair<String, ProgressDialogData>> = MutableLiveData()

        /**
         * postValue lets both posting methods be called from any thread; observers get the value
         * on the main thread, and of several posts made before that, only the last arrives.
         */
        fun postDismiss(id: String) {
            callbackIdEvent.postValue(id)
        }

        fun postProgressData(id: String, data: ProgressDialogData) {
            dataEvent.postValue(id to data)
        }

        fun getCallbackIdEvent(): LiveData<String> = callbackIdEvent
        fun getDataEvent(): LiveData<Pair<String, ProgressDialogData>> = dataEvent
        fun clearCallbackId() {
            callbackIdEvent.value = null
        }
    }

    private val viewModel: ProgressDialogViewModel by activityViewModels()
    private var binding: ProgressDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
        // Clearing here replaces an earlier dismiss id with null, which matches no callback id, so
        // a dismiss left from a former dialog with the same id does not close this one.
        viewModel.clearCallbackId()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundleData = ProgressDialogFragmentArgs(requireArguments())
        // The observers use the fragment as owner, and LiveData only calls them once it is
        // started, by which time the binding below is set.
        viewModel.getCallbackIdEvent().observe(this) { id ->
            if (id == bundleData.id) dismiss()
        }
        viewModel.getDataEvent().observe(this) { data ->
            val id: String = data.first
            val params: ProgressDialogData = data.second
            applyProgressData(bundleData, id, params)
        }
        // The same flag also decides whether a touch outside the dialog closes it.
        isCancelable = bundleData.isDismissible
        // Inflated without a parent because the builder attaches the view; the binding is kept so
        // applyProgressData can update the views on later posts.
        binding = ProgressDialogBinding.inflate(requireActivity().layoutInflater, null, false)
        val dialog: AlertDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(binding?.root)
            .create()
        dialog.setCanceledOnTouchOutside(isCancelable)
        return dialog
    }

    private fun applyProgressData(
        bundleData: ProgressDialogFragmentArgs,
        id: String,
        data: ProgressDialogData
    ) {
        // Data posted for another dialog's id is ignored.
        if (id != bundleData.id) return
        data.errorViewModel?.let {
            binding?.let{ binder ->
                with(ViewUtils) {
                    binder.titleFrame.setVisible(!it.firstMessageDetails.isNullOrEmpty())
                    binder.title.text = it.firstMessageDetails
                    binder.scrollText.setVisible(!it.firstMessageTitle.isNullOrEmpty())
                    binder.message.text = it.firstMessageTitle
                    binder.indicator.visibility = View.GONE
                    binder.buttonLayout.buttonsContainer.visibility = View.VISIBLE
                    val retryButton: MaterialButton = binder.buttonLayout.positiveButton
                    // Retry shows only for a recoverable error, when the arguments ask for it and
                    // also name a place for the answer; for example, showRetry true with no view
                    // model name and no listener flag hides it.
                    retryButton.setVisible(it.isRecoverable && bundleData.shouldShowRetry && (bundleData.lifecycleViewModelName != null || bundleData.shouldUseFragmentResultListener))
                    retryButton.setOnClickListener {
                        val lifecycleViewModelName: String? = bundleData.lifecycleViewModelName
                        if (lifecycleViewModelName != null) {// Retry
                            // The class is looked up by name and fetched from the activity's view
                            // model store, so it must extend BaseViewModel, whose answers tell the
                            // dialogs apart by this id, and already be usable there.
                            ViewModelProvider(requireActivity()).get(Class.forName(lifecycleViewModelName) as Class<BaseViewModel>).onPositiveAction(id)
                        }
                        // Retry may notify both targets; the result bundle maps the id to true and
                        // then adds the data's extra bundle, whose keys can overwrite that entry.
                        if (bundleData.shouldUseFragmentResultListener) {
                            activity?.supportFragmentManager?.setFragmentResult(
                                id,
                                bundleOf(id to true).apply { data.extraBundle?.let { putAll(it) } })
                        }
                        dismiss()
                    }
                    // With retry shown, the negative button of the pair is used; otherwise the
                    // single one is used, and the next two statements make only the chosen button
                    // visible.
                    val cancelButton: MaterialButton =
                        if (retryButton.isVisible) binder.buttonLayout.negativeButton else binder.buttonLayout.negativeSingleButton
                    binder.buttonLayout.negativeButton.setVisible(cancelButton == binder.buttonLayout.negativeButton)
                    binder.buttonLayout.negativeSingleButton.setVisible(cancelButton == binder.buttonLayout.negativeSingleButton)
                    cancelButton.setOnClickListener {
                        val lifecycleViewModelName: String? = bundleData.lifecycleViewModelName
                        if (lifecycleViewModelName != null) { // Cancel
                            ViewModelProvider(requireActivity()).get(Class.forName(lifecycleViewModelName) as Class<BaseViewModel>).onNegativeAction(id)
                        } else {
                            // Without a view model name, the answer always goes out as a fragment
                            // result that maps the id to false, whether or not the listener flag
                            // is set.
                            activity?.supportFragmentManager?.setFragmentResult(
                                id,
                                bundleOf(id to false).apply { data.extraBundle?.let { putAll(it) } })
                        }
                        dismiss()
                    }
                }
            }
        } ?: run {
            // Progress state: the indicator shows and the buttons hide, and the title and message
            // sections are hidden when their text is null or empty.
            binding?.let {
                with(ViewUtils) {
                    it.titleFrame.setVisible(!data.title.isNullOrEmpty())
                    it.title.text = data.title
                    it.scrollText.setVisible(!data.message.isNullOrEmpty())
                    it.message.text = data.message
                    it.indicator.visibility = View.VISIBLE
                    it.buttonLayout.buttonsContainer.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun show(
            activity: FragmentActivity,
            id: String,
            progressDialogData: ProgressDialogData
        ) {
            // This only posts to the shared view model; nothing appears unless a dialog whose
            // callbackId equals this id exists or is created later.
            ViewModelProvider(activity)[ProgressDialogViewModel::class.java].postProgressData(
                id,
                progressDialogData
            )
        }

        @JvmStatic
        fun dismiss(activity: FragmentActivity, id: String) {
            // Only the dialog whose callbackId equals this id dismisses itself.
            ViewModelProvider(activity)[ProgressDialogViewModel::class.java].postDismiss(id)
        }
    }
}
