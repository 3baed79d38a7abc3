/*
 * Wraps one HTTP call to an API as a CallbackCallable that reports its outcome through callbacks
 * rather than through a return value. The constructors store the URL, parameters, body, parser,
 * dispatcher and method. execute() then merges headers, logs the request, sends it through the
 * HttpService call matching the method, logs the response and parses its body. A domain error from
 * getDomainError, and then any status other than 200, go to notifyError; otherwise notifySuccess
 * gets the parsed result. Parse failures go to onExecutionError, while dispatch exceptions are
 * reported to GlobalNetworkCallbacks and rethrown.
 */
package se.tormevik.utilities.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;

//Wraps a request to an API.
public class ApiRequest<ResultType, ErrorType> extends CallbackCallable<ResultType, ErrorType> {
    private static final String TAG = "c0";
    /**
     * A fresh object per request; every dispatch carries it as its tag, so cancel() stops only
     * this request's calls.
     */
    private final Object mCancelTag = new Object();
    @Nullable
    private ErrorReporter<ErrorType> mErrorReporter;
    private HttpService mMessageDispatcher;
    private ResponseParser<ResultType> mResultParser;
    private ApiRequestUrl mUrl;
    private LinkedHashMap<String, String> mHeaderParams;
    private LinkedHashMap<String, String> mQueryParams;
    private String mJsonBody;
    private RequestMethod mMethod;
    private HttpResponse mRawResponse;
    /**
     * setHeaders replaces the stored map; execute reads it once and works on a copy, so the stored
     * map is never changed by execute.
     */
    private AtomicReference<LinkedHashMap<String, String>> mHeadersRef = new AtomicReference<>();
    /**
     * Created in the constructor, so its stack trace records where this request was built;
     * getStackTraceAtCreate returns it.
     */
    private final Exception mExceptionForStacktraceAtCreate;

    public enum RequestMethod {
        GET, POST, PUT, DELETE
    }

    //@param url The URL to connect to.
    //@param queryParams Query params, appended to the URL.
    //@param jsonBody The request body.
    //@param requestObject Passed on to the callback handling.
    //@param resultParser A parser to use to transform the response body to Object
    //@param messageDispatcher The dispatcher used to perform the HTTP request.
    //@param method The method to use, for instance GET
    //@param headers HTTP headers
    public ApiRequest(@NonNull ApiRequestUrl url, @Nullable LinkedHashMap<String, String> queryParams,
                      @Nullable String jsonBody, @Nullable ResponseCallback<ResultType, ErrorType> callback,
                      @NonNull ResponseParser<ResultType> resultParser,
                      @NonNull HttpService messageDispatcher,
                      @Nullable Object requestObject, RequestMethod method,
                      @Nullable LinkedHashMap<String, String> headers, @Nullable ErrorReporter<ErrorType> errorReporter) {
        super(callback, requestObject);
        // This constructor passes null header params, so only the headers map supplies request
        // headers.
        initialize(url, null, queryParams, jsonBody, resultParser, messageDispatcher, method, headers, errorReporter);
        mExceptionForStacktraceAtCreate = new Exception();
    }

    /**
     * Appends each query param in insertion order, e.g. {a=1, b=2} gives ' With params: [a=1]
     * [b=2]'; a null map adds nothing, and an empty one adds only the label.
     */
    private void appendQueryParams(StringBuilder b) {
        if (mQueryParams != null) {
            b.append(" With params:");
            for (Map.Entry<String, String> entry : mQueryParams.entrySet()) {
                b.append(" [").append(entry.getKey()).append("=").append(entry.getValue()).append("]");
            }
        }
    }

    private String buildResponseLog(HttpResponse response) {
        StringBuilder builder = new StringBuilder();
        builder.append("Response from ").append(mMethod.toString()).append(" request to ").append(mUrl);
        appendQueryParams(builder);
        if (response != null && response.getBody() != null) {
            // CRLF pairs are replaced by spaces so the body stays on one log line.
            String body = response.getBody() != null ? response.getBody().replaceAll("\r\n", " ") : "null";
            builder.append("\nStatus code: ").append(response.getStatusCode()).append(" Body: ").append(body);
        } else {
            builder.append("null");
        }

        return builder.toString();
    }

