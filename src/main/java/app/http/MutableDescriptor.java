/*
 * Combines writable headers and body with a replaceable descriptor.
 */
package app.http;

public interface MutableDescriptor extends Headers, Descriptor {
   void setDescriptor(String desc);
}
