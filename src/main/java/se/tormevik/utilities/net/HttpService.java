/*
 * Abstracts HTTP calls by verb. Each call takes a URL, optional ordered request parameters and
 * headers, and a request object, and post, put and delete also take an optional body. Each returns
 * an HttpResponse or throws IOException, and cancelAll takes a label to cancel calls by.
 */
package se.tormevik.utilities.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.LinkedHashMap;

public interface HttpService {
	@NonNull
	HttpResponse get(String url, @Nullable final LinkedHashMap<String, String> requestParams, @Nullable final LinkedHashMap<String, String> headers, final Object requestObject) throws IOException;
	HttpResponse post(String url, @Nullable LinkedHashMap<String, String> requestParams, @Nullable String body, @Nullable LinkedHashMap<String, String> headers, final Object requestObject) throws IOException;
	HttpResponse put(String url, @Nullable LinkedHashMap<String, String> requestParams, @Nullable String body, @Nullable LinkedHashMap<String, String> headers, final Object requestObject) throws IOException;
	HttpResponse delete(String url, @Nullable LinkedHashMap<String, String> requestParams, @Nullable String body, @Nullable LinkedHashMap<String, String> headers, final Object requestObject) throws IOException;

	void cancelAll(Object label);
}
