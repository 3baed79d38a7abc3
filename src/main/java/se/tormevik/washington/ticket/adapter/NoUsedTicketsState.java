/*
 * Wallet list entry whose type is fixed to NO_USED_TICKETS. The final field is set once per
 * instance, getType returns it, and the entry carries no other data.
 */
package se.tormevik.washington.ticket.adapter;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class NoUsedTicketsState extends WalletAdapterData {

    @NonNull
    private final WalletAdapterData.WalletAdapterItemType type = WalletAdapterData.WalletAdapterItemType.NO_USED_TICKETS;

    @NonNull
    @Override
    public WalletAdapterData.WalletAdapterItemType getType() {
        return type;
    }
}
