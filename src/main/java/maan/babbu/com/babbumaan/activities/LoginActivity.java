/*
 * A full-screen login screen that offers Google sign-in, Facebook sign-in, or a skip straight to
 * HomeActivity. onCreate sets the layout, then init binds the three views. callFunc then prepares
 * both sign-in helpers with this activity, wires the clicks and clears the stored user details.
 * Results of the sign-in flows come back through onActivityResult. A Google result is decoded
 * there and handed to GoogleLogin, and every result is also passed to the Facebook callback
 * manager.
 */
package maan.babbu.com.babbumaan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.SocialLogin.FacebookLogin;
import maan.babbu.com.babbumaan.helpers.SocialLogin.GoogleLogin;

public class LoginActivity extends AppCompatActivity {

    Activity activity = this;
    TextView skipbtn;
    RelativeLayout googleBtn, fbBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // init must run after setContentView, because findViewById returns null before a layout is
        // set and myOnClicks would then fail when it adds listeners.
        init();
    }

    void init() {
        googleBtn = (RelativeLayout) findViewById(R.id.googleBtn);
        fbBtn = (RelativeLayout) findViewById(R.id.fbBtn);
        skipbtn = (TextView) findViewById(R.id.skipbtn);

        callFunc();
    }

    void callFunc() {
        // GoogleLogin and FacebookLogin are prepared with this activity before the buttons get
        // listeners that call into them.
        GoogleLogin.googleLogin(activity);
        FacebookLogin.FbInteg(activity);
        myOnClicks();
        // Any stored user details are cleared each time this screen is created.
        GlobalFunctions.clearUserDetail(activity);
    }

    void myOnClicks() {

        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleLogin.signIn(activity);
            }
        });

        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookLogin.FbloginBtn(activity);
            }
        });

        skipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, HomeActivity.class);
                // finish takes the login screen off the back stack, so pressing back in
                // HomeActivity does not return here.
                finish();
                startActivity(i);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with the Google sign-in request code is parsed as a GoogleSignInResult;
        // any other code skips this block.
        if (requestCode == GoogleLogin.RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleLogin.handleSignInResult(result);
        }

        // Pass the activity result back to the Facebook SDK
        FacebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
