/*
 * Lists videos in a paged grid. The first request asks for offset 0, and the scroll listener asks
 * for the next offset in steps of 20. Each response appends its items to the shared list and
 * notifies the adapter one item at a time. The counter progresssetting is shared by the scroll
 * listener and the loader methods. It picks the primary loader for the very first request and the
 * secondary loader for every later one.
 */
package maan.babbu.com.babbumaan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_Videos;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;
import maan.babbu.com.babbumaan.models.Video_Info;
import maan.babbu.com.babbumaan.others.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Videos extends Fragment {
    Context context = getActivity();
    LinearLayoutManager linearLayoutManager_sas;
    RecyclerView recyclerview_seeall;

    Adapter_Videos adapter_videoSongs;

    List<Video_Info> videoSongs_infos_list;

    /**
     * Counts loader show calls plus load-more calls; it equals 1 only while the first request is
     * in flight.
     */
    int progresssetting = 0;
    /**
     * Offset of the most recently requested page.
     */
    int pagenum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_video, container, false);

        extras(v);
        callFunctions(v);


        return v;
    }

    void extras(View v) {

        addManager.initBannerAd(getActivity(), v);

        // pagenum is this screen's own offset; it is reset here so every new view starts again
        // from offset 0.
        pagenum =0;

    }


    void callFunctions(View v) {
        // The request is sent before the list and adapter exist. Its response is handled on the
        // main thread after this method returns, and by then seeAllSetup has created them.
        GetAllVideos("0");
        seeAllSetup(v);
        onClicks(v);
    }

    void seeAllSetup(View view) {
        //seeall songs
        recyclerview_seeall = (RecyclerView) view.findViewById(R.id.recyclerview_seeall);
        recyclerview_seeall.setHasFixedSize(true);
        //Grid layout manager with vertical orientation
        linearLayoutManager_sas = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_LISTVIEW);
        linearLayoutManager_sas.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_seeall.setLayoutManager(linearLayoutManager_sas);

        videoSongs_infos_list = new ArrayList<>();
        recyclerview_seeall.setNestedScrollingEnabled(false);
        adapter_videoSongs = new Adapter_Videos(getActivity(), videoSongs_infos_list);
        recyclerview_seeall.setAdapter(adapter_videoSongs);
        //Wrap the adapter in a slide-in animation
        SlideInBottomAnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(adapter_videoSongs);
        animationAdapter.setDuration(GlobalsVariables.recyclerAnim);
        // This second setAdapter replaces the first, so the list shows the animation wrapper
        // around adapter_videoSongs.
        recyclerview_seeall.setAdapter(animationAdapter);


        //Load the next page of 20 videos when the end of the list is reached
        recyclerview_seeall.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager_sas) {
            @Override
            public void onLoadMore(int vid_pagenum) {
                // After the increment progresssetting is at least 1, so every call passes the
                // check. The offset comes from pagenum, not from the listener's argument: the
                // first call moves 0 to 20, the second 20 to 40.
                ++progresssetting;
                if (progresssetting == 1 || 1 <= progresssetting) {
                    pagenum = pagenum + 20;

                    GetAllVideos(String.valueOf(pagenum));
                }
            }
        });


    }

    public void GetAllVideos(String start) {


        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        // For example, start "20" gives baseurl + appVideos + "?start=20".
        String geturl = ApiHelper.baseurl + ApiHelper.appVideos + "?start=" + start;
        Log.d("createurl", " " + geturl);

        asyncHttpClient.get(geturl, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                insideProgress_Show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // The loader is hidden before parsing, so a parse failure still leaves it
                    // hidden.
                    insideProgress_Hide();

                    JSONArray array = response.getJSONArray("videos");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        Video_Info videoSongs_info = new Video_Info();
                        videoSongs_info.id = jsonObject.getString("id");
                        videoSongs_info.name = jsonObject.getString("name");
                        videoSongs_info.name = jsonObject.getString("name");
                        videoSongs_info.releaseDate = jsonObject.getString("releaseDate");
                        // The image URL is the path_slider_img prefix followed by the file name
                        // from the response.
                        videoSongs_info.prodImg = ApiHelper.path_slider_img + jsonObject.getString("prodImg");

                        videoSongs_infos_list.add(videoSongs_info);
                        // After the add, size-1 is the new item's index; a list of 20 grows to 21
                        // and the item is inserted at 20.
                        adapter_videoSongs.notifyItemRangeInserted(videoSongs_infos_list.size() - 1, 1);

                    }
                } catch (JSONException e) {
                    // A missing key stops this page at that element; items already added stay in
                    // the list.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                insideProgress_Hide();
            }
        });

    }


    void onClicks(View v) {
        // Sets the movies icon and makes the icon button hide all loaders and go back.
        ImageView caticon = (ImageView) v.findViewById(R.id.caticon);
        caticon.setImageResource(R.mipmap.ic_movies);
        v.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).hideAllLoader();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }

    void insideProgress_Show() {
        // Trace: the initial load sets it to 1 and shows the primary loader. The first onLoadMore
        // makes it 2 and this show makes it 3, so the secondary loader is used. It never returns
        // to 1.
        progresssetting++;
        if (getActivity() != null) {
            if(progresssetting==1) {
                ((HomeActivity) getActivity()).primaryloader_Show();
            }else {
                ((HomeActivity) getActivity()).secondary_loader_Show();
            }
        }
    }

    void insideProgress_Hide() {
        if (getActivity() != null) {
            // The counter is not changed here, so the loader chosen is the one that matches its
            // value when the response arrives.
            if(progresssetting==1) {
                ((HomeActivity) getActivity()).primaryloader_Hide();
            }else {
                ((HomeActivity) getActivity()).secondary_loader_Hide();
            }
        }
    }
}
