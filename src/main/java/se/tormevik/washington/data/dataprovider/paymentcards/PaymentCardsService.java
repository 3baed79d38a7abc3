/*
 * Describes card storage as Kotlin suspend functions seen from Java. Each call takes a
 * Continuation as its last argument and returns Object, which is either the result or the
 * coroutine suspension marker. Most operations address a card by its hash.
 */
package se.tormevik.washington.data.dataprovider.paymentcards;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

import se.tormevik.washington.data.model.purchase.PaymentCardModel;

public interface PaymentCardsService {
    @Nullable
    Object checkCard(@NotNull String hash, @NotNull Continuation<? super Boolean> $completion);

    @Nullable
    Object getCards(@NotNull Continuation<? super List<PaymentCardModel>> $completion);

    /**
     * Only the pan, expiry date and cardholder are required; hash, id and issuer may be null.
     */
    @Nullable
    Object addCard(@NotNull String pan, @NotNull String expireDate, @NotNull String cardholder, @Nullable String hash, @Nullable String id, @Nullable String issuer, @NotNull Continuation<? super Boolean> $completion);

    @Nullable
    Object setCardHidden(@NotNull String hash, boolean isHidden, @NotNull Continuation<? super Boolean> $completion);

    @Nullable
    Object renameCard(@NotNull String hash, @NotNull String name, @NotNull Continuation<? super Boolean> $completion);

    @Nullable
    Object clearCards(@NotNull Continuation<? super Boolean> $completion);
}
