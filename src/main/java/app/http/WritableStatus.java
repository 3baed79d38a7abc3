/*
 * Writable message whose status code and reason phrase can also be assigned.
 */
package app.http;

public interface WritableStatus extends Headers, ReadableStatus {
   void setStatusCode(short statusCode);

   void setReasonPhrase(String reasonPhrase);
}
