package chucker2

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class ChuckerInterceptor @JvmOverloads constructor(
    context: Context,
    collector: Any? = null,
    showNotification: Any? = null,
    maxContentLength: Any? = null,
    redactedHeaders: Any? = null,
) : Interceptor {
    /**
     * Passes the request through unchanged and records nothing.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    /**
     * Returns this instance with nothing changed.
     */
    fun redactHeaders(vararg names: String): ChuckerInterceptor = this

    /**
     * Every option is ignored, and build() always gives an interceptor made from the context
     * alone.
     */
    class Builder(private val context: Context) {
        fun showNotifications(show: Boolean): Builder = this
        fun setCollector(collector: ChuckerConfig): Builder = this
        fun maxContentLength(length: Long): Builder = this
        fun redactHeaders(headerNames: Iterable<String>): Builder = this
        fun redactHeaderNames(vararg headerNames: String): Builder = this
        fun build(): ChuckerInterceptor = ChuckerInterceptor(context)
    }
}
