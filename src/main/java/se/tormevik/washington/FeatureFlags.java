/*
 * Compile-time boolean constants; interface fields are implicitly public, static and final.
 */
package se.tormevik.washington;

public interface FeatureFlags {
  boolean flagA = false;
  boolean flagB = false;
  boolean flagC = false;
  boolean flagD = true;
}
