/*
 * Callback interface that receives true or false whenever loading changes.
 */
package se.tormevik.washington.activity.base;

public interface LoadingStateListener {
    void onLoadingChanged(boolean isLoading);
}
