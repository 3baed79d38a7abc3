/*
 * Tracks whether the app must register with the server or update an existing registration by
 * comparing the current DeviceInfo with the one saved in TicketRepository through getSelectedTrip,
 * next to the registration saved through getActiveOrder. refreshState recomputes both flags from
 * storage whenever the app info changes or a server result is stored. onRegistered and
 * onRegistrationUpdated persist a server result only when the info it was made for equals the
 * current appInfo. Each refresh also copies the held registration id into
 * ApiRequestUrl.clientRegistrationId.
 */
package se.tormevik.washington.net;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.washington.data.dataprovider.TicketRepository;
import se.tormevik.washington.data.model.DeviceInfo;
import se.tormevik.washington.data.model.IdentifiedItem;

public class AppRegistrationManager {

    private static final String TAG = "e0";

    private DeviceInfo appInfo;
    /**
     * Reloaded from storage on every refreshState, so storage and not this reference decides which
     * registration is held.
     */
    private final AtomicReference<IdentifiedItem> registration = new AtomicReference<>();
    private final TicketRepository storage;
    /**
     * After any refreshState at most one of these two flags is true.
     */
    private AtomicBoolean registrationNeeded = new AtomicBoolean(false);
    private AtomicBoolean registrationUpdateNeeded = new AtomicBoolean(false);

    public AppRegistrationManager(final TicketRepository appDataStorageProvider, final DeviceInfo currentAppInfo) {
        storage = appDataStorageProvider;
        // Goes through setAppInfo so refreshState runs and the flags match storage right after
        // construction; storage must be assigned first because refreshState reads it.
        setAppInfo(currentAppInfo);
    }

    /**
     * Dereferences the held registration, so it throws when none is held; refreshState only calls
     * it through AppUtils.callOrNull.
     */
    private String getRegistrationId() throws Exception {
        return registration.get().id;
    }

    public @Nullable
    DeviceInfo getAppInfo() {
        return appInfo;
    }

    @Nullable
    public IdentifiedItem getRegistration() {
        return registration.get();
    }

    public boolean isRegistrationNeeded() {
        final boolean registrationNeededValue = registrationNeeded.get();
        Logger.verbose(TAG, "isRegistrationNeeded = " + registrationNeededValue);
        return registrationNeededValue;
    }

    public boolean isRegistrationUpdateNeeded() {
        final boolean registrationUpdatedNeededValue = registrationUpdateNeeded.get();
        Logger.verbose(TAG, "isRegistrationUpdatedNeeded = " + registrationUpdatedNeededValue);
        return registrationUpdatedNeededValue;
    }

    public void onRegistered(final DeviceInfo registeredInfo, final IdentifiedItem result) {
        // On a mismatch nothing is stored and refreshState does not run, so both flags keep their
        // previous values.
        final boolean isSame = appInfo.equals(registeredInfo);
        if (!isSame) {
            Logger.debug(TAG, "The current app info differs from the one just registered at the server, this indicates that something is wrong with how we generate app info");
            return;
        }
        // Storage is written before refreshState because refreshState reloads the registration
        // from storage and would otherwise replace the value set just below.
        storage.setSelectedTrip(registeredInfo);
        registration.set(result);
        storage.setActiveOrder(result);
        Logger.analytics(TAG, "Successfully registered app");
        refreshState();
    }

    public void onRegistrationUpdated(final DeviceInfo registeredInfo) {
        Logger.verbose(TAG, "Registration update received");
        final boolean isSame = appInfo.equals(registeredInfo);
        if (!isSame) {
            Logger.debug(TAG, "The current app info differs from the one just registered at the server, this indicates that something is wrong with how we generate app info");
            return;
        }
        storage.setSelectedTrip(registeredInfo);
        // registeredInfo equals appInfo at this point, so this swaps in the registered instance
        // without changing the comparison result.
        appInfo = registeredInfo;
        refreshState();
    }

    public void setAppInfo(final DeviceInfo appInfoDataModel) {
        appInfo = appInfoDataModel;
        refreshState();
    }

    public void refreshState() {
        final DeviceInfo previousAppInfo = storage.getSelectedTrip();
        final IdentifiedItem previousRegistration = storage.getActiveOrder();

        registration.set(previousRegistration);
        // Example: no stored registration gives registrationNeeded=true; stored info differing
        // from appInfo gives registrationUpdateNeeded=true; equal info clears both.
        if (previousAppInfo == null || previousRegistration == null) {
            registrationNeeded.set(true);
            registrationUpdateNeeded.set(false);
        } else {
            if (!previousAppInfo.equals(appInfo)) {
                registrationUpdateNeeded.set(true);
                registrationNeeded.set(false);
            } else {
                registrationNeeded.set(false);
                registrationUpdateNeeded.set(false);
            }
        }
        // A registration id is copied into the static ApiRequestUrl field only when one exists. An
        // earlier value is kept when the id is null.
        final String registrationId = AppUtils.callOrNull(this::getRegistrationId);
        if (registrationId != null) {
            ApiRequestUrl.clientRegistrationId = registrationId;
        }
    }
}
