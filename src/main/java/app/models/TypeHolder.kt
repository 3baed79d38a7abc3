/*
 * Wraps a raw server type string and converts it to a MessageSourceType on each getDeviationType
 * call.
 */
package app.models

import se.tormevik.washington.view.model.MessageSource

class TypeHolder {
    private var type: String? = null
    fun getDeviationType(): MessageSource.MessageSourceType {
        return MessageSource.MessageSourceType.getTypeFromServerValue(type)
    }
}
