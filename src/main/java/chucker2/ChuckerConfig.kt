package chucker2

import android.content.Context

/**
 * Only enabled is kept. context and retentionPeriod are accepted and then dropped.
 */
class ChuckerConfig @JvmOverloads constructor(
    context: Context,
    enabled: Boolean = true,
    retentionPeriod: ChuckerStorage.RetentionPeriod = ChuckerStorage.RetentionPeriod.ONE_WEEK,
) {
    var enabled: Boolean = enabled

    @Deprecated(
        message = "This fun will be removed in 4.x release as part of Throwable functionality removal.",
        replaceWith = ReplaceWith("")
    )
    /**
     * Has an empty body, so nothing is logged.
     */
    fun logLegacy(tag: Any?, throwable: Any?) {}
}
