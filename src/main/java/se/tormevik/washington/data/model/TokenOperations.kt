/*
 * Holds a token string and a list of links, both starting empty; the custom accessors only read
 * and write the backing field.
 */
package se.tormevik.washington.data.model

class TokenOperations : BaseResultDataModel() {
    var token: String = ""
        get() = field
        set(value) {
            field = value
        }

    var operations: List<Link> = emptyList()
        get() = field
        set(value) {
            field = value
        }
}
