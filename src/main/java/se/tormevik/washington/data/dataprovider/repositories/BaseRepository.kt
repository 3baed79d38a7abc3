package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.net.PushRegistrationManager

open class BaseRepository(
    private val apiController: PushRegistrationManager,
) {
    /**
     * Runs the block directly; the return type is nullable, though this path returns the block's
     * result as is.
     */
    protected suspend fun <T> execute(block: suspend () -> DataResult<T>): DataResult<T>? {
        return block.invoke()
    }

    protected suspend fun <T> executeInScope(
        scope: CoroutineScope,
        block: suspend () -> DataResult<T>
    ): DataResult<T> {
        // Unlike execute, the block runs through apiController.register with the caller's scope,
        // so the result depends on what register returns.
        return apiController.register(scope, block)
    }
}
