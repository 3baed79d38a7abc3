/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text from
 * AppUtils.toHexString.
 */
@file:JvmName("Md5Kt")

package se.tormevik.utilities

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun  md5(value: String): kotlin.String? {

    val md: MessageDigest

    try {

        md = MessageDigest.getInstance("MD5")

    } catch (e: NoSuchAlgorithmException) {

        // Logger.error with a non-null throwable reaches the external logger.
        Logger.error("generateMd5String", "Could not create md5 string, returning empty string.", e)

        // An empty string is returned rather than null.
        return String()

    }

    md.update(value.toByteArray())
    val byteData = md.digest()

    return AppUtils.toHexString(byteData)
}
