/*
 * Plays one exclusive video chosen by the "id" fragment argument. init reads that id and finds the
 * text views. callFunc then requests the video's details, sets the toolbar and back button, and
 * sets up an interstitial ad. The response handler fills the fields and calls integVideoPlayer,
 * which sets up the Jzvd player, the thumbnail and the HTML description. Lifecycle overrides stop
 * or release playback when the screen pauses, stops or is destroyed.
 */
package maan.babbu.com.babbumaan.fragments.Exclusive;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Exclusive_Single extends Fragment {
    /**
     * Requires arguments holding "id". Null arguments throw in init, and a missing key becomes the
     * text "null" when concatenated into the URL.
     */
    String getId;
    View getview;
    TextView songname,songreleasedate,songdescr;
    /**
     * Values from the latest parsed item. Each item in the response overwrites them.
     */
    String gettitle,getdescr,getthumb,getvideo,getreleasedate;

    public Frag_Exclusive_Single() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getview = inflater.inflate(R.layout.frag_exclusive, container, false);
        init();
        callFunc();
        return getview;
    }

    void init(){
        getId = getArguments().getString("id");

        songname = (TextView)getview.findViewById(R.id.songname);
        songreleasedate =(TextView)getview.findViewById(R.id.songreleasedate);
        // These views must be found before the request starts, since the response handler writes
        // to them.
        songdescr = (TextView)getview.findViewById(R.id.songdescr);
    }

    void callFunc(){
        getExclusive(getId);

        onClicks();

        addManager.initInterstitialAd(getActivity());
    }

    void integVideoPlayer(String getvideo,String getthumb,String gettitle,String descr,String getreleasedate){
        JzvdStd player = (JzvdStd) getview.findViewById(R.id.videoplayer);
        player.setHovered(true);
        // Empty title, normal (not fullscreen) window mode.
        player.setUp(getvideo,"",Jzvd.SCREEN_WINDOW_NORMAL);

        // The thumbnail is loaded into the player's own thumbnail view, so it shows until playback
        // starts.
        ImageHelper.LoadAudioImage_fans(getActivity(),getthumb, player.thumbImageView);

        songname.setText(gettitle);
        songreleasedate.setText(getreleasedate);
        // On API 24 and above the flag-taking fromHtml is used. FROM_HTML_MODE_LEGACY is 0, so
        // OR-ing it with COMPACT gives compact mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            songdescr.setText(Html.fromHtml(descr, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
        } else {
            // Older devices use the single-argument fromHtml.
            songdescr.setText(Html.fromHtml(descr));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                songdescr.setText(Html.fromHtml(descr, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            }
        }
    }

    private void getExclusive(final String id){
        // For example, id 7 requests "...?id=7".
        String url = ApiHelper.baseurl + ApiHelper.appVideoEx + "?id=" + id;
        Log.d("getExclusive"," "+url);
        AsyncHttpClient ad = new AsyncHttpClient();
        ad.get(url, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                insideProgress_Show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hidden before parsing, so a JSONException cannot leave the loader on screen.
                insideProgress_Hide();
                try {
                    JSONArray result = response.getJSONArray("video");
                    // Each element sets the player up again, so with several elements the last one
                    // wins. An empty array leaves the player and text views untouched.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject job = result.getJSONObject(i);

                        gettitle = job.getString("name");
                        getdescr = job.getString("pageDesc");
                        // The thumbnail and the video file share the exclusive media path prefix.
                        // The list screen uses the slider image path for thumbnails instead.
                        getthumb = ApiHelper.path_exclusive_media + job.getString("videoImg");
                        getvideo = ApiHelper.path_exclusive_media + job.getString("videoMP4");
                        getreleasedate = job.getString("releaseDate");

                        integVideoPlayer(getvideo,getthumb,gettitle,getdescr,getreleasedate);
                        Log.d("getExclusive"," "+getvideo);
                    }
                } catch (JSONException e) {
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

    /**
     * This screen only ever shows the primary loader, unlike the list's first/later split.
     */
    void insideProgress_Show(){
        if(getActivity()!=null)
            ((HomeActivity)getActivity()).primaryloader_Show();
    }

    void insideProgress_Hide(){
        if(getActivity()!=null)
            ((HomeActivity)getActivity()).primaryloader_Hide();
    }

    void onClicks(){
        TextView toolbartitle = (TextView)getview.findViewById(R.id.toolbartitle);
        toolbartitle.setText(R.string.strng_exclucive);

        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Jzvd.backPress() takes a fullscreen or tiny-window player back first; the fragment's own
        // teardown runs either way.
        Jzvd.backPress();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Taken on stop as well, so a fullscreen or tiny-window player is unwound when the screen
        // leaves view without being destroyed.
        Jzvd.backPress();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every Jzvd video is released whenever this fragment pauses, after the fragment's own
        // pause, so playback does not continue off screen.
        Jzvd.releaseAllVideos();
    }
}
