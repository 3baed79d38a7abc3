package se.tormevik.washington.net

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Info required for connecting to the backend.
 *
 * @property backendUri Base URL of the backend.
 * @property backendKey Backend key.
 * @property backendKeyName Name of the backend key.
 * @property appIdKey App id key.
 * @property appGuidKey App guid key.
 */
@StabilityInferred(parameters = 1)
data class LoginInfo(
    val backendUri: String,
    val backendKey: String,
    val backendKeyName: String,
    val appIdKey: String,
    val appGuidKey: String)
