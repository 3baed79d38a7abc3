/*
 * Implements the PayEx card payment method, keeping three PayEx IDs of the current payment order
 * as private state. onActivityResult fills these IDs from the result bundle. getSubtitle,
 * getDescription, getPaymentOption and calculatePaymentAmount read them, and reset clears them.
 * Saved-card work in getSteps, onStatusChanged, onStepUpdated and onComplete is handed to
 * PaymentCardProvider.runWhenReady. beginPurchase goes through navigateToPayment, which stores the
 * callback and purchase type before navigating to the payment receipt screen.
 */
package se.tormevik.washington.configuration

import android.app.Activity
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import java.math.BigDecimal
import java.util.UUID
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.data.dataprovider.PaymentSettingsStore
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardProvider
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.BundlePayExPaymentChannelCustomData
import se.tormevik.washington.data.model.purchase.PayExPaymentRequest
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.NumberRegistrationCallback
import se.tormevik.washington.ticket.payment.AbstractPaymentOption
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.view.model.BundlePaymentChannelDataModel
import se.tormevik.washington.view.model.BundlePaymentChannelIds
import se.tormevik.washington.view.model.EncryptedCardViewModel
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel

class PayExPaymentType : PaymentMethod(PROVIDER_NAME, true, false, PaymentMethod.PaymentCategory.PaymentCard),
		NumberRegistrationCallback {

	companion object {
		const val PROVIDER_NAME = "PayEx"

		// Payment provider data
		const val PSP_ORDER_ID_KEY = "pspOrderId"
		const val ACQUISITION_ID_KEY = "acquisitionId"
		const val PAYMENT_ORDER_ID_KEY = "paymentOrderId"

		// Bundle payment parameters
		const val USER_AGENT_KEY = "userAgent"
		const val TOKEN_KEY = "token"
	}

	init {
		// The listener is added only when the app context is ready at construction; otherwise this
		// instance is never registered with appDataStorageProvider.
		if (AppContainer.isAppContextReady()) {
			AppContainer.appDataStorageProvider.addListener(this)
		}
	}

	override fun getDisplayName(): String {
		return AppContainer.localizedContext.getString(R.string.payment_card_saving_card_progress_header)
	}

	override fun calculateTotal(purchaseInfo: AbstractPaymentOption, withVat: Boolean): BigDecimal {
		val purchaseDetails = purchaseInfo.details.priceCalculation
		return if (withVat) purchaseDetails.totalVatSum else purchaseDetails.totalAddonVat
	}

	//region <PaymentMethod>
	override fun performPurchase() {
		PaymentCardProvider.runWhenReady {
			Logger.verbose(PROVIDER_NAME, "initPaymentTypeDependencies finished.")
		}
	}

	override fun requiresAddonSelection() : Boolean {
		return true
	}

	override fun requiresVerification() : Boolean {
		// Verification is needed only while a non-empty user token is stored; onEnter and
		// onComplete both clear it, so each new payment flow starts without verification.
		return !PaymentSettingsStore.instance.getUserToken().isNullOrEmpty()
	}

	override fun isPaymentReady(): Boolean = true

	override fun onMessage(paymentOrder: String): BundlePaymentChannelIds {
		// This uses the paymentOrder passed in, not the stored paymentOrderId that
		// getPaymentOption returns.
		return BundlePaymentChannelIds(PROVIDER_NAME, paymentOrder, "CreditCard")
	}

	override fun onEnter() {
		PaymentSettingsStore.instance.setUserToken(null)
	}

	override fun isDirectPayment(): Boolean = true

	override fun launchPayment(
			requestCode : Int,
			paymentTypes : List<PaymentMethod>,
			enteredPhoneNumber : UUID?,
			ticketId : String?,
	) {

	}

	override fun onActivityResult(requestCode: Int, bundle: Bundle) {

		if (requestCode == Activity.RESULT_OK) {
			// Bundle.getString returns null for an absent key, so any ID missing from the result
			// stays or becomes null.
			pspOrderId = bundle.getString(PSP_ORDER_ID_KEY)
			acquisitionId = bundle.getString(ACQUISITION_ID_KEY)
			paymentOrderId = bundle.getString(PAYMENT_ORDER_ID_KEY)

			// The status returns to Idle only after all three IDs have been stored.
			updatePurchaseStatus(PurchaseStatus.Idle)
		}
	}

	override fun onTicketIdReceived(ticketId: String?) {

	}

	override fun onStatusChanged(paymentOption : PaymentOption) {
		// Options whose item is not a PaymentCardViewModel are ignored, such as the new-card step
		// from getCurrentStep with a null item.
		PaymentCardProvider.runWhenReady { cardProvider ->
			(paymentOption.paymentItem as? PaymentCardViewModel)?.let {
				cardProvider.removeCard(it.id)
			}
		}
	}

	override fun onComplete() {
		PaymentSettingsStore.instance.setUserToken(null)
		// After completion the token is cleared at once, while clearing the saved cards waits
		// until the card provider is ready.
		PaymentCardProvider.runWhenReady {
			it.clearCards()
		}
	}
	//endregion

	override fun reset() {
		// All PayEx IDs are cleared, so subtitle and getPaymentOption return no value
		// after a reset.
		pspOrderId = null
		// These are cleared before super.reset, so the base reset runs with no PayEx IDs.
		acquisitionId = null
		paymentOrderId = null

		super.reset()
	}

	override fun onStepUpdated(paymentOption: PaymentOption, enabled : Boolean) {
		// PaymentOption's enabled setter calls this, so toggling an option also changes the
		// visibility of its card in the provider.
		PaymentCardProvider.runWhenReady { cardProvider ->
			(paymentOption.paymentItem as? PaymentCardViewModel)?.let {
				cardProvider.setCardVisibility(it, enabled)
			}
		}
	}

	// Bundle payment channel
	override fun getBundlePaymentChannel(
			totalAmountIncVat : BigDecimal,
			extraData: Bundle
	) : BundlePaymentChannelDataModel {
		// If there is no token, generatePaymentToken is true and paymentToken is null; if there is
		// a token, it is reused and no new one is requested.
		val token = extraData.getString(TOKEN_KEY)
		// requireNotNull throws IllegalArgumentException when there is no active order or its guid
		// is null.
		val channelCustomData =
				BundlePayExPaymentChannelCustomData(
						operation = "Purchase",
						productCategory = "Bundle",
						paymentInstrument = "CreditCard",
						payerReference = requireNotNull(AppContainer.appDataStorageProvider.getActiveOrder()?.guid),
						generatePaymentToken = token == null,
						userAgent = extraData.getString(USER_AGENT_KEY) ?: "Mozilla / 5.0...",
						paymentToken = token
				)
		val paymentChannel = BundlePaymentChannelDataModel(PROVIDER_NAME, totalAmountIncVat, channelCustomData)
		return paymentChannel
	}

	override fun getPaymentOption(): BundlePaymentChannelIds {
		// paymentOrderId is null before a successful onActivityResult and after reset.
		return BundlePaymentChannelIds(PROVIDER_NAME, paymentOrderId, "CreditCard")
	}

	override fun beginPurchase(
			purchaseData: PaymentRequest,
			callback: PaymentCallback,
			fragment: PaymentBaseFragment,
			manifest: BoBManifestResponse?,
			paymentTypes: List<PaymentMethod>
	) {
		// A direct purchase always passes isInvoicePurchase as false, so both isInvoice and
		// isVerify in the order model are false.
		navigateToPayment(purchaseData, callback, fragment, false, manifest)
	}

	override fun onPurchaseFinished() {

	}

	fun navigateToPayment(
			purchaseData : PaymentRequest,
			callback : PaymentCallback,
			fragment : PaymentBaseFragment,
			isInvoicePurchase : Boolean,
			manifest : BoBManifestResponse?,
	) {
		// The callback and purchase type are stored even when navigation is skipped because the
		// fragment has no activity.
		setCallback(callback)
		setPurchaseType(purchaseData.purchaseType)

		if (fragment.activity != null) {
			val navController = fragment.findNavController()

			// encryptedHash is set only when paymentOptionData is an EncryptedCardViewModel; for
			// any other option data it is null.
			navController.navigate(
					AppContainer.ApplicationScope.mainConfiguration.getPaymentReceiptDirections(
							PayExPaymentOrderModel(
									isInvoice = isInvoicePurchase,
									isVerify = isInvoicePurchase,
									price = purchaseData.price,
									vat = purchaseData.vat,
									encryptedHash = (purchaseData.paymentOptionData as? EncryptedCardViewModel)?.encryptedPanHash,
									boBManifest = manifest,
							),
							purchaseData.purchaseType
					))
		}
	}

	override fun getPaymentLabel(isInvoice: Boolean): String {
		// Invoice purchases always get the "PayEx" label; other purchases depend on the remote
		// feature flag.
		return when (isInvoice) {
			true -> "PayEx"
			else ->
				if (RemoteFeatureFlags.FeatureFlagSet.isPayExCheckoutV3Enabled()) {
					"PayExCheckoutV3"
				} else {
					"PayExPPCard"
				}
		}
	}

	/**
	 * A new PaymentOption is built on every call, and it always has no payment item and is
	 * enabled.
	 */
	override fun getCurrentStep(): PaymentOption = PaymentOption(this, NewCardPaymentOption(), null, true)

	override fun calculatePaymentAmount(cost: BigDecimal, vat: BigDecimal, isPrepaid: Boolean): PaymentChannel {
		// The stored pspOrderId and acquisitionId are passed as they are, possibly null, and
		// hasPspOrder is always false.
		return PayExPaymentRequest(
				pspOrderId,
				acquisitionId,
				cost,
				vat,
				isBundle = isPrepaid,
				hasPspOrder = false,
		)
	}

	override fun getSteps(): List<PaymentOption> {
		val config = mutableListOf<PaymentOption>()

		// The list is returned right after runWhenReady, so it holds cards only if the block has
		// already run by then.
		PaymentCardProvider.runWhenReady {
			for (card in it.cards) {
				// Each card becomes one option that keeps the card's own enabled flag and its
				// navigation directions.
				config.add(PaymentOption(
						this, CardPaymentOption(card), card, card.enabled,
						AppContainer.paymentCardDirections(card)))
			}
		}
		return config
	}

	override fun getSubtitle(): String? {
		return paymentOrderId
	}

	override fun getDescription(): String {
		// An empty string is returned until pspOrderId is set.
		return pspOrderId ?: ""
	}

	// PayEx ID's of the payment order.
	private var paymentOrderId: String? = null
	/**
	 * Set together with the other two IDs in onActivityResult and cleared together in reset.
	 */
	private var acquisitionId: String? = null
	private var pspOrderId: String? = null
}
