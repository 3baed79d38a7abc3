/*
 * Watches connectivity-change broadcasts and turns them into online and offline callbacks on a
 * listener that is held only weakly. A status snapshot from NetworkStatusChecker is cached in
 * mNetworkStatus. The first reading, whether it comes from updateNetworkStatus or from the first
 * broadcast, always notifies, and later readings notify only when isConnected changes. register
 * must come before any broadcasts arrive and unregister stops them, and both do nothing once the
 * context has been collected. Every notification also writes a static flag that all instances
 * share.
 */
package se.tormevik.utilities.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import se.tormevik.utilities.Logger;

/**
 * Manages the receiver to get connectivity updates and relay to given listener.
 */
public class ConnectivityMonitor {
	/**
	 * Process-wide flag written by every instance on each notification. It starts true before any
	 * status is known.
	 */
	public static boolean latestNetworkStatusOnline = true;

	private static final String TAG = "o";

	public interface NetworkListener {
		/**
		 * Called when connected to network.
		 */
		void onOnline();

		/**
		 * Called when disconnected from network.
		 */
		void onOffline();
	}

	private BroadcastReceiver mConnectivityChangeReceiver = new ConnectivityReceiver();

	private final IntentFilter mConnectivityChangeIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	private final WeakReference<NetworkListener> mListenerRef;
	private final WeakReference<Context> mContextRef;
	/**
	 * Tracks registration so that unregister calls unregisterReceiver at most once for each
	 * register.
	 */
	private final AtomicBoolean mReceiverRegistered = new AtomicBoolean(false);
	// Last known network status, null until first checked.
	private AtomicReference<NetworkStatusChecker.NetworkStatus> mNetworkStatus = new AtomicReference<>();

	public ConnectivityMonitor(@NonNull NetworkListener listener, @NonNull Context context) {
		mListenerRef = new WeakReference<>(listener);

		mContextRef = new WeakReference<>(context);
	}

	private void onOffline() {
		latestNetworkStatusOnline = false;

		NetworkListener listener = mListenerRef.get();
		if (listener != null) {
			listener.onOffline();
		}
	}

	private void onOnline() {
		latestNetworkStatusOnline = true;

		NetworkListener listener = mListenerRef.get();
		if (listener != null) {
			listener.onOnline();
		}
	}

	/**
	 * Fetches and caches the status on the first call. If the context is gone and nothing is
	 * cached, it returns true without checking.
	 */
	public boolean isOnline() {
		if (mNetworkStatus.get() == null) {
			Context context = mContextRef.get();
			if (context == null) {
				return true;
			}

			mNetworkStatus.set(NetworkStatusChecker.getNetworkStatus(context));
		}

		return !mNetworkStatus.get().isConnected();
	}

	public void register() {
		Context context = mContextRef.get();
		if (context == null) {
			return;
		}

		mReceiverRegistered.set(true);

		ContextCompat.registerReceiver(context, mConnectivityChangeReceiver, mConnectivityChangeIntentFilter, ContextCompat.RECEIVER_EXPORTED);
	}

	public void unregister() {
		Context context = mContextRef.get();
		if (context == null) {
			return;
		}

		// getAndSet clears the flag atomically, so a second unregister, or one made without
		// register, is skipped.
		if (mReceiverRegistered.getAndSet(false)) {
			context.unregisterReceiver(mConnectivityChangeReceiver);
		}
	}

	/**
	 * Force update of network status, which makes sure the listeners will start getting updates
	 * if no modification in network status has been made since the application was started.
	 */
	public void updateNetworkStatus(boolean notify) {
		Context context = mContextRef.get();
		if (context == null) {
			return;
		}

		NetworkStatusChecker.NetworkStatus prevStatus = mNetworkStatus.get();
		NetworkStatusChecker.NetworkStatus newStatus = NetworkStatusChecker.getNetworkStatus(context);
		mNetworkStatus.set(NetworkStatusChecker.getNetworkStatus(context));

		// With notify false the status is only recorded. For example, a previous connected status
		// and a new disconnected one give onOffline, while an unchanged state gives no call.
		if (notify) {
			if (prevStatus == null) {
				if (newStatus.isConnected()) {
					onOnline();
				}
				else {
					onOffline();
				}
			}
			else {
				if (prevStatus.isConnected() && !newStatus.isConnected()) {
					onOffline();
				}
				else if (!prevStatus.isConnected() && newStatus.isConnected()) {
					onOnline();
				}
			}
		}
	}


	/**
	 * Receives changes in connectivity.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Logger.verbose(TAG, intent.toString());

				boolean isDownStream = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

				// On the first broadcast, when no status is cached, the intent's no-connectivity
				// extra decides the callback. The status is then stored without notifying a second
				// time.
				if (mNetworkStatus.get() == null) {
					if (isDownStream) {
						onOffline();
					}
					else {
						onOnline();
					}

					updateNetworkStatus(false);
				}
				else {
					updateNetworkStatus(true);
				}
			}
		}
	}
}
