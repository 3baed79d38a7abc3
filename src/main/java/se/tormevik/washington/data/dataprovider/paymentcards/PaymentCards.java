/*
 * Holds the string names of the NetsCards card table and its columns as constants. Both classes
 * are stateless holders with a private constructor and a single INSTANCE. The $stable fields are
 * Compose stability markers.
 */
package se.tormevik.washington.data.dataprovider.paymentcards;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class PaymentCards {
    public static final int $stable = 0;
    @NotNull
    public static final PaymentCards INSTANCE = new PaymentCards();
    @NotNull
    public static final String NETS_CARDS = "NetsCards";

    private PaymentCards() {
    }

    @StabilityInferred(parameters = 1)
    public static final class CardColumns {
        public static final int $stable = 0;
        @NotNull
        public static final CardColumns INSTANCE = new CardColumns();
        @NotNull
        public static final String EXPIRE_DATE = "expire_date";
        @NotNull
        public static final String HASH = "hash";
        /**
         * Uses the conventional Android _id name rather than plain id.
         */
        @NotNull
        public static final String ID = "_id";
        @NotNull
        public static final String IS_HIDDEN = "is_hidden";
        @NotNull
        public static final String ISSUER = "issuer";
        @NotNull
        public static final String NAME = "name";
        @NotNull
        public static final String PAN = "pan";

        private CardColumns() {
        }
    }
}
