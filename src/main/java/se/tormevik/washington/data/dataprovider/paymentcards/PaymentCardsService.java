package se.tormevik.washington.data.dataprovider.paymentcards;

import annotations.NonNull2;
import annotations.Nullable2;

import java.util.List;

import kotlin.coroutines.Continuation;

import se.tormevik.washington.data.model.purchase.PaymentCardModel;

/**
 * Suspend-style API: each call takes a Continuation and returns its result or a suspension marker,
 * hence nullable Object.
 */
public interface PaymentCardsService {
    @Nullable2
    Object checkCard(@NonNull2 String hash, @NonNull2 Continuation<? super Boolean> $completion);

    @Nullable2
    Object getCards(@NonNull2 Continuation<? super List<PaymentCardModel>> $completion);

    /**
     * hash, id and issuer may be null when a card is added.
     */
    @Nullable2
    Object addCard(@NonNull2 String pan, @NonNull2 String expireDate, @NonNull2 String cardholder, @Nullable2 String hash, @Nullable2 String id, @Nullable2 String issuer, @NonNull2 Continuation<? super Boolean> $completion);

    @Nullable2
    Object setCardHidden(@NonNull2 String hash, boolean isHidden, @NonNull2 Continuation<? super Boolean> $completion);

    @Nullable2
    Object renameCard(@NonNull2 String hash, @NonNull2 String name, @NonNull2 Continuation<? super Boolean> $completion);

    @Nullable2
    Object clearCards(@NonNull2 Continuation<? super Boolean> $completion);
}
