/*
 * Interface with one method, onComplete, that takes no arguments and returns nothing.
 */
package se.tormevik.washington.numberregistration;

public interface NumberRegistrationCallback {
    void onComplete();
}
