// Stand-in for the Play services Status (Play services are not part of this build): a status code and, when the
// user can fix it, the intent that lets them.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(CommonStatusCodes.SUCCESS);

    private final int statusCode;
    private final PendingIntent resolution;

    public Status(int statusCode) { this(statusCode, null); }

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() { return statusCode; }

    public boolean isSuccess() { return statusCode <= CommonStatusCodes.SUCCESS; }

    public boolean hasResolution() { return resolution != null; }

    public PendingIntent getResolution() { return resolution; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override public Status getStatus() { return this; }

    @Override public String toString() { return "Status{statusCode=" + statusCode + ", resolution=" + resolution + "}"; }
}
