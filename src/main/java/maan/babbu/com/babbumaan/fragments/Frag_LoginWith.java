/*
 * Shows a sign-in choice screen with a skip link and two sign-in buttons. init finds their views,
 * then onClicks wires them. Skip runs HomeActivity's back handling. The googleBtn tap passes the
 * current activity to the sign-in helper's signIn.
 */
package maan.babbu.com.babbumaan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.SocialLogin.GoogleLogin;

public class Frag_LoginWith extends Fragment {
    View getview;

    public static Activity HAct;

    TextView skipbtn;
    RelativeLayout fbBtn, googleBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getview = inflater.inflate(R.layout.frag_login_with, container, false);

        init();
        callFunc();

        return getview;
    }

    /**
     * These lookups must run before onClicks, which sets listeners on these fields.
     */
    void init() {
        skipbtn = (TextView)getview.findViewById(R.id.skipbtn);
        fbBtn = (RelativeLayout)getview.findViewById(R.id.fbBtn);
        googleBtn = (RelativeLayout)getview.findViewById(R.id.googleBtn);
    }

    void callFunc(){
        onClicks();
    }
    /**
     * The null check skips the loader while the fragment is detached; the cast needs the host to
     * be HomeActivity.
     */
    void insideProgress_Show() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Show();
        }
    }
    void insideProgress_Hide() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Hide();
        }
    }
    void onClicks() {

        // Skip leaves this screen through the host's back handling, which needs the host to be
        // HomeActivity.
        skipbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });

        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleLogin.signIn(getActivity());
            }
        });
    }

    private static final int RC_SIGN_IN = 1;
}
