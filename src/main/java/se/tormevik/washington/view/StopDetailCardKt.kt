/*
 * Extension computing the same value as StopDetailCard's member isTerminalStop, true when either
 * endpoint flag is set.
 */
package se.tormevik.washington.view

val StopDetailCard.isTerminalStop: Boolean
    get() = isStartPoint || isEndPoint
