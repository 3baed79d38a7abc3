package se.tormevik.washington.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.injection.AppContainer;

/**
 * Resolves one Location into a single address line on a worker thread and sends the result to the
 * ResultReceiver passed in the intent. Failures also go to the receiver, as an error code plus a
 * message in RESULT_DATA_KEY.
 */
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = FetchAddressIntentService.class.getSimpleName();

    /**
     * The result code we send when we successfully find an address.
     */
    public static final int SUCCESS_RESULT = 0;

    /**
     * The result code we send when no location data was provided.
     */
    public static final int ERROR_RESULT = 1;

    public static final int SERVICE_UNAVAILABLE_RESULT = 2;

    public static final int INVALID_COORDINATES_RESULT = 3;

    public static final int NO_ADDRESS_RESULT = 4;

    /** Same value as ERROR_RESULT */
    public static final int LOCATION_ERROR_RESULT = ERROR_RESULT;

    /**
     * Read when the class is first loaded, so AppContainer must already hold the application
     * context by then. The extra keys below are built from it.
     */
    private static final String PACKAGE_NAME = AppContainer.getApplicationContext().getPackageName();

    /**
     * The receiver where results are forwarded from this service.
     */
    protected ResultReceiver receiver;
    /**
     * Set in onDestroy. Once it is set, no more results are sent and no further intents are
     * handled.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    public static final String RECEIVER_EXTRA = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    /**
     * This constructor is required, and calls the super
     * IntentService(String) constructor with the name for a worker thread.
     */
    public FetchAddressIntentService() {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    /**
     * Sends a result back to the caller.
     */
    private void deliverResult(int resultCode, String message) {
        Logger.verbose(TAG, "Returned address: " + message);
        // A result produced after onDestroy is logged but dropped. The receiver is non-null here
        // because onHandleIntent returns before any delivery when it is missing.
        if (!destroyed.get()) {
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_DATA_KEY, message);
            receiver.send(resultCode, bundle);
        }
    }

    @Override
    public void onDestroy() {
        destroyed.set(true);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (destroyed.get() || intent == null) {
            return;
        }

        // Stored per intent. Each delivery goes to the receiver of the intent currently being
        // handled.
        receiver = intent.getParcelableExtra(RECEIVER_EXTRA);

        if (receiver == null) {
            Logger.analytics(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        Location location = intent.getParcelableExtra(LOCATION_EXTRA);

        if (location == null) {
            String errorMessage = "No location data provided";
            Logger.analytics(TAG, errorMessage);
            deliverResult(ERROR_RESULT, errorMessage);
            return;
        }

        // Errors could still arise from using the Geocoder (for example, if there is no
        // connectivity, or if the Geocoder is given illegal location data). Or, the Geocoder may
        // simply not have an address for a location. In all these cases, we communicate with the
        // receiver using a resultCode indicating failure. If an address is found, we use a
        // resultCode indicating success.

        Geocoder geocoder = new Geocoder(this, AppContainer.getDataProvider().getLocale());

        // Address found using the Geocoder.
        List<Address> addresses = null;

        // An empty errorMessage means neither exception was thrown. The no-address branch below
        // relies on this to pick between NO_ADDRESS_RESULT and the exception's code.
        int resultCode = SUCCESS_RESULT;
        String errorMessage = "";

        try {
            // Get just a single address.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(),
                    1);
            Logger.verbose(TAG, "Geocoder address: " + addresses);
            String debugFormat = AddressFormatter.describeAddresses(addresses);
            Logger.verbose(TAG, "Debug address: " + debugFormat);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = "Service not available";
            Logger.debugWithError(TAG, errorMessage, ioException);
            resultCode = SERVICE_UNAVAILABLE_RESULT;
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = "Invalid latitude or longitude used";
            Logger.debugWithError(TAG, errorMessage + ". "
                    + "Latitude = " + location.getLatitude() + ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
            resultCode = INVALID_COORDINATES_RESULT;
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size()  == 0 || addresses.get(0) == null) {
            // Keeps the code and message from a caught exception. NO_ADDRESS_RESULT is used only
            // when the lookup returned normally with no usable first entry.
            if (errorMessage.isEmpty()) {
                errorMessage = "No address found";
                Logger.debug(TAG, errorMessage);
                resultCode = NO_ADDRESS_RESULT;
            }
            deliverResult(resultCode, errorMessage);
        } else {
            Address address = addresses.get(0);
            // On success the payload is the formatted address, not an error text.
            deliverResult(resultCode, AddressFormatter.formatAddress(address));
        }
    }
}
