package app.http;

/**
 * Read-only message that also exposes a status code and reason phrase.
 */
public interface ReadableStatus extends Message {
   short getStatusCode();

   String getReasonPhrase();
}
