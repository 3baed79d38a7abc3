package se.tormevik.washington.net

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Info required for connecting to the backend.
 *
 * @property backendUriValue Base URL of the backend.
 * @property backendKeyValue Backend key.
 * @property backendKeyNameValue Name of the backend key.
 * @property appId App id key.
 * @property appGuid App guid key.
 */
@StabilityInferred(parameters = 1)
data class LoginInfo(
    val backendUriValue: String,
    val backendKeyValue: String,
    val backendKeyNameValue: String,
    val appId: String,
    val appGuid: String)
