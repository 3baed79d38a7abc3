/*
 * Header map with a settable status code and reason phrase. No constructor sets them, so until
 * assigned they read as 0 and null.
 */
package app.http;

public class StatusLineImpl extends HeaderMap implements WritableStatus {
   private short statusCode;
   private String reasonPhrase;

   @Override
   public short getStatusCode() {
      return this.statusCode;
   }

   @Override
   public String getReasonPhrase() {
      return this.reasonPhrase;
   }

   @Override
   public void setStatusCode(short statusCode) {
      this.statusCode = statusCode;
   }

   @Override
   public void setReasonPhrase(String reasonPhrase) {
      this.reasonPhrase = reasonPhrase;
   }
}
