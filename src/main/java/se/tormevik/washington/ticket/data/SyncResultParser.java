/*
 * Reads a sync response into TicketSyncResult with a fresh Gson on each call. Only
 * JsonSyntaxException is wrapped into ResponseParseException with the raw body, and other runtime
 * exceptions propagate.
 */
package se.tormevik.washington.ticket.data;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import se.tormevik.utilities.net.ResponseParseException;
import se.tormevik.utilities.net.ResponseParser;

public class SyncResultParser implements ResponseParser<TicketSyncResult> {

    @Nullable
    @Override
    public TicketSyncResult parse(String responseBody) throws ResponseParseException {
        try {
            Gson parser = new GsonBuilder().disableHtmlEscaping().create();
            return parser.fromJson(responseBody, TicketSyncResult.class);
        } catch (JsonSyntaxException e) {
            throw new ResponseParseException("Could not parse sync result", responseBody);
        }
    }
}
