/*
 * Declares self(), which implementations return as a Chainable.
 */
package se.tormevik.washington;

public interface Chainable {
    Chainable self();

}
