/*
 * Shows one image whose URL comes from the "img" argument, loaded through ImageHelper into
 * viewImg. A toolbar icon button goes back.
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
import maan.babbu.com.babbumaan.helpers.ImageHelper;

public class Frag_ViewImage extends Fragment {
    View getview;
    ImageView viewImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_view_image, container, false);
        // getview is set before init and onClicks, since both look up views through it.
        getview = v;

        init();
        callFunc();
        return v;
    }



    void init() {
        // This needs an arguments bundle with "img"; a null bundle would throw here.
        Bundle bundle = getArguments();
        String imgUrl = bundle.getString("img");
        viewImg = (ImageView) getview.findViewById(R.id.viewImg);
        ImageHelper.LoadAudioImage_grid(getActivity(), imgUrl, viewImg);
    }

    void callFunc() {
        onClicks();
    }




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
        TextView toolbartitle = (TextView) getview.findViewById(R.id.toolbartitle);
        ImageView caticon = (ImageView) getview.findViewById(R.id.caticon);
        // The fans icon is shown, and the icon button returns to the previous screen.
        caticon.setImageResource(R.mipmap.ic_fans);
        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }
}
