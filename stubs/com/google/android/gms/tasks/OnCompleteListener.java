// Stand-in for Play services' OnCompleteListener (play-services-tasks is not served).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
