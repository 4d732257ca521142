// Stand-in for the Facebook SDK (sign-in; plain stand-in, asks no server): every login succeeds at once
// with a new random access token; logOut forgets it.
package com.facebook.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;
    private FacebookCallback<LoginResult> lastCallback;
    private LoginResult pending;

    LoginManager() {}

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        lastCallback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> deliver(callback));
    }

    /**
     * The result goes back as a real one does, through the fragment's onActivityResult to the callback
     * registered on the CallbackManager it forwards to; if nothing takes it there (no fragment, or no
     * forwarding), the callback registered last gets it.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // Permissions are ignored and no login screen appears; the SDK shows one, and the user can
        // cancel.
        AccessToken token = new AccessToken(UUID.randomUUID().toString());
        AccessToken.setCurrentAccessToken(token);
        pending = new LoginResult(token);
        if (fragment != null) fragment.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
        if (lastCallback != null) deliver(lastCallback);
        pending = null;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean deliver(FacebookCallback<LoginResult> callback) {
        LoginResult result = pending;
        if (result == null) return false;
        pending = null;
        callback.onSuccess(result);
        return true;
    }
}
