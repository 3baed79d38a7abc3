package se.tormevik.washington.data.dataprovider.paymentcards;

import androidx.compose.runtime.internal.StabilityInferred;

import annotations.NonNull2;

/**
 * Name constants for the card store; the class is only reachable through INSTANCE.
 */
@StabilityInferred(parameters = 1)
public final class PaymentCards {
    public static final int $stable = 0;
    @NonNull2
    public static final PaymentCards INSTANCE = new PaymentCards();
    @NonNull2
    public static final String NETS_CARDS = "NetsCards";

    private PaymentCards() {
    }

    /**
     * Column names for card rows; ID is "_id", not "id".
     */
    @StabilityInferred(parameters = 1)
    public static final class CardColumns {
        public static final int $stable = 0;
        @NonNull2
        public static final CardColumns INSTANCE = new CardColumns();
        @NonNull2
        public static final String EXPIRE_DATE = "expire_date";
        @NonNull2
        public static final String HASH = "hash";
        @NonNull2
        public static final String ID = "_id";
        @NonNull2
        public static final String IS_HIDDEN = "is_hidden";
        @NonNull2
        public static final String ISSUER = "issuer";
        @NonNull2
        public static final String NAME = "name";
        @NonNull2
        public static final String PAN = "pan";

        private CardColumns() {
        }
    }
}
