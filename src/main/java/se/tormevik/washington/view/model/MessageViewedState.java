/*
 * Empty marker interface that lets viewed-state types share one type.
 */
package se.tormevik.washington.view.model;

public interface MessageViewedState {}
