/*
 * Exposes OkHttp's internal helpers from the okhttp3.internal package as plain public top-level
 * functions, each passing its arguments through unchanged and returning the helper's result. They
 * hold no state and need no call order.
 */
package okhttp.ext

import javax.net.ssl.SSLSocket

import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.addHeaderLenient
import okhttp3.internal.applyConnectionSpec as applySpec
import okhttp3.internal.cacheGet
import okhttp3.internal.cookieToString as cookieText
import okhttp3.internal.parseCookie

/**
 * Each wrapper forwards to OkHttp's internal helper for the same job, so callers use a readable name
 * instead of that helper.
 */
fun addHeaderLine(builder: Headers.Builder, line: String): Headers.Builder = addHeaderLenient(builder, line)

fun addHeader(builder: Headers.Builder, name: String, value: String): Headers.Builder = addHeaderLenient(builder, name, value)

/**
 * Works on the given SSLSocket in place and returns nothing; isFallback is passed straight through
 * to the helper.
 */
fun applyConnectionSpec(connectionSpec: ConnectionSpec, sslSocket: SSLSocket, isFallback: Boolean)  = applySpec(connectionSpec, sslSocket, isFallback)

fun getCachedResponse(cache: Cache, request: Request): Response? = cacheGet(cache, request)

fun cookieToString(cookie: Cookie, forObsoleteRfc2965: Boolean): String = cookieText(cookie, forObsoleteRfc2965)

/**
 * The result is nullable, so callers must handle a Set-Cookie line that yields no cookie.
 */
fun parseSetCookie(currentTimeMillis: Long, url: HttpUrl, setCookie: String): Cookie? = parseCookie(currentTimeMillis, url, setCookie)
