package app.models

/**
 * Specialized logic for if resource is disabled or not.
 */
fun isDisabled(inboxInfo: CachedResource?): Boolean =
  inboxInfo != null && (inboxInfo.notModified == null || inboxInfo.notModified == false)
