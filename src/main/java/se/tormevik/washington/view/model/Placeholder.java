/*
 * Final class with no members, holding no data or behaviour.
 */
package se.tormevik.washington.view.model;

public final class Placeholder {}
