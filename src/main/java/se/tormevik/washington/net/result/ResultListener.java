package se.tormevik.washington.net.result;

import Annotations.NonNull2;

import se.tormevik.washington.data.dataprovider.DataResult;

/**
 * Single-callback listener that receives the outcome of a data request wrapped in a DataResult.
 */
public interface ResultListener<T> {
    void onResult(@NonNull2 DataResult<T> value);
}
