/*
 * Keeps one process-wide map from push category to handler. Registering a second handler for a
 * category replaces the first, and getHandler returns null for unknown categories.
 */
package se.tormevik.washington.push

import se.tormevik.washington.push.handlers.PushHandler

class PushHandlerRegistry {
    companion object {
        private val handlers = mutableMapOf<String, PushHandler>()
        @JvmStatic fun registerHandler(pushMessageHandler: PushHandler) { handlers[pushMessageHandler.category] = pushMessageHandler }
        @JvmStatic fun unregisterHandler(action: String) { handlers.remove(action) }
        @JvmStatic fun getHandler(category: String?) = handlers[category]
    }
}
