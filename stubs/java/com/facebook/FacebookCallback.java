// Stand-in for the Facebook SDK (sign-in; plain stand-in, asks no server): the result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
