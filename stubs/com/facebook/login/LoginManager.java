// Stand-in for the outside Facebook login SDK (com.facebook), written for this project; not the real SDK.
// Login is an activity started for result; its result Intent carries the account as the extras named in signin.SignInContract.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import signin.SignInContract;

public class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(SignInContract.FACEBOOK_LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null
                                && data.getStringExtra(SignInContract.EXTRA_ID) != null) {
                            // Account fields come straight from the extras here, unlike the SDK,
                            // whose LoginResult carries an access token and the granted
                            // permissions.
                            callback.onSuccess(new LoginResult(
                                    data.getStringExtra(SignInContract.EXTRA_ID),
                                    data.getStringExtra(SignInContract.EXTRA_NAME),
                                    data.getStringExtra(SignInContract.EXTRA_EMAIL),
                                    data.getStringExtra(SignInContract.EXTRA_PHOTO_URL)));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("Login failed"));
                        }
                    }
                });
    }

    /**
     * The permissions argument is ignored here, unlike the Facebook SDK, which asks the user to
     * grant the listed permissions.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(SignInContract.ACTION_FACEBOOK_LOGIN), SignInContract.FACEBOOK_LOGIN_REQUEST_CODE);
    }
}
