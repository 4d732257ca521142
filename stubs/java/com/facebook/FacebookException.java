// Stand-in for the Facebook SDK (sign-in; plain stand-in, asks no server): a login error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
