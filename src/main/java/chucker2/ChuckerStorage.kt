package chucker2

import android.content.Context

/**
 * The constructor arguments are not kept, and cleanup has an empty body.
 */
class ChuckerStorage @JvmOverloads constructor(
    context: Context,
    alertUser: Any? = null,
) {
    enum class RetentionPeriod { ONE_HOUR, ONE_DAY, ONE_WEEK, FOREVER }

    @Synchronized
    fun cleanup() {}
}
