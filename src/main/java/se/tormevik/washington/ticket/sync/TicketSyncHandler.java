/*
 * Declares how a ticket sync is requested and how its outcome is reported: requestSync starts the
 * work, and the SyncCallback set through setSyncCallback receives either the synced ticket and
 * bundle lists or an error with a recoverability flag, each result carrying a SyncType.
 */
package se.tormevik.washington.ticket.sync;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Pair;

import se.tormevik.washington.data.model.BoBBundleResponseDataModel;
import se.tormevik.washington.data.model.purchase.TicketDataModel;
import se.tormevik.washington.ticket.TicketManager;
import se.tormevik.washington.ticket.TicketMetadataPair;
import se.tormevik.washington.view.model.ErrorViewModel;

public interface TicketSyncHandler {
    void requestSync(@NotNull TicketManager ticketManager, @NotNull String accountTokenOld, boolean isRetry, @NotNull SyncType syncType, @Nullable String encodedDOBFullName, boolean isBorrowCheck);

    /**
     * The callback is nullable, so passing null is allowed and detaches any current callback.
     */
    void setSyncCallback(@Nullable SyncCallback syncCallback);

    interface SyncCallback {
        void onSyncCompleted(@NotNull List<TicketDataModel> syncTicketModels, @NotNull List<BoBBundleResponseDataModel> syncBoBBundleResponseModels, boolean isSyncAll, boolean isRetry, @NotNull List<? extends Pair<String, ? extends TicketKind>> updateDataPairs, @Nullable TicketMetadataPair currentSyncedTicket, boolean isCurrentSyncedTicketValid, @NotNull SyncType syncType);
        void onTicketResult(@NotNull ErrorViewModel error, boolean isRecoverable, @NotNull SyncType syncType);
    }
}
