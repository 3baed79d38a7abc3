/*
 * Shows each element of a TravelerFormModel as one text-input row in a RecyclerView. The view
 * holder writes every edit into the element's inputValue. Length errors show once a field has lost
 * focus, and after that they update on each edit. Focus goes to a holder right away, or a flag is
 * set and used up when the holder at the first incomplete index is attached.
 */
package se.tormevik.washington.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.washington.databinding.AccountFormItemBinding
import se.tormevik.washington.view.model.OrganizationPaymentAccountFormElementViewModel as OrganizationPaymentAccountFormElement
import se.tormevik.washington.view.model.TravelerFormModel

class AccountFormAdapter(
    private val accountForm: TravelerFormModel,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Focuses the given holder, or defers focus until the first incomplete element is attached
    fun focusHolder(holder: RecyclerView.ViewHolder?) {
        // The holder must be a FormElementViewHolder, or the cast throws; a null holder means the
        // row is not laid out yet, so focus is deferred.
        if (holder != null) {
            (holder as FormElementViewHolder).focusEditText()
        } else {
            pendingFocus = true
        }
    }

    override fun getItemCount() = accountForm.elements.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FormElementViewHolder).bind(accountForm.elements[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AccountFormItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FormElementViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The flag stays set until the matching row attaches, so attaching other rows leaves it
        // untouched. The flag is then cleared so later attaches do not steal focus.
        if (pendingFocus && holder.adapterPosition == accountForm.findFirstIncompleteIndex()) {
            (holder as FormElementViewHolder).focusEditText()
            pendingFocus = false
        }
    }

    private var pendingFocus = false

    class FormElementViewHolder(
        private val binding: AccountFormItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private var textWatcher: FormElementTextWatcher? = null

        /**
         * The watcher is bound to one element and one binding, and bind replaces it, so edits in a
         * recycled row reach only the element bound last.
         */
        private class FormElementTextWatcher(private val accountFormElement: OrganizationPaymentAccountFormElement, private val binding: AccountFormItemBinding) : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is stored as an empty string.
                accountFormElement.inputValue = s?.toString() ?: ""
                // The error updates while typing only after onFocusChange has enabled it, so a
                // field the user has not left shows no error yet.
                if(accountFormElement.isErrorMessageEnabled) {
                    binding.textInputLayout.error = accountFormElement.getLengthErrorMessage()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }

        fun bind(accountFormElement: OrganizationPaymentAccountFormElement) {
            binding.textInputLayout.hint = accountFormElement.hint
            binding.editText.setOnFocusChangeListener { v, hasFocus -> onFocusChange(accountFormElement, binding, v, hasFocus)}
            // The watcher of an earlier bind is removed and the element's text is shown before a
            // new watcher is added, so a recycled view writes only into this element.
            textWatcher?.let { binding.editText.removeTextChangedListener(it) }
            binding.editText.setText(accountFormElement.inputValue)
            textWatcher = FormElementTextWatcher(accountFormElement, binding).also { binding.editText.addTextChangedListener(it) }
        }

        fun focusEditText() {
            // The focus request goes through the layout's edit text, so nothing is focused if the
            // layout has none.
            binding.textInputLayout.editText?.requestFocus()
        }

        companion object {
            private fun onFocusChange(accountFormElement: OrganizationPaymentAccountFormElement, binding: AccountFormItemBinding, view: View, focused: Boolean) {
                // Gaining focus does nothing; losing focus turns on error display for the element
                // for good and shows the current length error.
                if (!focused) {
                    accountFormElement.isErrorMessageEnabled = true
                    binding.textInputLayout.error = accountFormElement.getLengthErrorMessage()
                }
            }

        }

    }

}
