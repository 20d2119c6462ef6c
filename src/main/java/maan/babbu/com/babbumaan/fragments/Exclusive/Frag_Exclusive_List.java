/*
 * Shows exclusive videos in a grid that loads more as the user scrolls, appending each item from
 * the server's "video" array to reclist. callFunctions starts the first request before seeAllSetup
 * builds reclist and the adapter. The request is asynchronous, so its callbacks arrive after setup
 * has finished. progresssetting is shared by the scroll listener and the loader helpers. It picks
 * the host's primary loader for the first request and the secondary loader for every later one.
 * pagenum holds the offset sent as "start", which grows by 20 per extra load.
 */
package maan.babbu.com.babbumaan.fragments.Exclusive;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_Exclusive;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.models.Exclusive_Info;
import maan.babbu.com.babbumaan.others.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Exclusive_List extends Fragment {
    RecyclerView recyclerview_seeall;
    Context context=getActivity();
    /**
     * Backing list that the adapter reads. Responses append to it and never clear it.
     */
    List<Exclusive_Info> reclist;
    Adapter_Exclusive adapter_exclusive;
    LinearLayoutManager linearLayoutManager_sas;

    /**
     * Counter increased once by each scroll trigger and once by each request start, and never
     * decreased. Trace: first load 0→1, primary loader; first scroll 1→2, then request start 2→3,
     * secondary loader.
     */
    int progresssetting = 0;
    int pagenum = 0;

    public Frag_Exclusive_List() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View getview = inflater.inflate(R.layout.frag_exclusiv_list, container, false);
        extras(getview);
        callFunctions(getview);
        return getview;
    }

    void extras(View getview){
        // pagenum is this screen's own offset. It is reset so a new view starts at offset 0.
        pagenum = 0;
    }

    void callFunctions(View getview){
        GetAllVideos("0");

        seeAllSetup(getview);
        onClicks(getview);
    }

    void seeAllSetup(View getview){
        recyclerview_seeall = (RecyclerView) getview.findViewById(R.id.recyclerview_seeall);
        recyclerview_seeall.setHasFixedSize(true);
        // A GridLayoutManager whose span count comes from GlobalsVariables.RECYCLER_LISTVIEW. It
        // fits this LinearLayoutManager field because GridLayoutManager extends it, and the
        // endless scroll listener receives this same instance.
        linearLayoutManager_sas = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_LISTVIEW);
        linearLayoutManager_sas.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_seeall.setLayoutManager(linearLayoutManager_sas);
        reclist = new ArrayList<>();

        // Stops the list from dispatching nested-scroll events to a scrolling parent.
        recyclerview_seeall.setNestedScrollingEnabled(false);

        //dynamic adapter create..........
        adapter_exclusive = new Adapter_Exclusive(getActivity(),reclist);
        recyclerview_seeall.setAdapter(adapter_exclusive);

        //adapter
        SlideInBottomAnimationAdapter alphaAdapter_sas = new SlideInBottomAnimationAdapter(adapter_exclusive);
        alphaAdapter_sas.setDuration(GlobalsVariables.recyclerAnim);
        // This replaces the plain adapter set just above, so the recycler shows the slide-in
        // animation wrapper around adapter_exclusive.
        recyclerview_seeall.setAdapter(alphaAdapter_sas);

        //listeners........
        recyclerview_seeall.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager_sas) {
            @Override
            public void onLoadMore(int page) {
                progresssetting++;
                // The counter is at least 1 after the increment, so this test passes on every
                // call. Each trigger advances the offset: 20, 40, 60…
                if(progresssetting == 1 || 1 <= progresssetting){
                    pagenum = pagenum + 20;
                    GetAllVideos(String.valueOf(pagenum));
                }
            }
        });
    }

    public void GetAllVideos(final String start){
        // The offset goes in the "start" query parameter, for example "?start=40" on the third
        // load.
        String GetVideo = ApiHelper.baseurl + ApiHelper.appVideoExList +"?start="+ start;
        AsyncHttpClient aac = new AsyncHttpClient();

        aac.get(GetVideo, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                insideProgress_Show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Hidden before parsing, so the loader also goes away when the JSON throws.
                    insideProgress_Hide();
                    // A missing "video" key throws into the catch below. Items already appended
                    // from a partly parsed array stay in the list.
                    JSONArray result = response.getJSONArray("video");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject job = result.getJSONObject(i);

                        Exclusive_Info exclusive_info = new Exclusive_Info();
                        exclusive_info.id = job.getString("id");
                        exclusive_info.name = job.getString("name");
                        exclusive_info.pageDesc2 = job.getString("pageDesc2");
                        exclusive_info.releaseDate = job.getString("releaseDate");
                        exclusive_info.videoMP4 = job.getString("videoMP4");
                        exclusive_info.releaseDate = job.getString("releaseDate");
                        // The image URL is the server file name with the slider image path in
                        // front.
                        exclusive_info.videoImg = ApiHelper.path_slider_img + job.getString("videoImg");

                        reclist.add(exclusive_info);
                        // Each item is announced as inserted at the end, so rows already shown are
                        // not rebound.
                        adapter_exclusive.notifyItemInserted(reclist.size() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request also hides the loader chosen by the counter, so it does not
                // stay on screen.
                insideProgress_Hide();
            }
        });
    }

    void onClicks(View getview){
        TextView toolbartitle = (TextView)getview.findViewById(R.id.toolbartitle);
        toolbartitle.setText("Exclusive");

        // Before going back, all of the host's loaders are hidden so none outlive this screen.
        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hideAllLoader();
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });
    }

    /**
     * Because the increment happens first, only the very first request ever sees 1 and shows the
     * primary loader.
     */
    void insideProgress_Show(){
        progresssetting++;
        if(getActivity()!=null){
            if(progresssetting == 1)
                ((HomeActivity)getActivity()).primaryloader_Show();
            else
                ((HomeActivity)getActivity()).secondary_loader_Show();
        }
    }

    void insideProgress_Hide(){
        if(getActivity()!=null){
            // Uses the counter's current value to decide which loader to hide, matching the choice
            // made in insideProgress_Show.
            if(progresssetting == 1)
                ((HomeActivity)getActivity()).primaryloader_Hide();
            else
                ((HomeActivity)getActivity()).secondary_loader_Hide();
        }
    }
}
