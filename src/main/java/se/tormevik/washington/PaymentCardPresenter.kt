/*
 * Saves a card returned from a token lookup through the payment card provider. It reports the
 * outcome to the activity's CardNamingViewModel: a clear on success, or an error when saving or
 * the request fails. The card is named after its brand.
 */
package se.tormevik.washington

import androidx.lifecycle.ViewModelProvider
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardProvider
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModelV2
import se.tormevik.washington.dialog.CardNamingViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

class PaymentCardPresenter(activity: BaseActivity) : ResultHandler<CardTokenInfoResponseDataModelV2>(activity)
{
	/**
	 * Created lazily on first result or error. The ViewModel is scoped to the activity, so other
	 * screens of that activity observe the same instance.
	 */
	private val model: CardNamingViewModel by lazy { ViewModelProvider(activity).get(CardNamingViewModel::class.java) }

	override fun deliverResult(result: CardTokenInfoResponseDataModelV2)
	{
		// Saving happens only inside this callback, which supplies the provider instance.
		PaymentCardProvider.runWhenReady { paymentCardProvider ->

			result.tokenInfo?.let { paymentCard ->
				// The card brand is used as the card name
				paymentCardProvider.addCard(paymentCard.cardBrand, paymentCard.paymentToken, paymentCard.maskedPan, paymentCard.cardBrand, paymentCard.expiryDate) { saveSuccess ->
					if (saveSuccess)
					{
						model.postClear()
					}
					else
					{
						// A failed save posts a non-fatal localized error built from the
						// save_card_failed string.
						model.postError(ErrorViewModel(false, messages = listOf(ErrorMessageDataModel(AppContainer.localizedContext.getString(R.string.save_card_failed)))))
					}
				}
			}
		}

	}

	override fun deliverError(error: NetworkError<ErrorViewModel>)
	{
		// The error is dropped silently if the activity reference is null or cleared. It is also
		// dropped if toDisplayModel yields no display model.
		activityRef?.get()?.let {
			error.toDisplayModel(it)?.let { errorViewModel ->
				model.postError(errorViewModel)
			}
		}
	}
}
