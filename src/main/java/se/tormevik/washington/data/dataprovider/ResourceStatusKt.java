/*
 * isReady is true only for a non-null result whose isInline returns true.
 */
package se.tormevik.washington.data.dataprovider;

import org.jetbrains.annotations.Nullable;

public final class ResourceStatusKt
{
    public static final <T> boolean isReady(@Nullable DataResult<T> dataResult)
    {

        return dataResult != null && dataResult.isInline();
    }
}
