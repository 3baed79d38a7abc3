/*
 * Builds the request parameters shared by backend calls: a client GUID and an MD5 hash over the
 * GUID, the device platform and the app's challenge key.
 */
@file:JvmName("RequestParams")

package se.tormevik.washington.net

import se.tormevik.utilities.md5
import se.tormevik.utilities.net.ParamsBuilder
import se.tormevik.washington.data.model.DeviceInfo
import se.tormevik.washington.injection.AppContainer

fun ParamsBuilder.addCommonParams(clientGuid: String?, hashInput: String?, device: DeviceInfo?) {
    put("clientGuid", clientGuid)
    // The hash is built from hashInput, not from clientGuid, so the two values can differ.
    put("hash", computeHash(hashInput, device))
}

fun computeHash(clientGuid: String?, device: DeviceInfo?) : String? {
    val key = AppContainer.challengeKey
    // The parts are joined in this order: GUID, platform, then key. Reordering them changes the
    // hash.
    val payload = clientGuid + device?.platform + String(key)
    return md5(payload)
}

fun buildParams(clientGuid: String, device: DeviceInfo?): LinkedHashMap<String, String?>? =
    ParamsBuilder()
        .put("clientGuid", clientGuid)
        .put("hash", computeHash(clientGuid, device))
        .put("modelName", device?.model)
        .put("appVersion", device?.appVersion)
        .put("deviceId", device?.androidId)
        .build()
