/*
 * Keeps the text for a map search button in step with the map position. onPositionChanged starts
 * FetchAddressIntentService for the new coordinates and marks a fetch as running. The inner
 * ResultReceiver stores the resolved address, or a fallback text, and then notifies the
 * ContentListener. getDisplayText chooses between the current-position, fetching and address texts
 * from the flags that these calls share. markPositionChosen overrides all of them until the next
 * position change.
 */
package se.tormevik.washington.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import se.ostgotatrafiken.washington.R;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.location.FetchAddressIntentService;

/**
 * Resolves all display strings once in the constructor from a language-adjusted application
 * context.
 */
public class MapSearchButtonContent  {

	private final static String TAG = MapSearchButtonContent.class.getSimpleName();

	interface ContentListener {
		void onContentChanged();
	}

	private String address;
	private Intent serviceIntent;
	private boolean fetchingAddress;
	private ContentListener listener;
	private Context context;
	private boolean positionChosen;
	private final String fetchingAddressText;
	private final String chosenPositionText;
	private final String currentPositionText;
	private AddressResultReceiver resultReceiver;

	public MapSearchButtonContent(@NonNull ContentListener listener, @NonNull Context context){
		this.listener = listener;
		// Uses the application context so that starting and stopping the service does not hold on
		// to the caller's context.
		this.context = ContextCompat.getContextForLanguage(context.getApplicationContext());
		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one. Address results are delivered on that thread.
		resultReceiver = new AddressResultReceiver(new Handler());

		fetchingAddressText = this.context.getString(R.string.map_search_fetching_address);
		chosenPositionText = this.context.getString(R.string.map_search_chosen_position);
		currentPositionText = this.context.getString(R.string.current_position);
	}

	private synchronized void stopAddressService() {
		// Does nothing before the first service start, because serviceIntent is still null.
		if (serviceIntent != null) {
			context.stopService(serviceIntent);
		}
	}

	private synchronized void startAddressFetch(Location location) {
		// Does nothing when no Geocoder backend exists, so the text keeps its previous value.
		if(location == null || !Geocoder.isPresent()){
			return;
		}
		// A fetch already running is stopped before the next one starts.
		if (fetchingAddress) {
			stopAddressService();
		}
		// Sends the receiver along with the intent so the service can report back to this
		// instance.
		serviceIntent = new Intent(context, FetchAddressIntentService.class);
		serviceIntent.putExtra(FetchAddressIntentService.RECEIVER_EXTRA, resultReceiver);
		serviceIntent.putExtra(FetchAddressIntentService.LOCATION_EXTRA, location);
		try {
			context.startService(serviceIntent);
			// Set only after startService returns, so a failed start never shows the fetching
			// text.
			fetchingAddress = true;
		}
		catch (IllegalStateException e) {
			// Starting a service can throw when the app is in the background; the failure is
			// logged and fetchingAddress is cleared so the fetching text is not shown.
			Logger.debugWithError(TAG, "Could not start service to get address from location", e);
			fetchingAddress = false;
		}
	}

	public String getDisplayText(){
		if(positionChosen){
			// A chosen position has priority over both a running fetch and the stored address.
			return currentPositionText;
		}
		// Returns the stored address when no fetch is running. This is null until the first result
		// arrives.
		return fetchingAddress ? fetchingAddressText : address;
	}

	public void markPositionChosen(){
		positionChosen = true;
	}

	public void onPositionChanged(@NonNull LatLng newPosition) {
		// Any move clears the chosen flag, so a new address fetch decides the text again.
		positionChosen = false;
		// The empty provider name is just a label. Only the coordinates copied below are used.
		Location location = new Location("");
		location.setLongitude(newPosition.longitude);
		location.setLatitude(newPosition.latitude);
		startAddressFetch(location);
	}

	@SuppressLint("ParcelCreator")
	private class AddressResultReceiver extends ResultReceiver {
		public AddressResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Cleared before the listener runs, so getDisplayText no longer returns the fetching
			// text.
			fetchingAddress = false;
			String address = resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);
			// Result code 0 carries a resolved address; anything else falls back to the generic text
			if(resultCode == 0){
				MapSearchButtonContent.this.address = address;
			} else {
				MapSearchButtonContent.this.address = chosenPositionText;
			}
			// The listener field is set once in the constructor from a NonNull parameter. The
			// check only guards against a null passed in anyway.
			if(listener != null) {
				listener.onContentChanged();
			}
		}
	}
}
