/*
 * Shows a paged, pull-to-refresh grid of songs fetched as JSON from the app's music endpoint.
 * onCreateView resets the offset, sets up the banner, toolbar, swipe handler and interstitial ad,
 * requests start=0, and only then builds the list and adapter. Each load-more event adds 20 to
 * offset and fetches that page, appending rows one at a time to reclist. A refresh detaches and
 * reattaches the fragment so the whole view is built again. Every loader call in this screen goes
 * to the activity's secondary loader.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_AllSongs;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;
import maan.babbu.com.babbumaan.models.SeeAllSongs_Info;
import maan.babbu.com.babbumaan.others.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged grid of songs from ApiHelper.appMusic. Offsets go through this screen's own offset in steps
 * of 20. It is reset to 0 on view creation.
 */
public class Frag_MusicList extends Fragment {
    /**
     * The inflated root view; init and callFinc look up their views through it, so it must be set
     * before they run.
     */
    View getview;
    SwipeRefreshLayout pullToRefresh;

    RecyclerView recyclerview;

    LinearLayoutManager llm;
    Adapter_AllSongs adapter;
    List<SeeAllSongs_Info> reclist;
    /**
     * Raised in onStart and again in onSuccess, so it grows by two per successful request; it
     * never falls.
     */
    int progresssetting = 0;
    /**
     * Counts load-more events and only increases.
     */
    int pagenum=0;
    /**
     * Start index for the next request: 0, then 20, 40 and so on.
     */
    int offset = 0;

    @Override
    public void onResume() {
        super.onResume();
        // This also runs after onCreateView, so each return to this screen sets up the banner
        // again. The offset stays, since the rows already shown stay too.
        init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_musiclist, container, false);
        getview = view;
        offset = 0;
        init();
        // callFinc starts the first request before seeAllSetup creates reclist and adapter, which
        // onSuccess writes to.
        callFinc();
        seeAllSetup(view);
        return view;
    }

    void init(){
        // Banner ad set up inside getview; when called from onResume this uses the view kept from
        // onCreateView.
        addManager.initBannerAd(getActivity(),getview);

    }
    void callFinc(){
        onClicks(getview);
        swipeToRefresh();
        GetSeeAll(String.valueOf(offset));
        // Prepares the interstitial ad for this activity.
        addManager.initInterstitialAd(getActivity());
    }
    void swipeToRefresh() {
        pullToRefresh = (SwipeRefreshLayout) getview.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Rebuilds this screen, which requests the first page again into an empty list.
                getFragmentManager().beginTransaction().detach(Frag_MusicList.this).attach(Frag_MusicList.this).commit();
            }
        });
    }
    void seeAllSetup(final View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        llm = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_GRIDVIEW);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        // Starts empty on every view creation, so a refresh shows only freshly fetched rows.
        reclist = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        adapter = new Adapter_AllSongs(getActivity(), reclist);
        recyclerview.setAdapter(adapter);
        SlideInBottomAnimationAdapter alphaSlideIn = new SlideInBottomAnimationAdapter(adapter);
        alphaSlideIn.setDuration(GlobalsVariables.recyclerAnim);

        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        // Items animate in by sliding up with a slight overshoot.
        recyclerview.setItemAnimator(animator);
        // The animated wrapper replaces the plain adapter set just above.
        recyclerview.setAdapter(alphaSlideIn);
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                pagenum++;
                // pagenum is at least 1 here, so the test passes on every call; e.g. the first
                // call moves offset from 0 to 20 and requests start=20.
                if (pagenum == 1 || 1<= pagenum) {
                        offset += 20;
                        GetSeeAll(String.valueOf(offset));


                }
            }
        });



    }

    public void GetSeeAll(String pageStart) {
        String url = ApiHelper.baseurl + ApiHelper.appMusic+"?start="+pageStart;
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("createurl", " " + url);
        client.get(url, new JsonResponseHandler() {
            @Override
            public void onStart() {
                // Ends the swipe spinner as soon as a request starts; the activity loader shows
                // progress instead.
                pullToRefresh.setRefreshing(false);
                super.onStart();
                insideProgress_Show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Counts again here, besides the increment in insideProgress_Show; every branch of
                // show and hide picks the secondary loader, so the value does not change which
                // loader is used.
                progresssetting++;
                try {
                     // Hidden before parsing, so the loader goes away even if the JSON lacks the
                     // expected keys.
                     insideProgress_Hide();
                    JSONArray jsonArray = response.getJSONArray("music");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobject = jsonArray.getJSONObject(i);

                        SeeAllSongs_Info seeAllSongs_info = new SeeAllSongs_Info();
                        seeAllSongs_info.id = jobject.getString("id");
                        seeAllSongs_info.name = jobject.getString("name");
                        // Unlike the movie grid, covers here use img_path as their prefix.
                        seeAllSongs_info.prodImg = ApiHelper.img_path+jobject.getString("prodImg");
                        // The release date is kept in the label field.
                        seeAllSongs_info.label = jobject.getString("releaseDate");
                        reclist.add(seeAllSongs_info);
                        Log.d("ssss", "111 " + reclist.size());
                        // Notifies only the new last position, e.g. index 20 when the 21st song is
                        // added.
                        adapter.notifyItemInserted(reclist.size() - 1);

                    }

                } catch (JSONException e) {
                    // A missing key stops the loop; songs added before it remain in the list.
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

    void onClicks(View view) {
        TextView tv_titletext = (TextView) view.findViewById(R.id.toolbartitle);

        ImageView ivback = (ImageView) view.findViewById(R.id.caticon);
        ivback.setImageResource(R.mipmap.ic_music);

        (view.findViewById(R.id.iconBtn)).setOnClickListener(new View.OnClickListener() {
            // Hides every activity loader, then goes back through the activity's back handling.
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).hideAllLoader();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }

    void insideProgress_Show() {

        progresssetting++;
        if (getActivity() != null) {
            if (progresssetting == 1) {
                ((HomeActivity) getActivity()).secondary_loader_Show();
            } else if (progresssetting == 2) {
                ((HomeActivity) getActivity()).secondary_loader_Show();
            } else {
                ((HomeActivity) getActivity()).secondary_loader_Show();
            }
        }

    }

    void insideProgress_Hide() {
        if (getActivity() != null) {
            if (progresssetting == 1) {
                ((HomeActivity) getActivity()).secondary_loader_Hide();
            } else if (progresssetting == 2) {
                ((HomeActivity) getActivity()).secondary_loader_Hide();
            } else {
                ((HomeActivity) getActivity()).secondary_loader_Hide();
            }
        }
    }


}
