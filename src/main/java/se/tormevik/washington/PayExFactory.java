/*
 * Non-instantiable helper that turns a card view model into the navigation action for the card
 * info screen by delegating to PayExDirections.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;

import se.tormevik.washington.payex.PayExDirections;
import se.tormevik.washington.view.model.PaymentCardViewModel;

public class PayExFactory {
	private PayExFactory() {
	}

	@NonNull
	public static PayExDirections.ActionGlobalPayExCardInfoFragment createPayExBuilder(@NonNull PaymentCardViewModel editCard) {
		return PayExDirections.toPayExCardInfo(editCard);
	}
}
