/*
 * Shows fan videos in a three-column grid, paging through the fan-video list endpoint with a start
 * query. callFunc sends the first request and then builds the grid, the list and the adapter. This
 * order works because the handler's callbacks are delivered on the main thread only after
 * onCreateView has returned. pagenum is shared by the scroll listener and insideProgress_Show, so
 * offsets run 0, 22, 44 and onwards, as in the images tab. Each success appends video and
 * thumbnail URLs to reclist and stores the total count in GlobalsVariables.
 */
package maan.babbu.com.babbumaan.fragments.Tabs;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_Fan_Videos;
import maan.babbu.com.babbumaan.auto_play_video.MyModel;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.models.Fans_Videos;
import maan.babbu.com.babbumaan.others.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of fan videos, three per row. It pages with its own pagenum, in the same steps as the
 * images tab.
 */
public class Tab_Fan_Videos extends Fragment {
    View getview;
    RecyclerView recyclerview;
    LinearLayoutManager linearLayoutManager;

    List<Fans_Videos> reclist;
    Adapter_Fan_Videos adapter;
    /**
     * Not reset in onCreateView. A new instance starts at 0 from the Java default, while a
     * recreated view keeps the old value.
     */
    int pagenum;
    List<MyModel> modelList;
    MediaMetadataRetriever mediaMetadataRetriever;

    public Tab_Fan_Videos(){

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fan_images, container, false);

        // Unlike the images tab, the position is not used, so every position loads its first page
        // at creation.
        FragmentPagerItem.getPosition(getArguments());
        getview = view;

        callFunc();

        return view;
    }

    void callFunc(){
        // reclist and adapter are still null at this point. They are first used in onSuccess,
        // which runs after seeAllSetup.
        getFanVideos(String.valueOf(pagenum));
        seeAllSetup(getview);
    }

    void seeAllSetup(View view){
        mediaMetadataRetriever = new MediaMetadataRetriever();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerview.setLayoutManager(linearLayoutManager);

        recyclerview.setNestedScrollingEnabled(false);
        reclist = new ArrayList<>();
        adapter = new Adapter_Fan_Videos(getActivity(), reclist);
        recyclerview.setAdapter(adapter);

        // Advance the start offset and fetch the next page when the list end is reached
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Trace: after the first request pagenum is 1. Here it becomes 2, then 22, and
                // onStart raises it to 23, so the following load asks for 44. The test is true on
                // every call because pagenum never drops below 0.
                pagenum += 1;
                if(pagenum == 1 || pagenum >= 1){
                    pagenum += 20;
                    getFanVideos(String.valueOf(pagenum));
                }
            }
        });
    }

    private void getFanVideos(String startNumber) {

        AsyncHttpClient client = new AsyncHttpClient();
        String createurl = ApiHelper.baseurl + ApiHelper.appFanVideoList+ "?start=" + startNumber;
        Log.d("getFanVideos", " " + createurl);

        client.get(createurl, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                insideProgress_Show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    insideProgress_Hide();

                    JSONArray totalRecds_array = response.getJSONArray("totalRecds");
                    // Only the first element of totalRecds is kept, as a string. This tab does not
                    // display it.
                    GlobalsVariables.fansTotalVideos = String.valueOf(totalRecds_array.get(0));

                    JSONArray jsonarray = response.getJSONArray("fans");
                    for(int i=0; i<jsonarray.length(); i++){
                        JSONObject obj2 = jsonarray.getJSONObject(i);
                        Fans_Videos objV = new Fans_Videos();
                        // The video URL is read from the fanImg field and the thumbnail from
                        // fanThumb, and both are prefixed with the same img_path.
                        objV.video = ApiHelper.img_path+obj2.getString("fanImg");
                        objV.fanThumb = ApiHelper.img_path+obj2.getString("fanThumb");

                        Log.d("getFanVideos", " " + objV.video);
                        reclist.add(objV);

                        // Announces the single item just appended, at index size minus one.
                        adapter.notifyItemRangeInserted(reclist.size() - 1, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the loader is also hidden when parsing stops part-way.
                // Entries added before that stay in the list.
                insideProgress_Hide();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // The offset raised in onStart is kept, so a later load moves past the failed
                // page.
                insideProgress_Hide();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view creation makes a new retriever in seeAllSetup.
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void insideProgress_Show(){
        // Every request start bumps the offset by one.
        pagenum += 1;
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).secondary_loader_Show();
        }
    }
    void insideProgress_Hide(){
        // Skipped once the fragment is detached. Otherwise the host is cast to HomeActivity.
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).secondary_loader_Hide();
        }
    }

}
