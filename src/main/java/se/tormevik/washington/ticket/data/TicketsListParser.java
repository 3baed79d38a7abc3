/*
 * Parses a response into TicketsList using a Gson instance created per call. A JsonSyntaxException
 * becomes ResponseParseException with the raw body, and a null body gives null.
 */
package se.tormevik.washington.ticket.data;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import se.tormevik.utilities.net.ResponseParseException;
import se.tormevik.utilities.net.ResponseParser;

public class TicketsListParser implements ResponseParser<TicketsList> {

    @Nullable
    @Override
    public TicketsList parse(String responseBody) throws ResponseParseException {
        try {
            Gson parser = new GsonBuilder().disableHtmlEscaping().create();
            return parser.fromJson(responseBody, TicketsList.class);
        } catch (JsonSyntaxException e) {
            throw new ResponseParseException("Could not parse TicketsList", responseBody);
        }
    }
}
