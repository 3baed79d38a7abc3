/*
 * Singleton that keeps one StopSelection, the vehicle-on-map selection, as JSON under a single
 * SharedPreferences key. The getter parses the stored JSON with Gson. An entry that is malformed
 * or lacks a selected stop is removed, and null is returned. The setter writes the JSON, or
 * removes the key when given null. The instance is created lazily from AppContainer's preferences.
 */
package se.tormevik.washington.data.dataprovider;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.Chainable;
import se.tormevik.washington.data.model.StopSelection;
import se.tormevik.washington.injection.AppContainer;

public class VehicleOnMapSelectionStore implements Chainable
{
    private static final String TAG = "y0";

    private static final String VEHICLE_ON_MAP_SELECTION_KEY = "vehicleOnMapSelection";

    private static VehicleOnMapSelectionStore instance;

    private final SharedPreferences preferences;

    private VehicleOnMapSelectionStore(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    public static VehicleOnMapSelectionStore getInstance()
    {
        if (instance == null)
        {
            instance = new VehicleOnMapSelectionStore(AppContainer.getSharedPreferences());
        }

        return instance;
    }

    @Override
    public Chainable self()
    {
        return this;
    }

    @Nullable
    public StopSelection getVehicleOnMapSelection()
    {
        // A missing key reads as the empty string, which TextUtils.isEmpty treats like null, so an
        // empty store returns null without parsing.
        String jsonVehicleOnMapSelection = preferences.getString(VEHICLE_ON_MAP_SELECTION_KEY,"");
        if (!TextUtils.isEmpty(jsonVehicleOnMapSelection))
        {
            try
            {
                // The TypeToken hands Gson the target type; for this non-generic class it has the
                // same effect as passing StopSelection.class.
                Type vehicleInSelectionType = new TypeToken<StopSelection>() {}.getType();
                StopSelection storedVehicleOnMapSelection = new Gson().fromJson(jsonVehicleOnMapSelection, vehicleInSelectionType);
                // Touches the selected stop's id so that JSON missing the stop fails here with a
                // NullPointerException rather than later in a caller. That exception is caught
                // below and the stored entry is removed.
                storedVehicleOnMapSelection.getSelectedStop().getId();
                return storedVehicleOnMapSelection;
            }
            catch (JsonSyntaxException | NullPointerException e)
            {
                Logger.debugWithError(TAG, "Bad syntax in stored vehicle on map selection", e);
                // Removing the bad entry makes later reads return null at once instead of failing
                // again.
                preferences.edit().remove(VEHICLE_ON_MAP_SELECTION_KEY).apply();
                return null;
            }
        }

        return null;
    }

    public void setVehicleOnMapSelection(@Nullable StopSelection vehicleOnMapSelection)
    {
        if (vehicleOnMapSelection != null)
        {
            // The whole selection is serialized with Gson and replaces any earlier value under the
            // same key.
            String vehicleJsonString = new Gson().toJson(vehicleOnMapSelection);
            preferences.edit().putString(VEHICLE_ON_MAP_SELECTION_KEY, vehicleJsonString).apply();
        }
        else
        {
            // A null selection clears the stored one, so the next read returns null.
            preferences.edit().remove(VEHICLE_ON_MAP_SELECTION_KEY).apply();
        }
    }
}
