/*
 * Builds the home screen: a banner slider that advances on its own, and four horizontal lists for
 * new releases, movies, fans and videos. Each list first shows placeholder items, and two GET
 * requests then refill them. The home-page request fills the slider, new releases, movies and
 * videos; a second request fills the fans list. callFunc starts the home request before the setup
 * methods create the lists. This works because the response handlers are posted to the main thread
 * and run only after onCreateView returns. The slider's position lives in the page field, shared
 * by its scroll listener and the timer-driven auto-advance. The toolbar icon and the "see all"
 * links hand navigation to HomeActivity and FragHelper.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_Fans;
import maan.babbu.com.babbumaan.adapters.Adapter_Movies;
import maan.babbu.com.babbumaan.adapters.Adapter_NewReleases;
import maan.babbu.com.babbumaan.adapters.Adapter_Slider;
import maan.babbu.com.babbumaan.adapters.Adapter_Videos_Home;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.DrawerHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.ViewPager.ViewPagerCustomDuration;
import maan.babbu.com.babbumaan.models.FansI_Images;
import maan.babbu.com.babbumaan.models.Movies_Info;
import maan.babbu.com.babbumaan.models.NewReleasesInfo;
import maan.babbu.com.babbumaan.models.SliderInfo;
import maan.babbu.com.babbumaan.models.Video_Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Home extends Fragment {

    /*************************
     * Variable Initialization
     ************************/
    View getview;
    /**
     * Each adapter wraps one of the lists below; the response handlers change the list and then
     * notify its adapter.
     */
    Adapter_Slider adapter_slider;
    Adapter_NewReleases adapter_newReleases;
    Adapter_Movies adapter_movies;
    Adapter_Videos_Home adapter_videoSongs;
    Adapter_Fans adapter_fans;
    RecyclerView recyclerView_NR, recyclerView_fans, recyclerview_MVS, recyclerview_videos;
    TextView seeall_nr,seeall_fans,seeAll_movies,seeall_videos;
    ImageView iconBtn;

    /**
     * The setup methods create these with placeholder items; the response handlers clear and
     * refill them, so they must exist before any response arrives.
     */
    List<NewReleasesInfo> newreleases_reclist;
    List<Movies_Info> moviesinfo_reclist;
    List<FansI_Images> fans_reclist;
    List<Video_Info> videoSongs_infos_list;
    /*------------------------------------------------------------------------------------------------------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getview = inflater.inflate(R.layout.frag_home, container, false);
        init();
        callFunc();
        return getview;
    }
    /*------------------------------------------------------------------------------------------------------------------------------------*/

    void init() {
        iconBtn=(ImageView)getview.findViewById(R.id.iconBtn);
        seeall_nr = (TextView)getview.findViewById(R.id.seeall_nr);
        seeall_fans = (TextView)getview.findViewById(R.id.seeall_fans);
        seeAll_movies = (TextView)getview.findViewById(R.id.seeall_movies);
        seeall_videos = (TextView)getview.findViewById(R.id.seeall_videos);
        // Each "see all" link hands the host activity to a FragHelper call that opens the matching
        // full screen.
        seeall_nr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragHelper.Frag_MusicList(getActivity());
            }
        });
        seeall_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragHelper.Frag_Fans(getActivity());
            }
        });
        seeall_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragHelper.Frag_Videos(getActivity());
            }
        });
        seeAll_movies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragHelper.Frag_Movies(getActivity());
            }
        });


        // Both calls cast the host to HomeActivity; the drawer is unlocked first and then opened.
        iconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).unLockDrawer();
                ((HomeActivity) getActivity()).openDrawer();
            }
        });

    }

    String geturl;
    /**
     * Only the list setup order matters here: the setup methods create the lists and adapters that
     * both requests' handlers fill once callFunc has returned.
     */
    void callFunc(){
        GetHomeApi();
        ImageSlider_Setup();
        newreleases_Setup(getview);
        moviesSetup(getview);
        fansSetup(getview);
        videosSetup(getview);
        getInstaImages(geturl);
        Toolbar toolbar = (Toolbar) getview.findViewById(R.id.toolbar);

        // The toolbar is tied to the drawer held by HomeActivity, so this fragment only works
        // inside that activity.
        DrawerHelper.drawerSetup(getActivity(), toolbar,((HomeActivity) getActivity()).drawer);

    }
    /*------------------------------------------------------------------------------------------------------------------------------------*/
    List<SliderInfo> myreclist_imageslider;


    /**
     * Seconds between slider steps; autoAsrollViewPager multiplies this by 1000 for both the sleep
     * and the timer period.
     */
    int autoscrolltime = 4;

    ViewPagerCustomDuration viewPager;

    void ImageSlider_Setup() {
        viewPager = (ViewPagerCustomDuration) getview.findViewById(R.id.viewPager);
        myreclist_imageslider = new ArrayList<>();
        adapter_slider = new Adapter_Slider(getActivity(), myreclist_imageslider);
        viewPager.setAdapter(adapter_slider);

        viewPager.setScrollDuration(1000);
        viewPager.setClipToPadding(false);
        // With clipping off, the 50-pixel side padding lets the neighbouring banners show at the
        // edges, 25 pixels apart; the bottom padding of 56 leaves room under the pages.
        viewPager.setPadding(50, 0, 50, 56);
        viewPager.setPageMargin(25);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll, including a manual swipe, puts page one ahead of the current item.
                // The auto-advance then continues from wherever the pager now is.
                page = viewPager.getCurrentItem() + 1;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * A 1-based step counter shared by the scroll listener and the auto-advance: the item
     * requested is page - 1, and page returns to 0 after the last banner.
     */
    int page;

    /****************************************************
     *  Home Api Call
     **************************************************/

    public void GetHomeApi() {
        // One GET fills four sections from the response. Each section has its own try block, so a
        // missing or malformed array in one section still lets the others parse.
        String url = ApiHelper.baseurl + ApiHelper.url_appHomePage;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {

                /*Home slider*/
                try {

                    // Clearing removes the placeholder banners. The auto-advance starts only after
                    // the "banner" array has been read, and each successful response starts
                    // another timer with that banner count.
                    myreclist_imageslider.clear();
                    JSONArray home_slider_Json_Array = response.getJSONArray("banner");
                    autoAsrollViewPager(viewPager, home_slider_Json_Array.length(),autoscrolltime);
                    for (int i = 0; i < home_slider_Json_Array.length(); i++) {
                        JSONObject jsonObject = home_slider_Json_Array.getJSONObject(i);
                        SliderInfo mysliderInfo = new SliderInfo();
                        // getString throws on a missing key, which ends this section's loop; items
                        // already added stay in the list.
                        mysliderInfo.vExc = jsonObject.getString("vID");
                        mysliderInfo.id = jsonObject.getString("id");
                        mysliderInfo.type=jsonObject.getString("type");
                        mysliderInfo.name=jsonObject.getString("name");
                        // Slider and video images are prefixed with path_slider_img; new releases,
                        // movies and fans use img_path.
                        mysliderInfo.bannerImg = ApiHelper.path_slider_img + jsonObject.getString("bannerImg");
                        mysliderInfo.bannrid = jsonObject.getString("bannerLink");
                        mysliderInfo.releaseDate = jsonObject.getString("releaseDate");
                        myreclist_imageslider.add(mysliderInfo);
                        // The notify sits inside the loop, so the adapter refreshes after every
                        // item is added.
                        adapter_slider.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                                    /*New Releases*/
                try {
                    newreleases_reclist.clear();
                    JSONArray new_release_Json_Array = response.getJSONArray("newRelease");
                    for (int i = 0; i < new_release_Json_Array.length(); i++) {
                        JSONObject jsonObject = new_release_Json_Array.getJSONObject(i);
                        NewReleasesInfo newReleasesInfo = new NewReleasesInfo();
                        newReleasesInfo.id = jsonObject.getString("id");
                        newReleasesInfo.name = jsonObject.getString("name");
                        newReleasesInfo.prodImg = ApiHelper.img_path + jsonObject.getString("prodImg");
                        newReleasesInfo.releaseDate = jsonObject.getString("releaseDate");
                        newreleases_reclist.add(newReleasesInfo);
                        adapter_newReleases.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                    /*Movies*/
                try {
                    // The array is read before clear() here, so a missing "movies" key leaves the
                    // six placeholders in place; the other sections clear first.
                    JSONArray movieJsonArray = response.getJSONArray("movies");
                    moviesinfo_reclist.clear();
                    for (int i = 0; i < movieJsonArray.length(); i++) {
                        JSONObject jsonObject = movieJsonArray.getJSONObject(i);
                        Movies_Info minfo = new Movies_Info();
                        minfo.id = jsonObject.getString("id");
                        minfo.name = jsonObject.getString("name");
                        minfo.prodImg = ApiHelper.img_path +jsonObject.getString("prodImg");
                        minfo.date = jsonObject.getString("releaseDate");
                        moviesinfo_reclist.add(minfo);
                        adapter_movies.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                   /*videos*/
                try {
                    videoSongs_infos_list.clear();
                    JSONArray video_songs_json_array = response.getJSONArray("videos");
                    for (int i = 0; i < video_songs_json_array.length(); i++) {
                        JSONObject jsonObject = video_songs_json_array.getJSONObject(i);
                        Video_Info v_songInfo = new Video_Info();
                        v_songInfo.id = jsonObject.getString("id");
                        v_songInfo.name = jsonObject.getString("name");
                        v_songInfo.releaseDate = jsonObject.getString("releaseDate");
                        v_songInfo.prodImg = ApiHelper.path_slider_img + jsonObject.getString("prodImg");
                        videoSongs_infos_list.add(v_songInfo);
                        adapter_videoSongs.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });
    }



    /***********************
     *Get fan images
     ***************************/


    private void getInstaImages(final String endpoint) {
        AsyncHttpClient client = new AsyncHttpClient();

        // The URL is built only from ApiHelper constants.
        String url = ApiHelper.baseurl + ApiHelper.appFanImages;
        Log.d("geturl", "111 " + url);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // This sits outside the try, so the placeholders are removed even when the "fans"
                // array is missing.
                fans_reclist.clear();
                try {
                    JSONArray fansArray = response.getJSONArray("fans");
                    for (int i = 0; i < fansArray.length(); i++) {
                        JSONObject fansObj = fansArray.getJSONObject(i);
                        FansI_Images fansI_images = new FansI_Images();

                        fansI_images.image = ApiHelper.img_path + fansObj.getString("fanImg");
                        fansI_images.id = fansObj.getString("id");

                        fans_reclist.add(fansI_images);
                        adapter_fans.notifyDataSetChanged();
                        // After each item is added, a new Adapter_Fans over the same list is built
                        // and set on the fans list, and the field then refers to that adapter.
                        adapter_fans = new Adapter_Fans(getActivity(), fans_reclist);

                        recyclerView_fans.setAdapter(adapter_fans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }


    /*****************************************************************************************************************
     *                          NewReleases
     *******************************************************************************************************************/

    LinearLayoutManager linearLayoutManager_sas;
    /**
     * A one-span grid turned horizontal gives a single scrolling row. Three placeholders hold
     * GlobalsVariables.loading in name and lebel until the response replaces them.
     */
    void newreleases_Setup(View view) {

        recyclerView_NR = (RecyclerView) view.findViewById(R.id.recyclerview1);
        recyclerView_NR.setHasFixedSize(true);
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_NR.setLayoutManager(manager);
        newreleases_reclist = new ArrayList<>();
        recyclerView_NR.setNestedScrollingEnabled(false);
        for(int i=0;i<3;i++){
            NewReleasesInfo info=new NewReleasesInfo();
            info.name=GlobalsVariables.loading;
            info.lebel=GlobalsVariables.loading;
            info.name=GlobalsVariables.loading;
            newreleases_reclist.add(info);
        }
        adapter_newReleases = new Adapter_NewReleases(getActivity(), newreleases_reclist);
        recyclerView_NR.setAdapter(adapter_newReleases);

    }

    /***************************************************************************************************
     * Movies array
     ********************************************************************************************************/

    void moviesSetup(View view) {

        recyclerview_MVS = (RecyclerView) view.findViewById(R.id.recyclerview2);
        recyclerview_MVS.setHasFixedSize(true);
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_MVS.setLayoutManager(manager);
        moviesinfo_reclist = new ArrayList<>();
        recyclerview_MVS.setNestedScrollingEnabled(false);
        for(int i=0;i<6;i++){
           Movies_Info info=new Movies_Info();
            info.prodImg=GlobalsVariables.loading;
            moviesinfo_reclist.add(info);
        }
        adapter_movies = new Adapter_Movies(getActivity(), moviesinfo_reclist);
        recyclerview_MVS.setAdapter(adapter_movies);

    }
    /******************************************************************************************
     *   Fans
     **********************************************************************************/


    void fansSetup(View view) {
        recyclerView_fans = (RecyclerView) view.findViewById(R.id.recyclerview3);
        recyclerView_fans.setHasFixedSize(true);
        LinearLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_fans.setLayoutManager(manager);
        fans_reclist = new ArrayList<>();
        recyclerView_fans.setNestedScrollingEnabled(false);
        for(int i=0;i<6;i++){
            FansI_Images info=new FansI_Images();
            info.image=GlobalsVariables.loading;
            fans_reclist.add(info);
        }
        adapter_fans = new Adapter_Fans(getActivity(), fans_reclist);
        recyclerView_fans.setAdapter(adapter_fans);

    }

    void videosSetup(View view) {

        recyclerview_videos = (RecyclerView) view.findViewById(R.id.recyclerview_videos);
        recyclerview_videos.setHasFixedSize(true);
        // In a horizontal grid the span count RECYCLER_LISTVIEW is the number of rows; the manager
        // is kept in a field, unlike the other lists.
        linearLayoutManager_sas = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_LISTVIEW);
        linearLayoutManager_sas.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_videos.setLayoutManager(linearLayoutManager_sas);
        videoSongs_infos_list = new ArrayList<>();
        recyclerview_videos.setNestedScrollingEnabled(false);
        for(int i=0;i<6;i++){
            Video_Info info=new Video_Info();
            info.prodImg=GlobalsVariables.loading;
            videoSongs_infos_list.add(info);
        }
        adapter_videoSongs = new Adapter_Videos_Home(getActivity(), videoSongs_infos_list);
        recyclerview_videos.setAdapter(adapter_videoSongs);

    }

    // Advances the slider every few seconds until the fragment is detached
    void autoAsrollViewPager(final ViewPager viewPager, final int totalitems, final int second) {
        // The task loops inside its first run, which starts at once because the delay is 0. It
        // sleeps second seconds per step, so the fixed-rate repeat never starts a second run while
        // the loop continues. Once getActivity() returns null the timer is cancelled, which ends its
        // thread.
        Timer swipeTimer = new Timer();
        // The first run starts at once with delay 0; the period is second * 1000 milliseconds.
        swipeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(second * 1000);
                    } catch (InterruptedException e) {
                    }
                    // Read once: the fragment can detach between a check and a second lookup.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        swipeTimer.cancel();
                        break;
                    }

                    // View changes are posted to the main thread, because this loop runs on the
                    // timer's own thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Steps are skipped, and page stays unchanged, until
                            // ImageHelper.isLoadedSliderImg is true.
                            if (ImageHelper.isLoadedSliderImg) {
                                page = page + 1;
                                viewPager.setCurrentItem(page - 1, true);
                                // Example with 3 banners and no swipes: the ticks set page to 1, 2
                                // and 3, showing items 0, 1 and 2. The fourth tick sets page to 4
                                // and asks for item 3, past the last page. Page now equals
                                // totalitems + 1, so the adapter is set again, which returns the
                                // pager to item 0, and page restarts at 0.
                                if (page == totalitems + 1) {
                                    viewPager.setAdapter(adapter_slider);
                                    page = 0;
                                }
                            }
                        }
                    });
                }

            }
        }, 0, second * 1000);
    }
}
