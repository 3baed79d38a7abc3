package se.tormevik.washington.net

import se.tormevik.utilities.md5
import se.tormevik.utilities.net.ParamsBuilder
import se.tormevik.washington.data.model.DeviceInfo
import se.tormevik.washington.injection.AppContainer

fun ParamsBuilder.addCommonParams(clientGuid: String?, hashInput: String?, device: DeviceInfo?) {
    add("clientGuid", clientGuid)
    // The hash is computed from hashInput, not from clientGuid, so the two may differ.
    add("hash", computeHash(hashInput, device))
}

fun computeHash(clientGuid: String?, device: DeviceInfo?) : String? {
    val key = AppContainer.challengeKey
    // Null parts are concatenated as the text "null", so a missing device still yields a hash.
    val payload = clientGuid + device?.platform + String(key)
    return payload.md5()
}

/**
 * ParamsBuilder keeps insertion order, so parameters are emitted in the order added.
 */
fun buildParams(clientGuid: String, device: DeviceInfo?): LinkedHashMap<String, String?>? =
    ParamsBuilder()
        .add("clientGuid", clientGuid)
        .add("hash", computeHash(clientGuid, device))
        .add("modelName", device?.model)
        .add("appVersion", device?.appVersion)
        .add("deviceId", device?.androidId)
        .build()
