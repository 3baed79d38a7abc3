/*
 * Adds a string descriptor to the read-only message view.
 */
package app.http;

public interface Descriptor extends Message {
   String getDescriptor();
}
