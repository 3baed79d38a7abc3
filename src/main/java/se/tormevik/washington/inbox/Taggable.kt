package se.tormevik.washington.inbox

/**
 * A message that carries the push tag it is followed by.
 */
interface Taggable {
    val tag: String
}
