/*
 * A mutable pair of title and body text for a message dialog.
 */
package se.tormevik.washington.data.model

data class MessageDialogDataModel(var title: String, var body:String) {
    override fun toString(): String {
        return "MessageDialogDataModel(title=$title, body=$body)"
    }
}