    private void initialize(@NonNull ApiRequestUrl url,
                            LinkedHashMap<String, String> headerParams, LinkedHashMap<String, String> queryParams,
                            @Nullable String jsonBody, @NonNull ResponseParser<ResultType> resultParser,
                            @NonNull HttpService messageDispatcher, RequestMethod method,
                            @Nullable LinkedHashMap<String, String> headers, @Nullable ErrorReporter<ErrorType> errorReporter) {
        mUrl = url;
        mHeaderParams = headerParams;
        mQueryParams = queryParams;
        mMessageDispatcher = messageDispatcher;
        mResultParser = resultParser;
        mMethod = method;
        mJsonBody = jsonBody;
        // Base headers go into the shared reference and headerParams into a plain field; execute
        // merges them, with headerParams winning on equal keys.
        mHeadersRef.set(headers);
        mErrorReporter = errorReporter;
    }

    private void logRequest(LinkedHashMap<String, String> headers) {
        StringBuilder builder = new StringBuilder();
        // The headers printed here are the merged map built by execute.
        builder.append("Dispatching ").append(mMethod.toString()).append(" request to ").append(mUrl).append(" With headers ").append(headers.toString());
        appendQueryParams(builder);
        // The body is logged only when AppUtils does not treat it as empty.
        if (!AppUtils.isEmptyString(mJsonBody)) {
            builder.append("body: ").append(mJsonBody);
        }

        Logger.verbose(TAG, builder.toString());
    }

    @Override
    public void cancel() {
        // Marks this callable cancelled through the superclass, then asks the dispatcher to cancel
        // running calls carrying this request's tag.
        super.cancel();
        if (mCancelTag != null) {
            mMessageDispatcher.cancelAll(mCancelTag);
        }
    }

    @Override
    public Object execute() throws Exception {
        LinkedHashMap<String, String> storedHeaders = mHeadersRef.get();
        // Works on a copy so headerParams never alter the stored map; e.g. stored {A=1} with
        // params {A=2, B=3} gives {A=2, B=3}.
        LinkedHashMap<String, String> headers = storedHeaders != null ? new LinkedHashMap<>(storedHeaders) : new LinkedHashMap<>();
        if (mHeaderParams != null) {
            headers.putAll(mHeaderParams);
        }

        // Logging happens before the cancel check, so a request cancelled at this point is still
        // logged.
        logRequest(headers);

        // A request cancelled before dispatch returns null here without sending anything or
        // calling any notify method.
        if (isCancelled()) {
            return null;
        }

        String url = mUrl.toString();

        HttpResponse response = null;
        try {
            // Only DELETE, POST and PUT send mJsonBody; GET sends just the query params and
            // headers.
            switch (mMethod) {
                case DELETE:
                    response = mMessageDispatcher.delete(url, mQueryParams, mJsonBody, headers, mCancelTag);
                    break;
                case GET:
                    response = mMessageDispatcher.get(url, mQueryParams, headers, mCancelTag);
                    break;
                case POST:
                    response = mMessageDispatcher.post(url, mQueryParams, mJsonBody, headers, mCancelTag);
                    break;
                case PUT:
                    response = mMessageDispatcher.put(url, mQueryParams, mJsonBody, headers, mCancelTag);
                    break;
            }
        } catch (Exception e) {
            // A dispatch failure is reported with no status code and then rethrown, so no notify
            // method runs and the caller of execute gets the exception.
            GlobalNetworkCallbacks.notifyError(url, e, null);
            throw e;
        }


        String responseToLog = buildResponseLog(response);
        Logger.verbose(TAG, responseToLog);
        // Kept so toString can print the last status and body.
        mRawResponse = response;

        try {
            // The body is parsed whatever the status code, so an error body that parses can still
            // yield a domain error.
            ResultType apiReponse = mResultParser.parse(response.getBody());
            ErrorType error = getDomainError(apiReponse);

            // A domain error takes priority over the HTTP status: it is reported with status 200
            // and this request as the extra info, whatever code the server sent.
            if (error != null) {
                notifyError(HttpResponse.STATUS_OK, error, this);
            } else if (response.getStatusCode() == HttpResponse.STATUS_OK) {
                notifySuccess(apiReponse);
            } else {
                // A non-200 response with no domain error is reported with its real code and no
                // error object, then audited together with the raw body.
                notifyError(response.getStatusCode(), null, null);
                Logger.audit(TAG, "Error response without error message, status code: " + response.getStatusCode() + " body: " + response.getBody() );
            }

        } catch (ApiResponseParseException e) {
            // This parse failure also reaches the global network callbacks, with the response
            // status code, before going to onExecutionError.
            GlobalNetworkCallbacks.notifyError(url, e, response.getStatusCode());
            onExecutionError(e);
        } catch (ResponseParseException e) {
            // Other parse failures go to onExecutionError and send the full response log plus the
            // exception message to the backend logger.
            onExecutionError(e);
            String errorTitle = "Klient kunde inte parse:a svar";
            String errorText = responseToLog + "\nException: " + e.getMessage();
            Logger.getBackendLogger().logError(errorTitle, errorText);
        }

        // Every path that does not throw returns null; results reach callers only through the
        // notify methods.
        return null;
    }

