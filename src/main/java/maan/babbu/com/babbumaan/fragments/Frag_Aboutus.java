/*
 * Inflates the about-us layout and keeps its root in getview so that onClicks can find the toolbar
 * title and back icon. It then returns that root to the fragment manager.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;

/**
 * Static about-us screen. It only sets the toolbar title and wires the back button, like Frag_Privacy.
 */
public class Frag_Aboutus extends Fragment {
    View getview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_aboutus, container, false);
        // getview must be set before onClicks runs, because onClicks reads every view from it.
        getview =view;
        onClicks();

        return view;
    }

    void onClicks() {
        TextView tv_titletext = (TextView) getview.findViewById(R.id.toolbartitle);
        tv_titletext.setText("About Us");

        (getview.findViewById(R.id.iconBtn)).setOnClickListener(new View.OnClickListener() {
            // Hides HomeActivity's loaders before popping back, so none stays up over the previous
            // screen. The cast throws ClassCastException if the host activity is not a
            // HomeActivity.
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hideAllLoader();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }
}
