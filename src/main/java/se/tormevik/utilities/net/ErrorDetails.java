/*
 * Immutable, serializable pair of an error message and its details text, set once in the
 * constructor and read through getters.
 */
package se.tormevik.utilities.net;

import java.io.Serializable;

/**
 * Message and message details of an API-reported error.
 */

public class ErrorDetails implements Serializable {

	private String mMessage;
	private String mMessageDetails;

	public ErrorDetails(String mMessage, String mMessageDetails) {
		this.mMessage = mMessage;
		this.mMessageDetails = mMessageDetails;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getMessageDetails() {
		return mMessageDetails;
	}
}
