/*
 * Captures app, OS, build, locale, device id and display metrics as strings for a serializable
 * device description. The constructor copies plain values and turns display metrics into text,
 * equals compares only the identity fields through valuesMatch, and hashCode hashes that same
 * field set in the same order, so the two stay consistent.
 */
package se.tormevik.washington.data.model;

import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Arrays;

public class DeviceInfo implements Serializable {

    private String mAppVersion;
    private String mOsVersion;
    private String mPlatform;
    private String mModel;
    private String mBuildId;
    private String mBuildVersion;
    private String mLocale;
    @Nullable
    private String mAndroidId;
    private String mDisplayWidthPx;
    private String mDisplayHeightPx;
    private String mDpiX;
    private String mDpiY;
    private String mDpiBucket;

    public DeviceInfo(String appVersion, String osVersion, String platform, String model, String buildId, String buildVersion, @Nullable DisplayMetrics displayMetrics, String locale, @Nullable String androidId) {
        mAppVersion = appVersion;
        mOsVersion = osVersion;
        mPlatform = platform;
        mModel = model;
        mBuildId = buildId;
        mBuildVersion = buildVersion;
        mLocale = locale;
        mAndroidId = androidId;

        // With no display metrics, the five display fields stay null and their getters return
        // null. A width of 1080 pixels becomes the string "1080"; xdpi, a float such as 440.5,
        // becomes "440.5".
        if(displayMetrics != null) {
            mDisplayWidthPx = String.valueOf(displayMetrics.widthPixels);
            mDisplayHeightPx = String.valueOf(displayMetrics.heightPixels);
            mDpiX = String.valueOf(displayMetrics.xdpi);
            mDpiY = String.valueOf(displayMetrics.ydpi);
            mDpiBucket = String.valueOf(displayMetrics.densityDpi);
        }
    }

    /**
     * Treats two nulls as a match and null against a non-null value as a mismatch: for a null and
     * b "x", b.equals(null) returns false.
     */
    private boolean valuesMatch(String a, String b) {
        if(a != null) {
            return a.equals(b);
        } else if(b != null) {
            return b.equals(a);
        }

        return true;
    }

    @Nullable
    public String getAndroidId() {
        return mAndroidId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getBuildVersion() {
        return mBuildVersion;
    }

    public String getDisplayHeightPx() {
        return mDisplayHeightPx;
    }

    public String getDisplayWidthPx() {
        return mDisplayWidthPx;
    }

    /**
     * Display size and dpi are not compared, so the same device with other metrics still counts as
     * equal. hashCode uses the same fields, so equal instances hash alike.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) returns false without a cast.
        if(!(o instanceof DeviceInfo)) return false;

        DeviceInfo other = (DeviceInfo)o;

        // The non-short-circuit & runs every field comparison even after a mismatch; the result is
        // the same as with &&.
        boolean equal = true;

        equal = equal & valuesMatch(mAppVersion, other.getAppVersion());
        equal = equal & valuesMatch(mModel, other.getModel());
        equal = equal & valuesMatch(mOsVersion, other.getOsVersion());
        equal = equal & valuesMatch(mPlatform, other.getPlatform());
        equal = equal & valuesMatch(mBuildId, other.getBuildId());
        equal = equal & valuesMatch(mBuildVersion, other.getBuildVersion());
        equal = equal & valuesMatch(mLocale, other.getLocale());
        equal = equal & valuesMatch(mAndroidId, other.getAndroidId());

        return equal;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null entries, so missing fields count as zero instead of
        // throwing.
        return Arrays.hashCode(new Object[] {mAppVersion, mModel, mOsVersion, mPlatform, mBuildId, mBuildVersion, mLocale, mAndroidId});
    }

    public String getDpiBucket() {
        return mDpiBucket;
    }

    public String getDpiX() {
        return mDpiX;
    }

    public String getDpiY() {
        return mDpiY;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getModel() {
        return mModel;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getBuildId() {
        return mBuildId;
    }
}
