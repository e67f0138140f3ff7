// Stand-in for the Facebook SDK's FacebookException (not available from Maven Central); plain, only the members this project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
