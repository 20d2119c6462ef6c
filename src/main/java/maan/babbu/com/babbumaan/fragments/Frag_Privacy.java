/*
 * Shows the privacy screen from its layout and wires the toolbar's back button; it makes no
 * requests and holds no state beyond the root view.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;

public class Frag_Privacy extends Fragment {
    /**
     * Root view kept so onClicks can look up the toolbar views after onCreateView has stored it.
     */
    View getview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_privacy, container, false);
        getview =view;
        init();
        callFunc();

        return view;
    }


    void callFunc(){
        onClicks();

    }
    /**
     * Shows the secondary loader only while the fragment is attached to an activity.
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
        TextView tv_titletext = (TextView) getview.findViewById(R.id.toolbartitle);

        ImageView ivback=(ImageView)getview.findViewById(R.id.caticon);
        (getview.findViewById(R.id.iconBtn)).setOnClickListener(new View.OnClickListener() {
            // Clears every activity loader, then goes back through the activity's back handling.
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hideAllLoader();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }
    void init(){}
}
