/*
 * Receives the exceptions and error responses an ApiRequest reports, before its callbacks run.
 */
package se.tormevik.utilities.net;

import androidx.annotation.Nullable;

public interface ErrorReporter<ErrorType> {
    void reportException(@Nullable Throwable e);
    void reportError(int statusCode, @Nullable ErrorType error, @Nullable Object otherFailInfo);
}
