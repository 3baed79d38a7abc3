/*
 * Declares the storage operations for tickets: the device key payload, loaned tickets and their
 * ids, the active ticket metadata pair, purchase records and per-ticket viewed states, plus clear
 * and close. Most parameters are @Nullable, so implementations must accept null arguments, while
 * both list getters promise a non-null result.
 */
package se.tormevik.washington.ticket.storage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import se.tormevik.washington.data.model.purchase.TicketDataModel;
import se.tormevik.washington.ticket.data.DeviceKey;
import se.tormevik.washington.ticket.data.LoanedTicket;
import se.tormevik.washington.ticket.TicketMetadataPair;
import se.tormevik.washington.ticket.TicketViewedState;

public interface TicketStorage {
    /**
     * The ticket payload is read and written as a DeviceKey, so this getter pairs with
     * storeTicketPayload.
     */
    @Nullable DeviceKey getTicketPayload();
    boolean storeTicketPayload(@Nullable DeviceKey ticketPayload);
    boolean saveTicket(@Nullable LoanedTicket ticket);
    @Nullable TicketMetadataPair getActiveTicket();
    boolean updateActiveTicket(@Nullable TicketMetadataPair metadataPair);
    boolean containsTicketId(@Nullable String id);
    void removeTicketIds(@Nullable List<String> ids);
    boolean removeTicket(@Nullable String id);
    boolean deleteTicket(@Nullable LoanedTicket ticket);
    @NotNull List<String> getTicketIds();
    @NotNull List<TicketDataModel> getPurchases();
    void setPurchases(@NotNull List<TicketDataModel> purchases);
    void addPurchase(@Nullable TicketDataModel purchase);
    void saveTicketItems(@Nullable List<TicketViewedState> ticketViewedStateList);
    void clear();
    void close();
}
