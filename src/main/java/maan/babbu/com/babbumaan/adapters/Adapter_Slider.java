/*
 * Pager adapter that shows one banner image per SliderInfo and opens a detail screen when a banner
 * is tapped. When the device is online, a banner whose vExc is not the text "null" opens the
 * exclusive screen. Otherwise bannrid and type choose a song, video or movie screen. When offline,
 * a no-internet snackbar is shown. Pages are added to and removed from the container, which is
 * cast to WrapContentViewPager.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.SnackBarHelper;
import maan.babbu.com.babbumaan.helpers.ViewPager.WrapContentViewPager;
import maan.babbu.com.babbumaan.models.SliderInfo;

public class Adapter_Slider extends PagerAdapter {

    Context context;
    boolean isDataLoaded = false;
    LayoutInflater inflater;
    /**
     * Banner data in page order; its size is the page count.
     */
    List<SliderInfo> getsliderlist_strng;

    public Adapter_Slider(Activity activity, List<SliderInfo> sliderlist) {
        context = activity;
        this.getsliderlist_strng = sliderlist;
    }

    @Override
    public int getCount() {
        return getsliderlist_strng.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.adapter_slider, container,
                false);

        ImageView slider_img = (ImageView) imageLayout
                .findViewById(R.id.sliderimg);
        // Captured as final so the click listener opens the banner of this page.
        final SliderInfo sliderinfo = getsliderlist_strng.get(position);
        ImageHelper.LoadImage_Slider(context, sliderinfo.bannerImg, slider_img);
        slider_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalFunctions.isOnline((HomeActivity) context)) {

                    // vExc is checked against the text "null", not a null reference; any other
                    // value is passed straight to Frag_Exclusive_Single.
                    if (sliderinfo.vExc.equals("null")) {
                        // bannrid is compared with the literal text "null" too, which makes the
                        // tap do nothing. Any other value is routed by type.
                        if (!sliderinfo.bannrid.equals("null")) {
                            // A type other than Music, Videos or Movie falls through, and the tap
                            // does nothing.
                            if (sliderinfo.type.equals("Music")) {
                                FragHelper.Frag_SingleSong((HomeActivity) context, sliderinfo.bannrid, sliderinfo.name, sliderinfo.bannerImg, sliderinfo.name);
                            } else if (sliderinfo.type.equals("Videos")) {
                                FragHelper.Frag_SingleVideo((HomeActivity) context, sliderinfo.bannrid, sliderinfo.name, sliderinfo.bannerImg, sliderinfo.name);
                            } else if (sliderinfo.type.equals("Movie")) {
                                // The movie screen receives an empty string as its last argument,
                                // where the song and video screens receive the name again.
                                FragHelper.Frag_SingleMovie((HomeActivity) context, sliderinfo.bannrid, sliderinfo.name, sliderinfo.bannerImg, "");
                            }
                        }
                    }else{
                        FragHelper.Frag_Exclusive_Single((HomeActivity) context, sliderinfo.vExc);
                    }
                } else {
                    SnackBarHelper.nointernet(context, v);
                }
            }
        });

        ((WrapContentViewPager) container).addView(imageLayout);

        // Returning the view makes it the key that isViewFromObject and destroyItem receive.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((WrapContentViewPager) container).removeView((View) object);
    }
}
