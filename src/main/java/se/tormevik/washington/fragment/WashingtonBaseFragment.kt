/*
 * Abstract base fragment that adds shared behavior to the lifecycle. onAttach registers a
 * back-press callback when a subclass opts in. onCreateView observes an activity-scoped
 * ScreenViewModel, turning its messages into navigation, and listens for destination changes to
 * hide the keyboard; onDestroyView removes that listener. onResume and onPause log UI events, and
 * onResume also pushes shouldTrackScreen into the view model. Open flags and hooks let subclasses
 * change the toolbar, bottom bar, back handling and insets.
 */
package se.tormevik.washington.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.ScreenViewModel
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.hideKeyboardFromFragment

abstract class WashingtonBaseFragment : Fragment(), NavController.OnDestinationChangedListener {

    open val isPendingDismiss: Boolean = false
    open fun isBackPressEnabled(): Boolean = false

    /**
     * Created disabled and registered only when isBackPressEnabled() is true. Nothing here enables
     * it, so it intercepts back presses only after isEnabled is set; the Boolean from
     * onBackPressed is dropped.
     */
    protected val backPressedCallback = object : OnBackPressedCallback(enabled = false) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    /**
     * The isAdded check matters because findNavController throws when no navigation host can be
     * reached.
     */
    protected val navigateUpAction: () -> Unit = {
        if (isAdded) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    open val canGoBack: Boolean = true
    open fun showToolbar(): Boolean = true
    open fun isBottomBarShown(): Boolean = true

    open fun usesCustomToolbar(): Boolean = false

    open fun onBackPressed(): Boolean = false

    protected fun isActivityBusy(): Boolean {
        return (requireActivity() as BaseActivity?)?.isConnected() == true
    }

    open fun onInsetsApplied(insets: Insets) {
        // No-op by default; subclasses may react to the window insets.
    }

    /**
     * Forwards both flags to the host; does nothing when the host is not a BaseActivity.
     */
    protected fun setEdgeToEdge(drawBehind: Boolean, wantNavigationBar: Boolean) {
        (activity as? BaseActivity)?.onConnectionChanged(drawBehind, wantNavigationBar)
    }

    /**
     * A null view skips the focus event, but ViewUtils is still asked to focus the title.
     */
    protected open fun handleAccessibilityFocus(toolbarTitle: View? = null) {
        view?.apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        ViewUtils.requestAccessibilityFocus(toolbarTitle)
    }

    /**
     * Only a real Toolbar gets its title marked as a heading, and focus moves only when
     * changeFocus is true. A missing view or a non-Toolbar view leaves everything unchanged.
     */
    fun focusToolbarTitle(changeFocus: Boolean) {
        val toolbar = view?.findViewById<View>(R.id.toolbar)
        var toolbartTitle: TextView? = null
        if(toolbar is Toolbar){
             toolbartTitle = ViewUtils.findTitleView(toolbar)?.apply {
                 ViewUtils.markAsHeading(this)
            }
            if (changeFocus) {
                handleAccessibilityFocus(toolbartTitle)
            }
        }
    }

    /**
     * The close icon pairs with the cancel description, and the back arrow with the up
     * description. The tint is applied after setNavigationIcon because it affects only the
     * drawable already set.
     */
    @JvmOverloads
    protected fun setupToolbarNavigation(
        toolbar: Toolbar,
        showCloseIcon: Boolean,
        backHandler: () -> Unit = {
            if (isAdded) {
                NavHostFragment.findNavController(this).navigateUp()
            }
        }
    ) {
        toolbar.setNavigationContentDescription(
            if (showCloseIcon) {
                R.string.content_description_cancel
            } else {
                R.string.content_description_up
            }
        )

        toolbar.setNavigationIcon(
            if (showCloseIcon) {
                R.drawable.ic_toolbar_close
            } else {
                R.drawable.ic_actionbar_back
            }
        )

        toolbar.navigationIcon?.setTint(
            ContextCompat.getColor(toolbar.context, R.color.iconTintDefault)
        )

        toolbar.setNavigationOnClickListener {
            backHandler()
        }
    }

    /**
     * Navigates to a message screen with the given message and details.
     */

    fun showDetailedMessage(message: String?, messageDetails: String?) {
        // Null details become an empty string, but the title may stay null.
        navigateSafely(
            AppContainer.messageDetailsDirections(
                title = message,
                messageDetails = messageDetails.orEmpty()
            )
        )
    }

    /**
     * Shows Bottom Sheet.
     */

    fun showBottomSheet(modalBottomSheet: BaseFragment) {
        // An already added sheet is not shown again. The class-name tag is what
        // dismissDialogFragment searches for.
        if (!modalBottomSheet.isAdded) {
            val tag = modalBottomSheet.javaClass.name
            modalBottomSheet.show(requireActivity().supportFragmentManager, tag)
        }
    }

    protected fun vibrate(isShort: Boolean = false) {
        (activity as? BaseActivity)?.vibrate(isShort)
    }

    open fun shouldTrackScreen(): Boolean = true

    /**
     * Activity-scoped, so all fragments of one activity share this instance.
     */
    private val viewModel: ScreenViewModel by activityViewModels()

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed.
        viewModel.errorMessages.observe(viewLifecycleOwner) { (messag, messageDetails) ->
            showDetailedMessage(messag, messageDetails)
        }

        viewModel.dialogMessages.observe(viewLifecycleOwner) { (messag, messageDetails) ->
            showMessageDialog(messag, messageDetails)
        }
    }

    private fun showMessageDialog(message: String?, messageDetails: String) {
        navigateSafely(
            AppContainer.dialogDirections(
                message,
                messageDetails
            )
        )
    }

    protected fun dismissDialogFragment(clazz: Class<out BaseFragment>) {
        val dialog = requireActivity().supportFragmentManager.findFragmentByTag(clazz.name)
        if (dialog is BaseFragment) {
            dialog.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This fragment is the lifecycle owner, so the dispatcher drops the callback when the
        // fragment is destroyed.
        if (isBackPressEnabled()) {
            requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        observeViewModel()
        // Outside a navigation host, findNavController throws IllegalStateException. That case is
        // ignored, and no destination listener is added.
        try {
            NavHostFragment.findNavController(this@WashingtonBaseFragment)
                .addOnDestinationChangedListener(this@WashingtonBaseFragment)
        } catch (e: IllegalStateException) {
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        hideKeyboardFromFragment()
    }

    override fun onDestroyView() {
        // Undoes the registration from onCreateView, so a destroyed view stops hearing destination
        // changes.
        try {
            NavHostFragment.findNavController(this).removeOnDestinationChangedListener(this)
        } catch (e: IllegalStateException) {
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false for the up item, leaving it unconsumed so other handlers can still
        // navigate.
        if (item.itemId == android.R.id.home) {
            hideKeyboardFromFragment()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Logger.uiEventLogger.logFragmentPause(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        Logger.uiEventLogger.logFragmentResume(this)

        // Runs on every resume, so the flag follows whichever fragment resumed last.
        viewModel.setTrackScreen(shouldTrackScreen())
    }
}
