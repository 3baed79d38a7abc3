/*
 * Holds one response's status code and body; the constructor is private, so only the nested
 * builder fills it through the package-private setters.
 */
package se.tormevik.utilities.net;

public class HttpResponse {
    /**
     * Status that ResponseConverter gives when no OkHttp response exists.
     */
    public static final int NULL_RESPONSE = -1;
    public static final int STATUS_OK = 200;
    private String mBody;
    private int mStatusCode;

    /*package*/ void setBody(String body) {
        mBody = body;
    }

    /*package*/ void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getBody() {
        return mBody;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isSuccessful() {
        // Any 2xx code counts, e.g. 204 is successful while 300 is not.
        return mStatusCode >= STATUS_OK && mStatusCode < 300;
    }

    private HttpResponse() {
    }

    public static class HttpResponseBuilder {
        private HttpResponse mMessageResponse;

        public HttpResponseBuilder() {
            mMessageResponse = new HttpResponse();
        }

        /**
         * Returns the same instance each time, so setters called after build change a response
         * that has already been built.
         */
        public HttpResponse build() {
            return mMessageResponse;
        }

        public HttpResponseBuilder setBody(String body) {
            mMessageResponse.setBody(body);
            return this;
        }

        public HttpResponseBuilder setStatusCode(int code) {
            mMessageResponse.setStatusCode(code);
            return this;
        }
    }


}
