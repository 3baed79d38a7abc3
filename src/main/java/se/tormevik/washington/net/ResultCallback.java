package se.tormevik.washington.net;

import androidx.annotation.NonNull;

import se.tormevik.utilities.net.ResponseCallback;
import se.tormevik.washington.data.model.BaseResultDataModel;
import se.tormevik.washington.data.model.ErrorData;

/**
 * Callback class for results from server calls.
 *
 * @param <ResultType>  The object expected in response.
 */
@Deprecated
public abstract class ResultCallback<ResultType>
                        extends ResponseCallback<ResultType, ErrorData>
{
    /**
     * Method for handling actual returned data from an error.
     *
     * @param error Error object mapping to the actual error JSON content. Never null.
     */
    public abstract void onFailure(@NonNull final ErrorData error);

    /**
     * Method for handling an error of invalid app id.
     */
    public abstract void onInvalidAppId();

    /**
     * Returns the error carried by the result when the result is a result data model,
     * otherwise defers to the base implementation.
     *
     * @param response The result received from the server.
     */
    @Override
    public ErrorData getDomainError(final ResultType response)
    {
        // Only result data models carry an embedded error. Other types fall back to the base
        // lookup, and a null response fails instanceof and takes that path too.
        if (response instanceof BaseResultDataModel)
        {
            return ((BaseResultDataModel) response).error;
        }
        else
        {
            return super.getDomainError(response);
        }
    }
}
