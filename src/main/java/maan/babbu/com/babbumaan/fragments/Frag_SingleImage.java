/*
 * Shows the frag_single_image layout, inflated without attaching it to the container, and adds no
 * behavior of its own.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import maan.babbu.com.babbumaan.R;

public class Frag_SingleImage extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_single_image, container, false);
    }
}
