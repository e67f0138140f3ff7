// Stand-in for the Facebook SDK's FacebookCallback (not available from Maven Central); plain, only the members this project calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
