package maan.babbu.com.babbumaan.helpers.SocialLogin;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook login. LoginActivity hands every activity result to callbackManager, which acts only
 * on the login's own request code.
 */
public class FacebookLogin {

    public static CallbackManager callbackManager;

    public static void FbInteg(final Activity activity) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String photoUrl = loginResult.getPhotoUrl() != null ? loginResult.getPhotoUrl() : "";
                GoogleLogin.saveUserAndOpenHome(activity, loginResult.getId(), loginResult.getName(), photoUrl, loginResult.getEmail());
            }

            // Cancel and error store nothing and stay on the screen.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    public static void FbloginBtn(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
