/*
 * Stores a tokenized card under a name chosen by the caller once the token response arrives. It
 * reports success or failure to the activity's CardNamingViewModel. It mirrors
 * PaymentCardPresenter, but the card fields come directly from the response.
 */
package se.tormevik.washington

import androidx.lifecycle.ViewModelProvider
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardProvider
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModel
import se.tormevik.washington.dialog.CardNamingViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

class SaveCardPresenter(activity: BaseActivity, val name: String) : ResultHandler<CardTokenInfoResponseDataModel>(activity)
{
	/**
	 * Resolved eagerly at construction, so the activity must already be able to supply ViewModels
	 * when this presenter is created.
	 */
	private val model: CardNamingViewModel = ViewModelProvider(activity).get(CardNamingViewModel::class.java)

	override fun deliverResult(result: CardTokenInfoResponseDataModel)
	{
		PaymentCardProvider.runWhenReady { paymentCardProvider ->
			paymentCardProvider.addCard(name, result.paymentToken, result.maskedPan, result.cardBrand, result.expiryDate) { saveSuccess ->
				if (saveSuccess)
				{
					// On success, clears the shared model so its observers can close or reset the
					// naming flow.
					model.postClear()
				}
				else
				{
					model.postError(ErrorViewModel(false, messages = listOf(ErrorMessageDataModel(AppContainer.localizedContext.getString(R.string.save_card_failed)))))
				}
			}
		}

	}

	override fun deliverError(error: NetworkError<ErrorViewModel>)
	{
		// The error is lost if the activity is gone or no display model can be built.
		activityRef?.get()?.let {
			error.toDisplayModel(it)?.let { errorViewModel ->
				model.postError(errorViewModel)
			}
		}
	}
}
