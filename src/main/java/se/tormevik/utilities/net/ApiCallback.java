package se.tormevik.utilities.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the result of an API call.
 */
public interface ApiCallback {

	/**
	 * Called when API call is successful.
	 *
	 * @param response the deserialized object of API response
	 */
	void onSuccess(@NonNull Object response);

	/**
	 * Called when API call has failed.
	 *
	 * @param errorType the error type
	 * @param errorMessage specified error/exception
	 * @param httpStatus the HTTP status code
	 */
	void onError(@NonNull String errorType, @NonNull Throwable errorMessage, @Nullable Integer httpStatus);
}
