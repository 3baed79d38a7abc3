/*
 * Wallet list entry whose type is fixed to NO_TICKETS_SMALL. The final field is set once per
 * instance, getType returns it, and the entry carries no other data.
 */
package se.tormevik.washington.ticket.adapter;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class NoTicketsSmallState extends WalletAdapterData {

    @NonNull
    private final WalletAdapterData.WalletAdapterItemType type = WalletAdapterData.WalletAdapterItemType.NO_TICKETS_SMALL;

    @NonNull
    @Override
    public WalletAdapterData.WalletAdapterItemType getType() {
        return type;
    }
}
