/*
 * Adds write operations for headers and the body to a message.
 */
package app.http;

public interface Headers extends Message {
   void putHeader(String name, String value);

   void setBody(byte[] body);
}
