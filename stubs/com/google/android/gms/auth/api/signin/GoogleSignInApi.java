// Stand-in for the outside Google sign-in SDK (com.google.android.gms.auth), written for this project; not the real SDK.
// Sign-in is an activity started for result; its result Intent carries the account as the extras named in signin.SignInContract.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import signin.SignInContract;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SignInContract.ACTION_GOOGLE_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInContract.EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra(SignInContract.EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(SignInContract.EXTRA_ID),
                data.getStringExtra(SignInContract.EXTRA_NAME),
                data.getStringExtra(SignInContract.EXTRA_EMAIL),
                photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}
