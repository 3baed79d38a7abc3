/*
 * Edits a saved PayEx card that arrives in the navigation arguments, letting the user rename it or
 * remove it after a confirmation dialog. Saving queues a rename with PaymentCardProvider and pops
 * back straight away. Removal happens only when a result arrives under the
 * "CONFIRM_PAYMENT_REMOVAL" key. It asks PaymentDataProvider to remove the card's payment token,
 * removes the card from the provider by id, and then pops back through runOnFragmentDestination.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.navArgs

import se.tormevik.washington.databinding.PayExCardBinding
import se.tormevik.washington.fragment.navigateSafely

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.PaymentDataProvider
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardProvider
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.view.model.EncryptedCardViewModel

class PayExEditCardFragment : WashingtonBaseFragment() {
    private val args: PaymentCardFragmentArgs by navArgs()
    private fun onRemoveCardClicked(view: View) {
        // The request key passed here must match the key listened for in onViewCreated, or the
        // confirmation never reaches the removal code.
        navigateSafely(
            GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.payment_option_dialog_remove_card_header),
                getString(R.string.payment_option_dialog_remove_card_text),
                getString(R.string.remove_button_caption),
                R.string.cancel_button_caption,
                "CONFIRM_PAYMENT_REMOVAL", null, 0
            )
        )
    }

    private fun onSaveClicked(binding: PayExCardBinding, view: View) {
        // A blank name falls back to the card's issuer and then to an empty string. For example, a
        // name of "  " with issuer "My Bank" renames the card to "My Bank".
        PaymentCardProvider.runWhenReady { paymentCardProvider ->
            val newTitle = binding.cardName.text.toString()
                .takeIf { it.isNotBlank() }
                ?: args.card.issuer
                ?: ""

            paymentCardProvider.renameCard(args.card.id, newTitle)
        }

        popBackStackSafely()
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PayExCardBinding.inflate(
            inflater,
            container,
            false
        )

        // Prefilled with the current title, so saving without edits keeps that title.
        binding.cardName.setText(args.card.title)

        binding.removeButton.setOnClickListener { this.onRemoveCardClicked(it) }

        binding.toolbarInclude.toolbar.setTitle(getString(R.string.edit_card_toolbar_title))
        setupToolbarNavigation(binding.toolbarInclude.toolbar, false)

        binding.saveButton.setOnClickListener { view -> onSaveClicked(binding, view) }
        return binding.root
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so a confirmation is handled only while this view exists.
        listenForDialogResult("CONFIRM_PAYMENT_REMOVAL", viewLifecycleOwner) {
            // Assumes the navigation argument is an EncryptedCardViewModel; any other card type
            // throws a ClassCastException here.
            PaymentDataProvider.getInstance().processPayment(
                (args.card as EncryptedCardViewModel).encryptedPanHash,
                RemovePaymentTokenHandler(),
                "REMOVE_PAYMENT_TOKEN_REQUEST"
            )
            // Runs after the token removal request, and removes the local card entry by its id.
            PaymentCardProvider.runWhenReady { it.removeCard(args.card.id) }
            runOnFragmentDestination(R.id.payExCardInfoFragment) {
                this@PayExEditCardFragment.popBackStackSafely()
            }
        }
    }
}
