/*
 * A sealed base type with no members; any subclasses must stay in this package.
 */
package se.tormevik.washington.view.model

sealed class ModelStabilityHolder
