/*
 * Converts CaseInsensitiveId to and from JSON strings for Gson. A JSON null reads as null, and a
 * null id, or one whose toString gives null, is written as JSON null.
 */
package se.tormevik.washington;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CaseInsensitiveIdTypeAdapter extends TypeAdapter<CaseInsensitiveId> {
    @Override
    public CaseInsensitiveId read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed before returning, or the reader stays positioned on
            // it.
            in.nextNull();
            return null;
        }

        // nextString also accepts a JSON number and returns its text. Any other token makes it
        // throw.
        String id = in.nextString();

        return new CaseInsensitiveId(id);
    }

    @Override
    public void write(JsonWriter out, CaseInsensitiveId caseInsensitiveId) throws IOException {
        String id = caseInsensitiveId == null ? null : caseInsensitiveId.toString();

        if (id == null) {
            out.nullValue();
        } else {
            out.value(id);
        }
    }

}
