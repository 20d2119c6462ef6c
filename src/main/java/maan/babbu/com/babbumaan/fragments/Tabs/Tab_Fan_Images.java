/*
 * Shows fan images in a three-column grid, loading them page by page from the fan-images endpoint
 * with a start query. onCreateView resets pagenum, builds the grid and the image-URL list through
 * callFunc, and fetches the first page only when this tab sits at pager position 0. Later pages
 * come from the scroll listener. pagenum is shared by that listener and insideProgress_Show, which
 * raises it by one whenever a request starts, so offsets advance in steps of 22. Each success
 * appends items to reclist and imagesList and writes the total count into GlobalsVariables and,
 * when it is present, into the parent fans screen.
 */
package maan.babbu.com.babbumaan.fragments.Tabs;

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

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_FanImages;
import maan.babbu.com.babbumaan.adapters.Adapter_SingleImageViewPager;
import maan.babbu.com.babbumaan.fragments.Frag_Fans_Tab;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.ViewPager.WrapContentViewPager;
import maan.babbu.com.babbumaan.models.FansI_Images;
import maan.babbu.com.babbumaan.others.EndlessRecyclerOnScrollListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of fan images, three per row, fetched in pages. The start offset lives in this tab's own
 * pagenum.
 */
public class Tab_Fan_Images extends Fragment {
    View getview;
    RecyclerView recyclerview;
    LinearLayoutManager linearLayoutManager;
    List<FansI_Images> reclist;
    Adapter_FanImages adapter_fanImages;
    int pagenum;

    /**
     * Set by initImgSlider for this view.
     */
    private WrapContentViewPager viewPager;
    private Adapter_SingleImageViewPager adapter_viewpager;
    /**
     * Receives the full URL of every image added by getInstaImages, in list order.
     */
    private ArrayList<String> imagesList;

    public Tab_Fan_Images(){

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fan_images, container, false);

        // Index of this tab in its pager, read from the arguments the pager item was created with.
        int position = FragmentPagerItem.getPosition(getArguments());
        getview = view;

        // Reset the offset so the first request asks for start=0.
        pagenum = 0;
        callFunc();

        // Only the first tab loads at creation; a tab at any other position starts with an empty
        // grid.
        if(position == 0){
            getInstaImages(String.valueOf(pagenum));
        }
        return view;
    }

    void callFunc(){
        seeAllSetup(getview);
        initImgSlider();
    }

    void initImgSlider(){
        viewPager = (WrapContentViewPager) getview.findViewById(R.id.pager);
        imagesList = new ArrayList<String>();

        adapter_viewpager = new Adapter_SingleImageViewPager(getActivity(), imagesList);
    }

    void seeAllSetup(View view){
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so the field can hold it and be handed to
        // the scroll listener.
        linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerview.setLayoutManager(linearLayoutManager);

        reclist = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        adapter_fanImages = new Adapter_FanImages(getActivity(), reclist);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(adapter_fanImages);

        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(adapter_fanImages);
        slideInBottomAnimationAdapter.setDuration(GlobalsVariables.recyclerAnim);
        // The animation wrapper replaces the plain adapter; inserts still reach it through
        // adapter_fanImages.
        recyclerview.setAdapter(slideInBottomAnimationAdapter);

        // Advance the start offset and fetch the next page when the list end is reached
        recyclerview.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Trace: the first request (start=0) leaves pagenum at 1 after onStart. Here it
                // becomes 2, then 22, and that request's onStart raises it to 23, so the next load
                // asks for 44. pagenum only grows from 0, so the test below is true on every call.
                pagenum += 1;
                if(pagenum == 1 || pagenum >= 1){
                    pagenum += 20;
                    getInstaImages(String.valueOf(pagenum));
                }
            }
        });
    }

    /**
     * Each call makes its own AsyncHttpClient; responses append to whatever reclist and imagesList
     * hold at that moment.
     */
    private void getInstaImages(String startNumber) {

        AsyncHttpClient client = new AsyncHttpClient();
        String createurl = ApiHelper.baseurl + ApiHelper.appFanImages+ "?start=" + startNumber;
        Log.d("createurl", " " + createurl);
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
                    // Only the first element of totalRecds is kept, as a string, for display as
                    // the total.
                    GlobalsVariables.fansTotalImages = String.valueOf(totalRecds_array.get(0));

                    JSONArray jsonarray = response.getJSONArray("fans");
                    for(int i=0; i<jsonarray.length(); i++){
                        JSONObject obj2 = jsonarray.getJSONObject(i);
                        FansI_Images obj = new FansI_Images();

                        obj.image = ApiHelper.img_path+obj2.getString("fanImg");
                        reclist.add(obj);
                        imagesList.add(obj.image);

                        // The item was just appended, so its index is size minus one. For example,
                        // with 5 items the list grows to 6 and position 5 is announced as a single
                        // insert.
                        adapter_fanImages.notifyItemRangeInserted(reclist.size() - 1, 1);

                        // The fans screen holding this tab shows the total; once the user has
                        // left that screen there is none.
                        Frag_Fans_Tab fans_tab = (Frag_Fans_Tab) getParentFragment();
                        if (fans_tab != null) {
                            fans_tab.totalPosts.setText("Images: "+GlobalsVariables.fansTotalImages);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the loader is hidden even when parsing fails part-way.
                // Items added before the failing entry stay in the list.
                insideProgress_Hide();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // pagenum was already raised in onStart and is not lowered, so the next load moves
                // on past a failed page.
                insideProgress_Hide();
            }
        });

    }

    /**
     * Every request start bumps the offset.
     */
    void insideProgress_Show(){
        pagenum += 1;
        // getActivity() is null once the fragment is detached, so a late response leaves the
        // loader alone. Otherwise the host must be a HomeActivity for the cast to succeed.
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).secondary_loader_Show();
        }
    }
    void insideProgress_Hide(){
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).secondary_loader_Hide();
        }
    }

}