    @Override
    public void onCertificateError(@NonNull se.tormevik.utilities.net.ErrorType error, Throwable e) {
        // Only the throwable's class name is recorded in analytics, not its message.
        Logger.analytics(TAG, "onCertificateError " + error + " throwable type: " + e.getClass().getSimpleName());
        super.onCertificateError(error, e);
    }

    @Override
    public void onExecutionError(Throwable e) {
        Logger.analytics(TAG, "onExecutionError throwable type: " + e.getClass().getSimpleName());
        // The reporter is optional; when set, it sees the exception before the superclass handles
        // it.
        if (mErrorReporter != null) {
            mErrorReporter.reportException(e);
        }

        super.onExecutionError(e);
    }

    @Override
    public void onNetworkError(@NonNull se.tormevik.utilities.net.ErrorType error, Throwable t) {
        Logger.analytics(TAG, "onNetworkError " + error + " throwable type: " + t.getClass().getSimpleName());
        super.onNetworkError(error, t);
    }

    @Override
    protected void notifyError(int statusCode, ErrorType error, Object otherFailInfo) {
        // Logs and reports every error, then passes it on to the superclass unchanged.
        Logger.analytics(TAG, "onError code: " + statusCode + " request: " + otherFailInfo );
        if (mErrorReporter != null) {
            mErrorReporter.reportError(statusCode, error, otherFailInfo);
        }
        super.notifyError(statusCode, error, otherFailInfo);
    }

    public Exception getStackTraceAtCreate() {
        return mExceptionForStacktraceAtCreate;
    }

    /**
     * Affects the next execute; null leaves only headerParams as request headers.
     */
    public void setHeaders(@Nullable LinkedHashMap<String, String> headers) {
        mHeadersRef.set(headers);
    }

    @Override
    public String toString() {
        // Starts with TAG, then the method, URL and params, plus the status and body of the last
        // response when execute has stored one.
        StringBuilder builder = new StringBuilder(TAG).append(" ");
        builder.append(mMethod).append(" ").append(mUrl);
        appendQueryParams(builder);

        if (mRawResponse != null) {
            builder.append(" response: ").append(mRawResponse.getStatusCode()).append(" ").append(mRawResponse.getBody());
        }

        return builder.toString();
    }

    /**
     * Same as the first constructor but also takes headerParams, which are merged over headers
     * when execute runs.
     */
    public ApiRequest(@NonNull ApiRequestUrl url, @Nullable LinkedHashMap<String, String> headerParams,
                      @Nullable LinkedHashMap<String, String> queryParams, @Nullable String jsonBody,
                      @Nullable ResponseCallback<ResultType, ErrorType> callback,
                      @NonNull ResponseParser<ResultType> resultParser,
                      @NonNull HttpService messageDispatcher,
                      @Nullable Object requestObject, RequestMethod method,
                      @Nullable LinkedHashMap<String, String> headers, @Nullable ErrorReporter<ErrorType> errorReporter) {
        super(callback, requestObject);
        initialize(url, headerParams, queryParams, jsonBody, resultParser, messageDispatcher, method, headers, errorReporter);
        mExceptionForStacktraceAtCreate = new Exception();
    }
}
