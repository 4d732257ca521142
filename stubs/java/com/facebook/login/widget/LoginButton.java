// Stand-in for the Facebook SDK (sign-in; plain stand-in, asks no server): a plain button whose click
// logs in through LoginManager.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.login.LoginManager;
import java.util.Collections;

public class LoginButton extends Button {
    private Fragment fragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        // Always logs in; the SDK's button offers to log out when already signed in.
        setOnClickListener(view ->
                LoginManager.getInstance().logInWithReadPermissions(fragment, Collections.<String>emptyList()));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
