// Stand-in for the outside Facebook login SDK (com.facebook), written for this project; not the real SDK.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
