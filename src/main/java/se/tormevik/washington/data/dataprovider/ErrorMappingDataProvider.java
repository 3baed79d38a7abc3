package se.tormevik.washington.data.dataprovider;

import androidx.annotation.NonNull;

import app.converter.Converter;
import parse.ErrorDetailsFactory;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.net.ApiResponseHandler;
import se.tormevik.washington.net.SecuredCallback;
import se.tormevik.washington.view.ResultHandler;
import se.tormevik.washington.view.model.ErrorViewModel;

/**
 * Extend this class if you want to implement a specific API provider. Extend
 * {@link ErrorMappingDataProvider} instead of {@link SecuredCallback} if you want your provided
 * errors to be mapped.
 *
 * @param <DataModelType> The data model type delivered by the API
 * @param <ViewModelType> The view model type delivered to the callback
 */
@Deprecated
public abstract class ErrorMappingDataProvider<DataModelType, ViewModelType> extends SecuredCallback<DataModelType>
{
  /**
   * The callback that will receive any errors (mapped to its model type).
   */
  private final ResultHandler<ViewModelType> viewCallback;

  /**
   * Converts error data to its view model.
   */
  private final Converter<ErrorData, ErrorViewModel> errorConverter;


  /**
   * The error converter is used only for network errors that carry data; any other failures reach
   * the callback without it.
   */
  public ErrorMappingDataProvider(final ResultHandler<ViewModelType> callback,
                                  final Converter<ErrorData, ErrorViewModel> errorConverter,
                                  final ApiResponseHandler appSecurityManager) {
    super(appSecurityManager);
    this.viewCallback = callback;
    this.errorConverter = errorConverter;
  }
  /**
   * Sends the request again once the app has registered anew after an invalid app id. Subclasses
   * either override this or onInvalidAppId itself.
   */
  public void retry() {
  }

  @Override
  public void onInvalidAppId() {
    retry();
  }

  /**
   * Subclasses take the successful result either here or in onSuccess; a result delivered here
   * goes on to onSuccess.
   */
  @Override
  public void deliverResult(DataModelType result) {
    onSuccess(result);
  }

  /**
   * Delivers the error details to the view callback.
   *
   * @param errorData The error data
   */
  @Override
  public void deliverErrorData(@NonNull final ErrorDetails errorData) {
    viewCallback.postErrorData(errorData);
  }

  @Override
  public final void onFailure(@NonNull final ErrorData error) {
    // Failures that come through onFailure are mapped by ErrorDetailsFactory, not by the injected
    // converter. The method is final, so subclasses cannot change this path.
    viewCallback.postErrorData(ErrorDetailsFactory.fromErrorData(error));
  }

  @Override
  public void handleError(@NonNull final NetworkError<ErrorData> error) {
    // When an error carries no data, the rebuilt NetworkError keeps the same status, code,
    // exception, type and message, with a null payload.
    if (error.getErrorData() == null) {
      // Pass the error as-is without any specific error mapping
      viewCallback.onError(new NetworkError<>(error.getStatus(), error.getCode(), null, error.getException(), error.getErrorType(), error.getUserMessage()));
    }
    else {
      // The converted view model replaces the raw ErrorData as the payload, while every other
      // field of the error is copied over unchanged.
      final ErrorViewModel mappedError = errorConverter.convert(error.getErrorData());
      viewCallback.onError(new NetworkError<>(error.getStatus(), error.getCode(), mappedError, error.getException(), error.getErrorType(), error.getUserMessage()));
    }
  }
}
