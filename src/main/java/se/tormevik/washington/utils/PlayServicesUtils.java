/*
 * Checks Google Play services availability. checkPlayServices also probes whether a MapView can be
 * created, while isPlayServicesAvailable reports only the raw availability result.
 */
package se.tormevik.washington.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapView;

import se.tormevik.utilities.Logger;

public class PlayServicesUtils 
{
	public static int checkPlayServices(Context context)
	{
		final int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		if(playServicesStatus == ConnectionResult.SUCCESS)
		{
			// Play services report success, but creating a map view may still fail
			try
			{
				// The probe view is created and destroyed at once, so nothing stays alive;
				// onCreate receives no saved state.
				final MapView mapView = new MapView(context);
				mapView.onCreate(null);
				mapView.onDestroy();
			}
			catch(Exception exception)
			{
				Logger.debugWithError(PlayServicesUtils.class.getSimpleName(), "Unable to create map view", exception);
				// Any probe failure replaces the SUCCESS status with the fixed code 18.
				return 18;
			}			
		}
		
		return playServicesStatus;
	}
	
	public static boolean isPlayServicesAvailable(Context context)
	{
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
}
