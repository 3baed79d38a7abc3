/*
 * Runs runtime permission requests so that each permission name has at most one system prompt
 * outstanding, queuing every caller's callback per permission. The activity must forward its
 * result to onRequestPermissionsResult, which drains the queue for each reported permission and
 * notifies each callback still reachable. Callbacks are held weakly, so a listener that nothing
 * else references is dropped silently. Separately, startResolution launches a Play services Status
 * resolution at most once unless forced.
 */
package se.tormevik.washington.permission;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import se.tormevik.washington.activity.base.LocationPermissionActivity;
import se.tormevik.washington.activity.base.ResultListener;

public class PermissionRequester {

    /**
     * Maps each permission name to the ordered queue of callers waiting for its result. An entry
     * lives from the first request until that permission's result arrives, and all access
     * synchronizes on the map itself.
     */
    private final WeakHashMap<String, LinkedList<PendingRequest>> pendingRequests = new WeakHashMap<>();
    private boolean resolutionInProgress;

    public void requestPermission(@NonNull String permission, int requestCode, @NonNull Activity respondingActivity,
                                  @NonNull ResultListener callback) {

        // addPendingRequest returns true when a queue already existed. In that case a second
        // request for the same permission only joins the queue and waits for the first prompt's
        // result, and its own requestCode is still delivered to its callback.
        boolean shouldRequest = !addPendingRequest(permission, requestCode, callback);
        if (shouldRequest) {
            ActivityCompat.requestPermissions(respondingActivity, new String[]{permission}, requestCode);
        }
    }

    private boolean addPendingRequest(String permission, int requestCode, ResultListener callback) {

        boolean hasPending;
        synchronized (pendingRequests) {
            LinkedList<PendingRequest> pending = pendingRequests.get(permission);
            hasPending = (pending != null);
            if (pending == null) {
                pending = new LinkedList<>();
            }

            pending.addLast(new PendingRequest(requestCode, callback));
            pendingRequests.put(permission, pending);
        }

        return hasPending;
    }

    public boolean isPermissionGranted(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {

        // The two arrays are read pairwise by index, so they must have the same length, as the
        // platform delivers them. Any result other than granted goes down the denied path.
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            int grantResult = grantResults[index];
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                notifyDenied(permission);
            } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                notifyGranted(permission);
            } else {
                notifyDenied(permission);
            }
        }
    }

    private void notifyDenied(String permission) {

        List<PendingRequest> notifyList;
        synchronized (pendingRequests) {
            // The queue is taken and removed under the lock, then callbacks run outside it. A
            // callback that requests the same permission again therefore starts a fresh queue and
            // a fresh prompt instead of joining this one.
            notifyList = pendingRequests.get(permission);

            pendingRequests.remove(permission);
        }

        if (notifyList != null) {
            for (PendingRequest pendingRequest : notifyList) {
                ResultListener callback = pendingRequest.callback.get();
                if (callback != null) {
                    callback.onSuccess2(pendingRequest.requestCode, permission);
                }
            }
        }
    }

    private void notifyGranted(String permission) {

        List<PendingRequest> notifyList;
        synchronized (pendingRequests) {
            notifyList = pendingRequests.get(permission);

            pendingRequests.remove(permission);
        }

        if (notifyList != null) {
            for (PendingRequest pendingRequest : notifyList) {
                ResultListener callback = pendingRequest.callback.get();
                if (callback != null) {
                    callback.onFailure(pendingRequest.requestCode, permission);
                }
            }
        }
    }

    public void startResolution(LocationPermissionActivity context, Status result, boolean force, int requestCode) throws IntentSender.SendIntentException {
        // Only start a resolution once, unless forced.
        if (resolutionInProgress && !force) {
            return;
        }

        resolutionInProgress = true;
        result.startResolutionForResult(context, requestCode);
    }

    private static class PendingRequest {
        /**
         * Held weakly so a pending request does not keep the caller alive; a cleared reference
         * means that caller is skipped at notification time.
         */
        public WeakReference<ResultListener> callback;
        public int requestCode;

        public PendingRequest(int requestCode, ResultListener callback) {
            this.requestCode = requestCode;
            this.callback = new WeakReference<>(callback);
        }
    }

}
