package se.tormevik.washington.net;

import androidx.annotation.NonNull;

import parse.ErrorDetailsFactory;
import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.data.model.ErrorData;

/**
 * Intermediate class for callbacks that lets a security manager handle
 * some of the possible error situations first.
 *
 * @param <ResultType> The entity class the response from the server will be mapped to.
 */
@Deprecated
public abstract class SecuredCallback<ResultType>
                        extends ResultCallback<ResultType>
{
    private static final String TAG = "i0";

    private final ApiResponseHandler securityManager;

    /**
     * Creates a callback whose errors are first offered to the given security manager.
     */
    public SecuredCallback(@NonNull ApiResponseHandler appSecurityManager)
    {
        securityManager = appSecurityManager;
    }

    /**
     * Method for handling actual returned data from an error.
     *
     * @param error Error object mapping to the actual error JSON content. Never null.
     */
    @Deprecated
    @Override
    public final void deliverError(@NonNull final NetworkError<ErrorData> error)
    {
        // When the security manager returns true, it has consumed the error, and handleError is
        // not called at all.
        if (securityManager.handleError(error.getErrorData(), this))
        {
            // The message names onError, but the method that is skipped is handleError.
            Logger.verbose(TAG, "Security manager handled error" +
                    " - not calling onError on sub class");
        }
        else
        {
            handleError(error);
        }
    }

    @Override
    public void onFailure(@NonNull final ErrorData error)
    {
        // Server error data is converted and routed to deliverErrorData, so subclasses get details
        // there rather than here.
        deliverErrorData(ErrorDetailsFactory.fromErrorData(error));
    }

    /**
     * Method for handling actual returned data from an error.
     *
     * @param error Error object mapping to the actual error JSON content. Never null.
     */
    public abstract void handleError(@NonNull final NetworkError<ErrorData> error);
}
