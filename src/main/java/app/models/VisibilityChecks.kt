package app.models

/**
 * Whether a cached resource sent by the server changed (it is not marked not-modified).
 */
fun requiresUpdate(inboxInfo: CachedResource?): Boolean =
  inboxInfo != null && (inboxInfo.notModified == null || inboxInfo.notModified == false)
