/*
 * Parses a response into SignedTicketData, mapping the JSON onto signedMtb and patterns with a
 * Gson built per call. A syntax error becomes ResponseParseException holding the body, and a null
 * body yields null.
 */
package se.tormevik.washington.ticket.data;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import se.tormevik.utilities.net.ResponseParseException;
import se.tormevik.utilities.net.ResponseParser;

public class SignedTicketDataParser implements ResponseParser<SignedTicketData> {

    @Nullable
    @Override
    public SignedTicketData parse(String responseBody) throws ResponseParseException {
        try {
            Gson parser = new GsonBuilder().disableHtmlEscaping().create();
            return parser.fromJson(responseBody, SignedTicketData.class);
        } catch (JsonSyntaxException e) {
            throw new ResponseParseException("Could not parse aztec and pattern", responseBody);
        }
    }
}
