/*
 * Implements HttpService on an OkHttp client. Each verb method funnels into executeRequest, which
 * adds query params to the URL, picks the body and media type for the verb, and adds the headers
 * and cancel tag. It then runs the call on the current thread and converts the OkHttp response
 * into an HttpResponse. cancelAll scans the client's running calls for a matching tag. The
 * reserved 'body' query key never reaches the URL, and for POST it switches the request to a
 * form-encoded body.
 */
package se.tormevik.utilities.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkHttpMessageDispatcher implements HttpService {
    /**
     * Reserved query key: it is never added to the URL, and for POST it turns the request into a
     * form-encoded one.
     */
    public static final String BODY_PARAM_KEY = "body";

    public OkHttpMessageDispatcher(okhttp3.OkHttpClient client) {
        mClient = client;
    }

    private final okhttp3.OkHttpClient mClient;

    private HttpResponse executeRequest(String url, @Nullable LinkedHashMap<String, String> queryParams, @Nullable String jsonBody, @Nullable LinkedHashMap<String, String> headers, @Nullable Object cancelTag, HttpVerb verb) throws IOException {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL before any call is made.
        okhttp3.HttpUrl.Builder urlBuilder = okhttp3.HttpUrl.get(url).newBuilder();

        // A null body becomes empty, so POST, PUT and DELETE always send a JSON-typed body, empty
        // if none was given.
        if (jsonBody == null) {
            jsonBody = "";
        }

        if (queryParams != null && queryParams.size() > 0) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                // Skips the reserved key; every other param is URL-encoded by the builder and
                // appended in map order.
                if (!param.getKey().equals(BODY_PARAM_KEY)) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        okhttp3.HttpUrl urlForRequest = urlBuilder.build();

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(urlForRequest);
        if (cancelTag != null) {
            // The tag is what cancelAll compares against.
            requestBuilder.tag(cancelTag);
        }
        // GET sets no method, so the OkHttp builder's default of GET applies.
        if (verb == HttpVerb.Post) {
            // It contains 'body' key in it's query params hence it's a 'x-www-form-urlencoded' type request
            if (queryParams != null && queryParams.containsKey(BODY_PARAM_KEY)) {

                // The form body is '=' followed by the value, e.g. body 'abc' sends '=abc';
                // jsonBody is ignored in this branch.
                requestBuilder.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/x-www-form-urlencoded"), "=" + queryParams.get("body")));
            } else {
                // Otherwise it's a application/json request
                requestBuilder.post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonBody));
            }

        } else if (verb == HttpVerb.Put) {
            requestBuilder.put(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonBody));
        } else if (verb == HttpVerb.Delete) {
            requestBuilder.delete(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonBody));
        }

        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        okhttp3.Request request = requestBuilder.build();
        okhttp3.Call call = mClient.newCall(request);

        // execute() blocks until the response arrives; an IOException, including one from a
        // cancelled call, propagates to the caller.
        return ResponseConverter.convertResponse(call.execute());
    }

    @Override
    public void cancelAll(Object cancelTag) {
        // Synchronizing on the client makes concurrent cancelAll calls run one at a time.
        synchronized (mClient) {
            for (okhttp3.Call call : mClient.dispatcher().runningCalls()) {
                // cancelTag must be non-null, since equals is called on it.
                if (cancelTag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    @Override
    public HttpResponse put(String url, @Nullable LinkedHashMap<String, String> queryParams, @Nullable String jsonBody,
                            @Nullable LinkedHashMap<String, String> headers, Object cancelTag) throws IOException {
        return executeRequest(url, queryParams, jsonBody, headers, cancelTag, HttpVerb.Put);
    }

    @Override
    public HttpResponse delete(String url, @Nullable LinkedHashMap<String, String> queryParams, @Nullable String jsonBody,
                               @Nullable LinkedHashMap<String, String> headers, Object cancelTag) throws IOException {
        return executeRequest(url, queryParams, jsonBody, headers, cancelTag, HttpVerb.Delete);
    }

    @Override
    public HttpResponse post(String url, LinkedHashMap<String, String> queryParams, @Nullable String jsonBody, @Nullable LinkedHashMap<String, String> headers, @Nullable Object cancelTag) throws IOException {
        return executeRequest(url, queryParams, jsonBody, headers, cancelTag, HttpVerb.Post);
    }

    @NonNull
    @Override
    public HttpResponse get(String serviceName, @Nullable LinkedHashMap<String, String> queryParams, @Nullable LinkedHashMap<String, String> headers, @Nullable Object cancelTag) throws IOException {
        // GET passes a null body, so the body branches in executeRequest are skipped.
        return executeRequest(serviceName, queryParams, null, headers, cancelTag, HttpVerb.Get);
    }

    public static class ResponseConverter {
        @NonNull
        public static HttpResponse convertResponse(@Nullable okhttp3.Response response) throws IOException {
            // A null response maps to NULL_RESPONSE with an empty body; otherwise the body is read
            // fully into a string.
            if (response == null) {
                return new HttpResponse.HttpResponseBuilder()
                        .setBody("")
                        .setStatusCode(HttpResponse.NULL_RESPONSE)
                        .build();
            } else {
                okhttp3.ResponseBody body = response.body();

                String bodyRaw = "";
                try {
                    if (body != null) {
                        bodyRaw = body.string();
                    }
                } finally {
                    // Closing in finally releases the body even when reading it throws; a missing
                    // body leaves the string empty.
                    if (body != null) {
                        body.close();
                    }
                }

                return new HttpResponse.HttpResponseBuilder()
                        .setBody(bodyRaw)
                        .setStatusCode(response.code())
                        .build();
            }
        }
    }

    private enum HttpVerb {
        Get, Put, Post, Delete
    }
}
