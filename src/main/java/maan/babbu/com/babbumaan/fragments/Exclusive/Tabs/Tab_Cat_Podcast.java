/*
 * Shows a paged grid of podcast entries loaded from the server and adds 20-item pages as the user
 * scrolls. onCreateView inflates the tab layout, hides the empty-state text, starts the first
 * request at offset 0, and then builds the list, adapter and scroll listener that later responses
 * feed. Each response is parsed into Exclusive_Info items, which are appended to reclist, the list
 * the adapter reads. The counter progresssetting is shared by scroll loads and request starts, and
 * it decides whether the host activity's primary or secondary loader is shown.
 */
package maan.babbu.com.babbumaan.fragments.Exclusive.Tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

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

public class Tab_Cat_Podcast extends Fragment {

    Context context = getActivity();
    Adapter_Exclusive adapter_exclusive;
    LinearLayoutManager linearLayoutManager_sas;
    RecyclerView recyclerview_seeall;
    List<Exclusive_Info> reclist;
    View getview;
    TextView nodata;
    /**
     * Goes up by one in onLoadMore and again in each request's onStart, and never goes down; its
     * value picks the loader that insideProgress_Show and insideProgress_Hide use.
     */
    int progresssetting = 0;
    /**
     * Offset of the last requested page, stepped by 20 on each scroll load: 0, then 20, 40 and so
     * on.
     */
    int pagenum = 0;


    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_exc_podcast, container, false);

        FragmentPagerItem.getPosition(getArguments());

        extras(view);
        // The request is asynchronous, so its callbacks arrive after seeAllSetup has created
        // reclist and adapter_exclusive, which onSuccess writes to.
        callFunctions(view);

        getview = view;
        return view;
    }


    void extras(View view) {
        nodata = view.findViewById(R.id.nodata);
        nodata.setVisibility(View.GONE);
        pagenum = 0;
    }

    void callFunctions(View view) {
        GetAllVideos("0");
        seeAllSetup(view);
    }

    void seeAllSetup(View view) {
        recyclerview_seeall = view.findViewById(R.id.recyclerview_seeall);
        recyclerview_seeall.setHasFixedSize(true);
        // The span count comes from GlobalsVariables.RECYCLER_LISTVIEW; GridLayoutManager extends
        // LinearLayoutManager, so it fits this field and the scroll listener's constructor.
        linearLayoutManager_sas = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_LISTVIEW);
        linearLayoutManager_sas.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview_seeall.setLayoutManager(linearLayoutManager_sas);

        //Recylerview Animation
        reclist = new ArrayList<>();
        recyclerview_seeall.setNestedScrollingEnabled(false);
        adapter_exclusive = new Adapter_Exclusive(getActivity(), reclist);
        recyclerview_seeall.setAdapter(adapter_exclusive);

        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(adapter_exclusive);
        slideInBottomAnimationAdapter.setDuration(GlobalsVariables.recyclerAnim);
        // Replaces the plain adapter with an animation wrapper around the same adapter_exclusive,
        // so insert notifications sent to adapter_exclusive still update the list.
        recyclerview_seeall.setAdapter(slideInBottomAnimationAdapter);

        recyclerview_seeall.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager_sas) {
            @Override
            public void onLoadMore(int current_page) {
                progresssetting++;
                if (progresssetting == 1 || 1 <= progresssetting) {
                    // Each scroll-triggered load asks for the next 20-item offset; for example,
                    // the second scroll load sends start=40.
                    pagenum += 20;
                    GetAllVideos(String.valueOf(pagenum));
                }
            }
        });

    }

    public void GetAllVideos(String start) {

        // start is the item offset as text; for example, "?start=20" requests the second page.
        String url = ApiHelper.baseurl + ApiHelper.appPodcastExList + "?start=" + start;

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(url, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                insideProgress_Show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // The loader is hidden before parsing, so it goes away even if a JSONException
                    // is thrown below.
                    insideProgress_Hide();

                    JSONArray data = response.getJSONArray("totalRecds");

                    // Only the first element of totalRecds is checked; "0" reveals the empty-state
                    // text, and nothing in this class hides it again.
                    if (data.getString(0).equals("0")) {
                        nodata.setVisibility(View.VISIBLE);
                    }

                    JSONArray jsonarray = response.getJSONArray("video");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);

                        Exclusive_Info exclusive_info = new Exclusive_Info();
                        exclusive_info.id = obj.getString("id");
                        exclusive_info.name = obj.getString("name");
                        exclusive_info.pageDesc2 = obj.getString("pageDesc2");
                        exclusive_info.releaseDate = obj.getString("releaseDate");
                        exclusive_info.videoMP4 = obj.getString("videoMP4");
                        exclusive_info.releaseDate = obj.getString("releaseDate");
                        // The response holds a bare image name, which is joined to the image path
                        // prefix to form a full location.
                        exclusive_info.videoImg = ApiHelper.path_slider_img + obj.getString("videoImg");
                        reclist.add(exclusive_info);

                        // Announces one insert at the new last position; with 20 items already
                        // shown, the 21st is reported at index 20.
                        adapter_exclusive.notifyItemRangeInserted(reclist.size() - 1, 1);
                    }

                } catch (JSONException e) {
                    // A missing key ends the loop early, but items added before the failure stay
                    // in reclist and on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                insideProgress_Hide();
            }
        });
    }


    /**
     * Example: the first request makes the counter 1 and shows the primary loader; the first
     * scroll load raises it to 2 in onLoadMore and to 3 here, so the secondary loader is used from
     * then on.
     */
    void insideProgress_Show() {
        progresssetting++;

        if (getActivity() != null) {
            if (progresssetting == 1) {
                ((HomeActivity) getActivity()).primaryloader_Show();
            } else {
                ((HomeActivity) getActivity()).secondary_loader_Show();
            }
        }

    }

    void insideProgress_Hide() {

        if (getActivity() != null) {
            // Reads the counter without changing it, so a response hides the same kind of loader
            // that Show chose at that count.
            if (progresssetting == 1) {
                ((HomeActivity) getActivity()).primaryloader_Hide();
            } else {
                ((HomeActivity) getActivity()).secondary_loader_Hide();
            }
        }
    }
}
