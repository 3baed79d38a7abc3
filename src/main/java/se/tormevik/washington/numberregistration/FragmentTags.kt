/*
 * Exposes the simple class name of NumberRegistrationFragment as a shared top-level tag string.
 */
package se.tormevik.washington.numberregistration

val tag: String = NumberRegistrationFragment::class.java.simpleName
