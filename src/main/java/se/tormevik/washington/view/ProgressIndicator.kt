/*
 * Shows an overlay that switches between a spinner with a title, an error panel built from a list
 * of messages, and hidden. render maps a LoadingState onto showLoading, showError or hide, and
 * each of these three first cancels any pending delayed hide, so a hide scheduled by hideDelayed
 * cannot wipe out a newer state. Button presses go to the one callback stored through setCallback:
 * retry calls onConfirm and error-code buttons call onItemSelected. An external retry button can
 * take over from the built-in positive button through setCustomRetryButton, which also keeps the
 * built-in one hidden.
 */
package se.tormevik.washington.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import app.binding2.ErrorItemBinding
import app.binding2.ProgressIndicatorBinding
import java.util.concurrent.atomic.AtomicReference
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.LoadingState

class ProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: ProgressIndicatorBinding
    private var retryButton: Button? = null
    /**
     * Read at click time, so a callback set after the buttons are wired still receives clicks;
     * while it is null, clicks do nothing.
     */
    private var callbackRef: AtomicReference<ResultCallback?> = AtomicReference()
    /**
     * Together with the enabled flag in setRetryEnabled, this decides visibility: the built-in
     * positive button shows only when both are true.
     */
    private var retryVisible: Boolean = true
    /**
     * Bound to the main looper, so delayed hides run on the UI thread.
     */
    private val handler: Handler
    /**
     * Kept as one instance so removeCallbacks can find and cancel a hide that hideDelayed has
     * already posted.
     */
    private val hideRunnable = Runnable {
        this.hide()
    }

    init {
        binding = ProgressIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

        val style = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ProgressIndicator,
            0,
            0
        )

        val showRetry: Boolean
        try {
            // Defaults to true when the layout does not set the attribute.
            showRetry = style.getBoolean(R.styleable.ProgressIndicator_showRetry, true)
        } finally {
            // Recycled in finally so the styled attributes are returned even if reading them
            // throws.
            style.recycle()
        }

        binding.root.visibility = View.GONE
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        binding.positiveButton.setVisibilityState(showRetry)
        setRetryOnClickListener(binding.positiveButton)
        handler = Handler(Looper.getMainLooper())
    }

    private fun setRetryOnClickListener(button: Button) {
        button.setOnClickListener {
            onRetryClicked()
        }
    }

    private fun onRetryClicked() = callbackRef.get()?.onConfirm()

    private fun setErrorButtonClick(button: Button, errorCode: ErrorCode) {
        button.setOnClickListener {
            onErrorButtonClicked(errorCode)
        }
    }

    private fun onErrorButtonClicked(errorCode: ErrorCode) = callbackRef.get()?.onItemSelected(errorCode)

    /**
     * Binds one error row: the title is hidden when titleText is null, and the link is hidden when
     * url is null.
     */
    fun ErrorItemBinding.bindErrorMessageItem(
        errorMessageDataModel: ErrorMessageDataModel,
        addItemSpacing: Boolean
    ) {
        itemSpacing.setVisibilityState(addItemSpacing)
        title.setVisibilityState(errorMessageDataModel.titleText != null)
        title.text = errorMessageDataModel.titleText
        body.text = errorMessageDataModel.bodyText
        link.movementMethod = LinkMovementMethod.getInstance()
        val url = errorMessageDataModel.url
        // Without a separate link text the URL itself is shown
        val linkText = errorMessageDataModel.linkText ?: errorMessageDataModel.url
        // The anchor is always built, even with no url; the visibility line below decides whether
        // the link appears.
        link.text =
            HtmlCompat.fromHtml(
                "<a href=\"$url\">$linkText</a>",
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        link.setVisibilityState(errorMessageDataModel.url != null)
    }

    /**
     * Besides hiding, this cancels any posted hide and disables the positive button, which a later
     * show call enables again.
     */
    fun hide() {
        handler.removeCallbacks(hideRunnable)
        this.visibility = View.GONE
        binding.root.visibility = View.GONE
        setPositiveButtonEnabled(false)
    }

    /**
     * Posting several times queues the same runnable more than once; the next removeCallbacks
     * clears every copy.
     */
    fun hideDelayed(delay: Long) {
        handler.postDelayed(hideRunnable, delay)
    }

    fun showLoading(title: String?) {
        handler.removeCallbacks(hideRunnable)
        this.visibility = View.VISIBLE
        binding.showMessage(title)
        setPositiveButtonEnabled(true)
    }

    /**
     * Clears any extra text left by showRetryMessage and any error rows or custom button left by
     * showError, then shows the spinner with the title.
     */
    private fun ProgressIndicatorBinding.showMessage(title: String?) {
        root.visibility = View.VISIBLE
        text.text = null
        text.visibility = View.GONE
        this.title.text = title
        this.title.visibility = View.VISIBLE
        this.title.gravity = Gravity.CENTER
        errorMessageContainer.visibility = View.GONE
        customButton.visibility = View.GONE
        buttonsContainer.visibility = View.GONE
        indicator.visibility = View.VISIBLE
        // The custom retry button gets the same onConfirm forwarding as the built-in one.
        retryButton?.let { setRetryOnClickListener(it) }
        setRetryEnabled(false)
    }

    fun showError(errorViewModel: ErrorViewModel) {
        handler.removeCallbacks(hideRunnable)
        this.visibility = View.VISIBLE
        binding.showErrorModel(errorViewModel)
        setPositiveButtonEnabled(true)
    }

    private fun ProgressIndicatorBinding.showErrorModel(errorViewModel: ErrorViewModel) {
        binding.root.visibility = View.VISIBLE
        title.visibility = View.GONE
        text.visibility = View.GONE
        val errorCode = ErrorCode.fromCode(errorViewModel.errorCode)
        val errorButtonText = errorCode.errorButtonText

        // The custom button appears only for a known code that has button text, and its click
        // reports that code.
        if (errorCode != ErrorCode.UNDEFINED && errorButtonText != null) {
            customButton.setText(errorButtonText)
            setErrorButtonClick(customButton, errorCode)
            customButton.visibility = View.VISIBLE
        } else {
            customButton.visibility = View.GONE
        }

        buttonsContainer.visibility = View.VISIBLE
        indicator.visibility = View.GONE
        setRetryEnabled(errorViewModel.isRecoverable)
        // Rows from an earlier showError are removed first, so repeated calls do not pile up
        // messages.
        errorMessageContainer.removeAllViews()
        errorMessageContainer.visibility = View.VISIBLE

        errorViewModel.messageList.forEachIndexed { index, errorMessageDataModel ->
            val errorItem = ErrorItemBinding
                .inflate(LayoutInflater.from(context), binding.errorMessageContainer, true)

            // Each row except the first gets spacing above it; with three messages, rows 1 and 2
            // get spacing.
            val addItemSpacing = index > 0
            errorItem.bindErrorMessageItem(errorMessageDataModel, addItemSpacing)
        }
    }

    private fun ProgressIndicatorBinding.setRetryEnabled(isRetryEnabled: Boolean) {
        buttonsContainer.visibility = View.VISIBLE
        retryButton?.isEnabled = isRetryEnabled
        // For example, with retry enabled but a custom retry button set (retryVisible false), the
        // built-in button stays gone.
        binding.positiveButton.visibility = if (isRetryEnabled && retryVisible) View.VISIBLE else View.GONE
    }

    private fun ProgressIndicatorBinding.showExtraMessage(message: String?, showRetry: Boolean) {
        text.text = message
        text.visibility = View.VISIBLE
        text.gravity = Gravity.CENTER
        buttonsContainer.visibility = View.VISIBLE
        setRetryEnabled(showRetry)
    }

    /**
     * A state that is not shown hides the view; a shown state with an error becomes an error
     * panel, and otherwise a spinner with loadingText.
     */
    fun render(loadingModel: LoadingState) {
        if (loadingModel.isShow) {
            if (loadingModel.loadingError != null) {
                // A loading error is shown as a one-message error built from its message and
                // details.
                val errorModel = ErrorMessageDataModel(
                    bodyText = loadingModel.loadingError.messageDetails,
                    titleText = loadingModel.loadingError.message
                )
                val errorViewModel = ErrorViewModel(
                    recoverable = loadingModel.loadingError.showRetry,
                    messages = listOf(errorModel),
                    code = loadingModel.loadingError.errorCode.errorCode
                )
                showError(errorViewModel)
            } else {
                showLoading(loadingModel.loadingText)
            }
        } else {
            hide()
        }
    }

    /**
     * Leaves this view's own visibility unchanged and adds a centred message with buttons under
     * whatever is already on screen.
     */
    fun showRetryMessage(message: String?, showRetry: Boolean) {
        handler.removeCallbacks(hideRunnable)
        binding.showExtraMessage(message, showRetry)
    }

    fun setPositiveButtonEnabled(enable: Boolean) {
        binding.positiveButton.isEnabled = enable
    }

    /**
     * The colour goes to the inflated root, not to this FrameLayout.
     */
    override fun setBackgroundColor(color: Int) {
        binding.root.setBackgroundColor(color)
    }

    fun setCallback(callback: ResultCallback) = callbackRef.set(callback)

    /**
     * A null button is ignored and keeps any earlier custom button; its click listener is only
     * attached on the next showLoading.
     */
    fun setCustomRetryButton(button: Button?) {
        if (button != null) {
            retryButton = button
            retryVisible = false
        }
    }

    /**
     * Applies at once, whatever the retry state is; the next setRetryEnabled works out visibility
     * again from this flag.
     */
    fun setRetryVisible(isVisible: Boolean) {
        retryVisible = isVisible
        binding.positiveButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
