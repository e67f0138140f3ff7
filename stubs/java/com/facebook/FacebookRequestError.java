// Stand-in for the Facebook SDK's FacebookRequestError (not available from Maven Central); plain, only the members this project calls.
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
