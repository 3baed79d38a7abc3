/*
 * Declares two argument-less callbacks, reset and execute, whose behavior implementers supply.
 */
package se.tormevik.washington.net.result;

public interface ResettableResultListener<T, S> {
    void reset();
    void execute();
}
