package parse;

import androidx.annotation.NonNull;

import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.washington.data.model.ErrorData;

/**
 * Turns the error a server reported into the message and details shown to the user: the title and
 * body of its first message.
 */
public final class ErrorDetailsFactory {
    private ErrorDetailsFactory() {
    }

    @NonNull
    public static ErrorDetails fromErrorData(@NonNull ErrorData error) {
        return new ErrorDetails(error.getErrorTitle(), error.getMessageDetail());
    }
}
