package se.tormevik.utilities.net;

import androidx.annotation.Nullable;

/**
 * Turns a response body into the result type of a request.
 */
public interface ResponseParser<T> {
    @Nullable
    T parse(String string) throws ResponseParseException;
}
