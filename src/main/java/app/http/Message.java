/*
 * Read-only view of a message's header names, header values and body.
 */
package app.http;

import java.util.Iterator;

public interface Message {
   Iterator<String> headerNames();

   byte[] getBody();

   boolean hasHeader(String name);

   String getHeader(String name);
}
