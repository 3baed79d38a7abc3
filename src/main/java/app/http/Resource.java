/*
 * Header map with a descriptor that starts as "*" and accepts any non-null replacement;
 * setDescriptor rejects null with IllegalArgumentException and leaves the old value in place.
 */
package app.http;

public class Resource extends HeaderMap implements MutableDescriptor {
   private String descriptor = "*";

   @Override
   public String getDescriptor() {
      return this.descriptor;
   }

   @Override
   public void setDescriptor(String descriptor) {
      if (descriptor == null) {
         throw new IllegalArgumentException("http resource descriptor must not be null");
      } else {
         this.descriptor = descriptor;
      }
   }
}
