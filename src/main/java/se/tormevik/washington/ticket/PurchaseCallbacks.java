/*
 * Declares the callbacks for a purchase flow: start, success, failure and close, plus one that
 * receives a non-null PurchasedTicketModel.
 */
package se.tormevik.washington.ticket;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.view.model.PurchasedTicketModel;

public interface PurchaseCallbacks
{
    void onStart();

    void onSuccess();

    void onFailure();

    void onPurchased(@NotNull final PurchasedTicketModel addedAddonModel);

    void onClose();
}
