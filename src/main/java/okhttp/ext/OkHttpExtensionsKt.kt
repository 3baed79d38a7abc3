package okhttp.ext

import javax.net.ssl.SSLSocket

import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * Each wrapper forwards to a short-named member of the OkHttp type, so callers use a readable name
 * instead of that member.
 */
fun addHeaderLine(builder: Headers.Builder, line: String): Headers.Builder = builder.f(line)

fun addHeader(builder: Headers.Builder, name: String, value: String): Headers.Builder = builder.g(name, value)

fun applyConnectionSpec(connectionSpec: ConnectionSpec, sslSocket: SSLSocket, isFallback: Boolean)  = connectionSpec.f(sslSocket, isFallback)

/**
 * Returns null when the cache holds no response for this request.
 */
fun getCachedResponse(cache: Cache, request: Request): Response? = cache.u0(request)

fun cookieToString(cookie: Cookie, forObsoleteRfc2965: Boolean): String = cookie.y(forObsoleteRfc2965)

/**
 * Returns null when the Set-Cookie value cannot be parsed as a cookie for this url.
 */
fun parseSetCookie(currentTimeMillis: Long, url: HttpUrl, setCookie: String): Cookie? = Cookie.f(currentTimeMillis, url, setCookie)
