// Stand-in for Play services' OnCompleteListener (not available from Maven Central); plain, only the members this project calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
