/*
 * Receives ticket refresh events: a refresh request flagged by user origin, cache use and sync
 * type; completion; a load result with an optional error model; a message; cancellation; and a
 * failure tag.
 */
package se.tormevik.washington.ticket;

import androidx.annotation.Nullable;

import se.tormevik.washington.ticket.sync.SyncType;
import se.tormevik.washington.view.model.ErrorViewModel;

public interface TicketListener {
    void onRefresh(boolean calledFromUser,
                   boolean cachedCall,
                   final SyncType syncType);

    void onCompleted();

    void onTicketLoaded(@Nullable ErrorViewModel errorViewModel,
                        boolean preventSidePollution,
                        final SyncType syncType);

    void onMessage(String message);

    void onCancelled();

    void onFailure(String tag);
}
