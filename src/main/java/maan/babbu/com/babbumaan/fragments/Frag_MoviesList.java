/*
 * Shows a paged, pull-to-refresh grid of movies fetched as JSON from the app's movie endpoint.
 * onCreateView sets the toolbar icon, back button and banner, starts the first request at start=0,
 * then builds the grid and the swipe handler. Scrolling to the end raises offset by 10 and fetches
 * the next page, whose rows are appended to movies_infos_list behind adapter_movies. A refresh
 * rebuilds the list and listener and fetches from 0 again, while a counter of started requests
 * picks which activity loader is shown and hidden.
 */
package maan.babbu.com.babbumaan.fragments;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_MoviesList;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;
import maan.babbu.com.babbumaan.models.Movies_Info;
import maan.babbu.com.babbumaan.others.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged grid of movies from ApiHelper.appMovies. Pages are fetched by this screen's own offset,
 * which is reset to 0 each time this view is created.
 */
public class Frag_MoviesList extends Fragment {
    SwipeRefreshLayout pullToRefresh;
    RecyclerView recyclerview;

    LinearLayoutManager linearLayoutManager;
    List<Movies_Info> movies_infos_list;
    Adapter_MoviesList adapter_movies;

    Context context = getActivity();

    /**
     * Counts load-more events; it only rises and is not reset by a refresh or a new view.
     */
    int pagenum = 0;
    /**
     * Start index sent as the start query parameter: 0 for the first page, then 10, 20 and so on.
     */
    int offset = 0;
    /**
     * Number of requests started, used to pick which loader shows; nothing here ever decreases it.
     */
    int progresssetting = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_movies, container, false);
        extras(view);
        callFunctions(view);
        return view;
    }

    void extras(View view){
        onClicks(view);
        offset = 0;
        addManager.initBannerAd(getActivity(),view);
    }

    void callFunctions(View view) {
        // The request starts before seeAllSetup and swipeToRefresh assign the list, adapter and
        // refresh layout that its callbacks use.
        GetAllMovies("0");

        seeAllSetup(view);
        swipeToRefresh(view);
    }



    void swipeToRefresh(final View view) {
        pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting offset first means later load-more pages count up from 0 again, e.g.
                // start=10 after the refreshed first page.
                offset = 0;
                seeAllSetup(view);
                GetAllMovies("0");
            }
        });
    }

    void seeAllSetup(final View view) {

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so the grid fits this field and can be
        // handed to the endless scroll listener.
        linearLayoutManager = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_GRIDVIEW);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        // A fresh empty list and adapter on each call, so a refresh drops the rows already shown.
        movies_infos_list = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        adapter_movies = new Adapter_MoviesList(getActivity(), movies_infos_list);
        recyclerview.setAdapter(adapter_movies);

        SlideInBottomAnimationAdapter alphaSlideIn = new SlideInBottomAnimationAdapter(adapter_movies);
        alphaSlideIn.setDuration(GlobalsVariables.recyclerAnim);
        // Replaces the plain adapter with a wrapper around adapter_movies that slides rows in from
        // the bottom over recyclerAnim.
        recyclerview.setAdapter(alphaSlideIn);

        // A refresh runs this again on the same list, so the previous load-more listener goes first.
        recyclerview.clearOnScrollListeners();
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pagenum++;
                // pagenum starts at 0 and only increases, so this test passes on every call; e.g.
                // the first call moves offset from 0 to 10 and requests start=10.
                if (pagenum==1||1<=pagenum) {
                        offset += 10;
                        GetAllMovies(String.valueOf(offset));
                }
            }
        });

    }

    private void GetAllMovies(String startnum) {
        String url = ApiHelper.baseurl + ApiHelper.appMovies+"?start="+startnum;
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("createurl", " " + url);
        client.get(url, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Stops the swipe spinner as soon as a request begins; the activity loader shows
                // progress instead.
                pullToRefresh.setRefreshing(false);
                insideProgress_Show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                insideProgress_Hide();
                try {
                    // Expects a movies array whose entries each carry id, name, prodImg and
                    // releaseDate; prodImg is stored with the slider image path in front.
                    JSONArray jsonArray = response.getJSONArray("movies");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobject = jsonArray.getJSONObject(i);
                        Movies_Info movie_info = new Movies_Info();
                        movie_info.id = jobject.getString("id");
                        movie_info.name = jobject.getString("name");
                        movie_info.prodImg = ApiHelper.path_slider_img+jobject.getString("prodImg");
                        movie_info.date = jobject.getString("releaseDate");
                        movies_infos_list.add(movie_info);
                        adapter_movies.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A missing key stops the loop, keeping rows added before the bad entry.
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

    void onClicks(final View view) {
        TextView tv_titletext= (TextView) view.findViewById(R.id.toolbartitle);

        ImageView ivback = (ImageView) view.findViewById(R.id.caticon);
        ivback.setImageResource(R.mipmap.ic_film);

        (view.findViewById(R.id.iconBtn)).setOnClickListener(new View.OnClickListener() {
            // Clears every activity loader, then goes back through the activity's back handling.
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).hideAllLoader();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }

    // The first request uses the primary loader, later ones the secondary loader
    void insideProgress_Show() {
        progresssetting++;
        if (getActivity() != null) {
            if (progresssetting==1){
                ((HomeActivity) getActivity()).primaryloader_Show();
            }else{
                ((HomeActivity) getActivity()).secondary_loader_Show();
            }
        }

    }

    void insideProgress_Hide() {
        // Chooses by the same counter as insideProgress_Show, so after only the first request the
        // primary loader is hidden, and from the second request on the secondary one.
        if (getActivity() != null) {
            if (progresssetting==1){
                ((HomeActivity) getActivity()).primaryloader_Hide();
            }else{
                ((HomeActivity) getActivity()).secondary_loader_Hide();
            }
        }
    }
}
