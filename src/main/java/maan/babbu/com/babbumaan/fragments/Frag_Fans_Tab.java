/*
 * Shows the fans screen: a toolbar with a back button and a post counter, above a tab strip and
 * pager with three child tabs for images, videos and upload. onCreateView inflates the layout,
 * places a banner ad in it, wires the toolbar, then builds the pager. The counter field that
 * onClicks assigns is rewritten by the page listener on every tab change. The image and video
 * totals are read from GlobalsVariables at the moment a tab is selected, so the counter shows
 * whatever those shared values hold then.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Images;
import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Upload;
import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Videos;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;

public class Frag_Fans_Tab extends Fragment {

    View getview;

    /*------------------------------------------------------------------------------------------------------------------------------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // getview must be set before init and callFunc, since both look up their views in it.
        getview = inflater.inflate(R.layout.frag_fan_tab, container, false);

        init();
        callFunc();

        return getview;
    }


    /*------------------------------------------------------------------------------------------------------------------------------------*/

    void init() {
        addManager.initBannerAd(getActivity(), getview);
    }

    /**
     * onClicks must run before initTabs: it assigns totalPosts, which the page listener uses on
     * every tab change.
     */
    void callFunc() {
        onClicks();
        initTabs();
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
    /*------------------------------------------------------------------------------------------------------------------------------------*/

    void onClicks() {

        TextView toolbar = (TextView) getview.findViewById(R.id.toolbartitle);
        totalPosts = (TextView) getview.findViewById(R.id.totalPosts);
        ImageView caticon = (ImageView) getview.findViewById(R.id.caticon);

        totalPosts.setVisibility(View.VISIBLE);
        totalPosts.setText("Images: " +  GlobalsVariables.fansTotalImages);
        caticon.setImageResource(R.mipmap.ic_fans);
        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });

    }
    /**
     * This screen's counter; the images tab writes its total here through its parent fragment.
     */
    public TextView totalPosts;
    void initTabs() {
        SmartTabLayout viewPagerTab = (SmartTabLayout) getview.findViewById(R.id.viewpagertab);
        final ViewPager viewPager = (ViewPager) getview.findViewById(R.id.viewpager);
        // The tabs are child fragments of this one, in the order images (0), videos (1), upload
        // (2); onPageSelected branches on these positions.
        viewPager.setAdapter(new FragmentStatePagerItemAdapter(
                getChildFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add(R.string.strng_images, Tab_Fan_Images.class)
                        .add(R.string.strng_videos, Tab_Fan_Videos.class)
                        .add(R.string.strng_upload, Tab_Fan_Upload.class)
                        .create()));
        viewPagerTab.setViewPager(viewPager);
        // The listener below is attached after this call, so no onPageSelected fires for the first
        // tab; the images text set in onClicks covers it.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab change resets the shared pagenum to 0 before the counter is updated.
                GlobalsVariables.pagenum = 0;
                Log.d("asssa", " " +  GlobalsVariables.pagenum);

                // Example: swiping to position 1 shows "Videos: " plus fansTotalVideos. Position
                // 2, the upload tab, falls to the else branch and hides the counter with
                // INVISIBLE, which keeps its layout space.
                if (position ==0){
                    totalPosts.setVisibility(View.VISIBLE);
                    totalPosts.setText("Images: " + GlobalsVariables.fansTotalImages);
                }else if(position ==1){
                    totalPosts.setVisibility(View.VISIBLE);
                    totalPosts.setText("Videos: " + GlobalsVariables.fansTotalVideos);
                }else{
                    totalPosts.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
