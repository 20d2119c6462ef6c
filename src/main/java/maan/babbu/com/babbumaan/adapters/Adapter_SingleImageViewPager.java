/*
 * Pages through image URLs in a ViewPager, inflating one adapter_single_image page per position
 * and loading the string at that index with ImageHelper.LoadVidoImage. instantiateItem adds the
 * page to the container and returns the page view itself as its key. isViewFromObject matches by
 * identity, and destroyItem removes that same view.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.helpers.ImageHelper;

public class Adapter_SingleImageViewPager extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The page count and every page's image both come from this list, held by reference.
     */
    ArrayList<String> getimagesList;

    public Adapter_SingleImageViewPager(Activity context, ArrayList<String> getimagesList) {
        this.context = context;
        this.getimagesList = getimagesList;
    }

    @Override
    public int getCount() {
        return getimagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view returned from instantiateItem, so the layout's root
        // must be a RelativeLayout or this cast throws.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for each page and kept in the field.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vmain = inflater.inflate(R.layout.adapter_single_image, container, false);
        ImageView vidogallimg = (ImageView) vmain.findViewById(R.id.sliderimg);
        // The container is cast to ViewPager when the page is added, so this adapter only works
        // inside one.
        ImageHelper.LoadVidoImage(context, getimagesList.get(position), vidogallimg);
        ((ViewPager) container).addView(vmain);
        // The page view doubles as its key, which is what isViewFromObject and destroyItem expect.
        return vmain;
    }

    /**
     * Removes the page view that was returned as the key, again relying on a RelativeLayout root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
