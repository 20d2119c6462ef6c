/*
 * Builds the exclusive-content category screen: a header with a category icon, a banner ad, and a
 * swipeable pager of three tab fragments (Videos, Shayari, Podcast) linked to a tab strip.
 * onCreateView inflates the layout into getview first, because init, onClicks and initTabs all
 * look up views through it and would fail on a null root. The back icon hands control to the host
 * activity's own back handling.
 */
package maan.babbu.com.babbumaan.fragments.Exclusive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Exclusive.Tabs.Tab_Cat_Podcast;
import maan.babbu.com.babbumaan.fragments.Exclusive.Tabs.Tab_Cat_Shayari;
import maan.babbu.com.babbumaan.fragments.Exclusive.Tabs.Tab_Cat_Videos;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;

public class Frag_Cat_Tab extends Fragment {
    /**
     * Root view inflated in onCreateView and read by every helper, so those helpers may only run
     * after inflation.
     */
    View getview;
    /**
     * This screen's counter label, set in onClicks. It starts hidden.
     */
    public TextView totalPosts;

    public Frag_Cat_Tab() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, which adds the returned view itself.
        getview = inflater.inflate(R.layout.frag_fan_tab, container, false);
        init();
        callFunc();
        return getview;
    }

    void init(){
        // The banner ad is wired up using the inflated view, which is why this runs only after
        // inflation.
        addManager.initBannerAd(getActivity(),getview);
    }

    void callFunc(){
        onClicks();
        initTabs();
    }

    void onClicks(){
        TextView toolbartitle = (TextView)getview.findViewById(R.id.toolbartitle);
        totalPosts = (TextView)getview.findViewById(R.id.totalPosts);
        ImageView caticon = (ImageView)getview.findViewById(R.id.caticon);
        totalPosts.setVisibility(View.GONE);
        caticon.setImageResource(R.mipmap.ic_exclusive);

        // The cast assumes the host is HomeActivity; any other host throws ClassCastException on
        // tap.
        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });
    }

    //tabs
    void initTabs(){
        SmartTabLayout viewPagerTab = (SmartTabLayout) getview.findViewById(R.id.viewpagertab);
        ViewPager viewPager = (ViewPager) getview.findViewById(R.id.viewpager);
        // The child fragment manager nests the tab fragments inside this fragment. The state
        // adapter lets pages that are off screen be destroyed while their saved state is kept.
        viewPager.setAdapter(new FragmentStatePagerItemAdapter(getChildFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add("Videos", Tab_Cat_Videos.class)
                        .add("Shayari", Tab_Cat_Shayari.class)
                        .add("Podcast", Tab_Cat_Podcast.class)
                        .create()));
        // Linked after the adapter is set, so the strip can build one tab from each of the three
        // page titles.
        viewPagerTab.setViewPager(viewPager);
        // Opens on the first tab, Videos.
        viewPager.setCurrentItem(0);
    }
}
