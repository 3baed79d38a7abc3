/*
 * Parses a device key response into a DeviceKey, using a Gson instance built on each call. Only
 * JsonSyntaxException is turned into ResponseParseException, which carries the raw body. A null
 * body yields null.
 */
package se.tormevik.washington.ticket.data;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import se.tormevik.utilities.net.ResponseParseException;
import se.tormevik.utilities.net.ResponseParser;

public class DeviceKeyParser implements ResponseParser<DeviceKey> {

    @Nullable
    @Override
    public DeviceKey parse(String responseBody) throws ResponseParseException {
        try {
            Gson parser = new GsonBuilder().disableHtmlEscaping().create();
            return parser.fromJson(responseBody, DeviceKey.class);
        } catch (JsonSyntaxException e) {
            throw new ResponseParseException("Could not parse device key data model", responseBody);
        }
    }
}
