/*
 * Builds the navigation action that opens the payment card info screen with a card attached.
 * toPayExCardInfo wraps the card in an ActionGlobalPayExCardInfoFragment. That object keeps the
 * card in an untyped map under the key "card" and hands it to the navigator as a Bundle through
 * getArguments, together with a fixed action id. Equality and hashing cover both the card and the
 * action id, so two actions for equal cards compare equal.
 */
package se.tormevik.washington.payex;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.model.PaymentCardViewModel;

/**
 * Defines PayExDirections module navigation.
 *
 * This class is related to {@link R}.
 */
public class PayExDirections {

    private PayExDirections() {
        // Hide constructor in utils class
    }

    @NonNull
    public static PayExDirections.ActionGlobalPayExCardInfoFragment toPayExCardInfo(@NonNull PaymentCardViewModel card) {
        // The private constructor rejects a null card with IllegalArgumentException, so every
        // action built here carries a card.
        return new PayExDirections.ActionGlobalPayExCardInfoFragment(
                card
        );
    }

    public static class ActionGlobalPayExCardInfoFragment implements NavDirections {

        /**
         * Raw map keyed by argument name. Only the "card" key is used, and both the constructor
         * and setCard reject null, so the key is always present once the object is built.
         */
        private final HashMap arguments = new HashMap();

        @NonNull
        public PaymentCardViewModel getCard() {
            return (PaymentCardViewModel) this.arguments.get("card");
        }

        @NonNull
        public PayExDirections.ActionGlobalPayExCardInfoFragment setCard(@NonNull PaymentCardViewModel card) {
            // The @NonNull annotation is not enforced at runtime, so this explicit check is what
            // keeps a null card out of the map.
            if (card == null) {
                throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("card", card);
                return this;
            }
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                ActionGlobalPayExCardInfoFragment that = (ActionGlobalPayExCardInfoFragment) object;
                // An action with a card never equals one without. After that, cards are compared
                // with equals, and two nulls count as a match.
                if (this.arguments.containsKey("card") != that.arguments.containsKey("card")) {
                    return false;
                } else {
                    if (this.getCard() != null) {
                        if (!this.getCard().equals(that.getCard())) {
                            return false;
                        }
                    } else if (that.getCard() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        public int getActionId() {
            return R.id.action_global_payExCardInfoFragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle result = new Bundle();
            if (this.arguments.containsKey("card")) {
                PaymentCardViewModel card = (PaymentCardViewModel) this.arguments.get("card");
                // The class checks choose the Bundle method. A Parcelable card type uses
                // putParcelable, otherwise Serializable is tried, and a type implementing neither
                // throws UnsupportedOperationException. A null card also goes through
                // putParcelable.
                if (Parcelable.class.isAssignableFrom(PaymentCardViewModel.class) || card == null) {
                    result.putParcelable("card", Parcelable.class.cast(card));
                } else {
                    if (!Serializable.class.isAssignableFrom(PaymentCardViewModel.class)) {
                        throw new UnsupportedOperationException(PaymentCardViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    result.putSerializable("card", Serializable.class.cast(card));
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Standard 31-multiplier combine: with card hash h and action id a the result is 31 *
            // (31 + h) + a, so h = 0 gives 961 + a.
            result = 31 * result + (this.getCard() != null ? this.getCard().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionGlobalPayExCardInfoFragment(actionId="
                    + this.getActionId() + "){"
                    + "card=" + this.getCard()
                    + "}";
        }

        private ActionGlobalPayExCardInfoFragment(@NonNull PaymentCardViewModel card) {
            if (card == null) {
                throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("card", card);
            }
        }
    }
}
