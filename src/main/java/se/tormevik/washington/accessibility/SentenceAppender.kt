/*
 * Appends a sentence plus ". " only when it is non-null and non-empty.
 */
package se.tormevik.washington.accessibility

fun StringBuilder.appendSentence(sentence: String?) {
    sentence?.apply {
        if(length > 0) {
            this@appendSentence.append(this)
            this@appendSentence.append(". ")
        }
    }
}
