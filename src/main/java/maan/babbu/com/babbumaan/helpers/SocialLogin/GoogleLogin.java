package maan.babbu.com.babbumaan.helpers.SocialLogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;

/**
 * Google sign-in. The result arrives in the calling activity's onActivityResult under RC_SIGN_IN,
 * so the activity is kept here for handleSignInResult.
 */
public class GoogleLogin {

    // 1 is taken by the media picker (Tab_Fan_Upload).
    public static int RC_SIGN_IN = 9001;
    static Activity activity;
    static GoogleApiClient mGoogleApiClient;

    public static void googleLogin(Activity activity) {
        GoogleLogin.activity = activity;
        mGoogleApiClient = new GoogleApiClient(activity);
    }

    /**
     * Frag_LoginWith calls this without googleLogin, so the client is made here when missing.
     */
    public static void signIn(Activity activity) {
        GoogleLogin.activity = activity;
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient(activity);
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * A failed or cancelled sign-in stores nothing and stays on the screen.
     */
    public static void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String photoUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
            saveUserAndOpenHome(activity, acct.getId(), acct.getDisplayName(), photoUrl, acct.getEmail());
        }
    }

    /**
     * Stores the signed-in user where DrawerHelper reads it and GlobalFunctions.clearUserDetail
     * clears it, then opens HomeActivity in place of the login screen. Shared with FacebookLogin.
     */
    static void saveUserAndOpenHome(Activity activity, String id, String name, String photoUrl, String email) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(GlobalsVariables.SAVE_USERID_KEY, id);
        editor.putString(GlobalsVariables.SAVE_USERNAME_KEY, name);
        editor.putString(GlobalsVariables.SAVE_USERURI_KEY, photoUrl);
        editor.putString(GlobalsVariables.SAVE_USEREMAIL_KEY, email);
        editor.apply();

        Intent i = new Intent(activity, HomeActivity.class);
        activity.finish();
        activity.startActivity(i);
    }
}
