/*
 * Stores headers in a case-insensitive sorted map next to a raw body. Any letter case finds the
 * same entry, and a missing header reads as an empty string rather than null.
 */
package app.http;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class HeaderMap implements Headers {
   private byte[] body;
   private TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

   @Override
   public void putHeader(String key, String value) {
      // A key that differs only in case replaces the stored value, but the map keeps the spelling
      // of the key inserted first.
      this.headers.put(key, value);
   }

   @Override
   public Iterator<String> headerNames() {
      // Names come back in case-insensitive sorted order, and the iterator cannot remove entries.
      return Collections.unmodifiableSet(this.headers.keySet()).iterator();
   }

   @Override
   public byte[] getBody() {
      return this.body;
   }

   @Override
   public boolean hasHeader(String key) {
      return this.headers.containsKey(key);
   }

   @Override
   public void setBody(byte[] value) {
      this.body = value;
   }

   @Override
   public String getHeader(String name) {
      String result = this.headers.get(name);
      return result == null ? "" : result;
   }
}
