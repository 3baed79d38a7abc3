/*
 * A callback that receives one non-null DataResult holding a value of type T.
 */
package se.tormevik.washington.net.result;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.data.dataprovider.DataResult;

public interface ResultListener<T> {
    void onResult(@NotNull DataResult<T> value);
}
