// Stand-in for the Facebook SDK (sign-in; plain stand-in, asks no server): an access token, made by the
// stand-in's LoginManager for each login.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Memory only; the SDK also caches and broadcasts it.
        current = accessToken;
    }
}
