/*
 * Shows one movie's details. onCreateView inflates the layout, finds the views, reads the "id",
 * "song" and "date" arguments, wires the click handlers and starts an asynchronous movie-info
 * request. The response fills the text views and sets the share URL and playable id that the share
 * and play handlers read later. It also shows the play layer when a playable id exists and loads
 * the cover and a blurred background. The host activity is cast to HomeActivity for loaders and
 * back navigation, so the fragment only works inside that activity.
 */
package maan.babbu.com.babbumaan.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.msebera.android.httpclient.Header;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.activities.YT_Player_Movie;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.ShareIntentHelper;
import maan.babbu.com.babbumaan.helpers.SnackBarHelper;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;
import maan.babbu.com.babbumaan.others.BlurryBackground;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_SingleMovie extends Fragment {
    View getview;
    /**
     * getid starts as the "id" argument and is overwritten by the response's "id" value. getlabel
     * holds the "date" argument.
     */
    String getid,getsong,getlabel;
    TextView songname,labelname;
    ImageView backarrow,toolbarmenu;
    InterstitialAd mAdView;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor speditor;
    FloatingActionButton playbtn;
    /**
     * getYTid holds the response's youtubeID, or its movieTrailer when youtubeID is empty. The
     * play button passes it to the player.
     */
    String gettrailer,getYTid,getmusicBy,getreleaseDate,getproduced,getstarring,getname,getshareurl,getcover,getdescrp;
    String getdirector,getcastCrew;
    ImageLoader imageLoader;
    ImageView backgroundimg,coverimg,img_curve;
    LinearLayout fablayer;
    Target target;
    TextView watchtext,castingtext,directortrxt,producertext,musictext,datetext,synopsistext;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_single_movie,container,false);
        extras(view);
        callfunction(view);
        getview = view;
        return view;
    }

    void extras(View view)
    {
        imageLoader = ImageLoader.getInstance();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        speditor = sharedPreferences.edit();

    }

    /**
     * init must run first because getargument writes to songname and onClicks uses views that init
     * looks up. The banner ad is set up on the freshly inflated view.
     */
    void callfunction(View view)
    {      init(view);
           getargument();
           onClicks();
        addManager.initBannerAd(getActivity(), view);
    }

    /**
     * The fragment must be created with an arguments bundle, or getArguments returns null and the
     * next line throws. A missing "id" key yields null, which string concatenation puts into the
     * request URL as "?id=null".
     */
    void getargument()
    {
        Bundle bundle = getArguments();
        getid = bundle.getString("id");
        getsong = bundle.getString("song");
        getlabel = bundle.getString("date");
        songname.setText(getsong);
        GetSingleVideo(getid);
    }

    void init(View view)
    {
        toolbarmenu = (ImageView)view.findViewById(R.id.toolbarmenu);
        playbtn = (FloatingActionButton)view.findViewById(R.id.fab);
        backarrow  = (ImageView) view.findViewById(R.id.backarrow_singlesong);
        backgroundimg = (ImageView)view.findViewById(R.id.backgroundimg);
        coverimg = (ImageView)view.findViewById(R.id.coverimg);
        img_curve = (ImageView)view.findViewById(R.id.img_curve);
        fablayer = (LinearLayout)view.findViewById(R.id.fablayer);
        watchtext = (TextView)view.findViewById(R.id.watchtext);
        castingtext = (TextView)view.findViewById(R.id.castingtext);
        directortrxt = (TextView)view.findViewById(R.id.directortrxt);
        producertext = (TextView)view.findViewById(R.id.producertext);
        musictext = (TextView)view.findViewById(R.id.musictext);
        datetext = (TextView)view.findViewById(R.id.datetext);
        synopsistext = (TextView)view.findViewById(R.id.synopsistext);
        // The play layer stays hidden until a response carries a YouTube id or trailer value.
        fablayer.setVisibility(View.GONE);
        // Tints the curve image with the app theme colour so it matches the toolbar.
        img_curve.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAppTheme));

        setVlaues(view);
    }

/**
 * Looks up songname and labelname. It is reached through init, so these views exist before
 * getargument sets the song title.
 */
void setVlaues(View view)
{

    songname = (TextView) view.findViewById(R.id.songname);
    labelname = (TextView) view.findViewById(R.id.labelname);

}


void onClicks()
{
    // Hides any loaders the host is showing, then hands off to the activity's normal back
    // handling.
    backarrow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((HomeActivity)getActivity()).hideAllLoader();
            ((HomeActivity)getActivity()).onBackPressed();
        }
    });

    toolbarmenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getshareurl is set only by the movie info response; until then the tap is ignored.
            if (getshareurl != null) {
                ShareIntentHelper.songShare(getActivity(), ApiHelper.baseurl_share_movies+getshareurl);
            }
        }
    });
    playbtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When offline, a snackbar is shown on the tapped view instead of opening the player.
            if (GlobalFunctions.isOnline(getActivity())){
                Intent intent = new Intent(getActivity(), YT_Player_Movie.class);
                intent.putExtra("getytid",getYTid);
                // Passes the current label, "Watch Movie" or "Watch Trailer", so the player knows
                // which kind of video it plays.
                intent.putExtra("watch",watchtext.getText().toString());
                getActivity().startActivity(intent);
                // An enter animation of 0 means none. Only the slide_up resource is applied.
                getActivity().overridePendingTransition(0, R.anim.slide_up);
            }
            else{

                SnackBarHelper.nointernet(getActivity(),view);
            }

        }
    });
}


    /**
     * Builds the info URL by appending the raw id without encoding. For example, id "42" becomes
     * baseurl + appMovieInfo + "?id=42". The response handlers update views directly and call back
     * into the host activity's loader methods.
     */
    public void GetSingleVideo(String id) {

        AsyncHttpClient client = new AsyncHttpClient();

        String url = ApiHelper.baseurl + ApiHelper.appMovieInfo + "?id=" + id;
        Log.d("geturl", " "+url);
        client.get(url, new JsonResponseHandler() {

            @Override
            public void onStart() {
                // Shown on start and hidden once the response has been read, or on failure.
                insideProgress_Show();


                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.d("geturl", " "+response);
                try {
                    int i;
                    // Each array item overwrites the same fields, so the last item wins. A missing
                    // key throws JSONException, which stops the loop.
                    JSONArray movieArray = response.getJSONArray("video");
                    for (i = 0; i < movieArray.length(); i++) {
                        JSONObject jsonobject = movieArray.getJSONObject(i);

                        gettrailer = jsonobject.getString("movieTrailer");
                        getid = jsonobject.getString("id");
                        getname = jsonobject.getString("name");
                        getshareurl = jsonobject.getString("urlPage");
                        // Image names from the API are relative, so the image path prefix turns
                        // them into a loadable URL.
                        getcover = ApiHelper.img_path+jsonobject.getString("productImg");
                        // The play layer is made visible when either value is non-empty, and
                        // youtubeID takes priority. For example, youtubeID "" and movieTrailer
                        // "abc" give getYTid "abc" and the label "Watch Trailer". If both are
                        // empty, the layer and getYTid keep their previous state.
                        if (!jsonobject.getString("youtubeID").equals("")|| !jsonobject.getString("movieTrailer").equals("")) {
                            fablayer.setVisibility(View.VISIBLE);
                            if (!jsonobject.getString("youtubeID").equals(""))
                                    {
                                        getYTid =jsonobject.getString("youtubeID");
                                        watchtext.setText("Watch Movie");
                                    }
                            else
                            {
                                getYTid =jsonobject.getString("movieTrailer");
                                watchtext.setText("Watch Trailer");
                            }
                        }
                        getmusicBy= jsonobject.getString("musicBy");
                        getreleaseDate= jsonobject.getString("releaseDate");
                        getdirector = jsonobject.getString("director");
                        getproduced = jsonobject.getString("produced");
                        getstarring = jsonobject.getString("starring");
                        getdescrp = jsonobject.getString("productDesc");
                        getcastCrew = jsonobject.getString("castCrew");
                        // Each credit line gets a fixed prefix, such as "Director: " followed by
                        // the director value.
                        castingtext.setText(getcastCrew);
                        directortrxt.setText("Director: "+getdirector);
                        producertext.setText("Producer: "+getproduced);
                        musictext.setText("Music: "+getmusicBy);
                        datetext.setText("Relese Date: "+getreleaseDate);
                        // API 24 and higher use the flag-taking fromHtml with compact mode. Older
                        // devices fall back to the single-argument form, the only one they have.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            synopsistext.setText(Html.fromHtml(getdescrp,Html.FROM_HTML_MODE_COMPACT));
                        }
                        else
                        {
                            synopsistext.setText(Html.fromHtml(getdescrp));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                synopsistext.setText(Html.fromHtml(getdescrp,Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                            }
                        }
                        // Image loading needs a Context, so it is skipped when the fragment is
                        // already detached by the time the response arrives.
                        if (getActivity()!=null){
                            blurryBackgroundSetup();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the loader is hidden even when parsing stops on a
                // JSONException.
                insideProgress_Hide();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // The base handler runs first, then the loader shown in onStart is hidden.
                super.onFailure(statusCode, headers, res, t);
                insideProgress_Hide();
            }
        });
    }

    /**
     * Called once per array item. It loads the cover into coverimg, then fetches a 100x100 copy of
     * the same image and blurs it into backgroundimg.
     */
    void blurryBackgroundSetup()
    {
        ImageHelper.LoadAudioImage_grid(getActivity(), getcover, coverimg);
        //blurry

        if (getActivity()!=null)
        {
            // Picasso holds its target only weakly, so the field keeps it until the bitmap arrives.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BlurryBackground.gausianBlurr(getActivity(),backgroundimg,bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            Picasso.with(getActivity()).load(getcover).resize(100,100).into(target);
        }
    }

    /**
     * The null check stops a late network callback from crashing after the fragment has been
     * detached.
     */
    void insideProgress_Show()
    {
        if (getActivity()!=null)
        {
            ((HomeActivity)getActivity()).secondary_loader_Show();
        }
    }
    /**
     * Mirrors insideProgress_Show, so both loader calls reach the host only while it is attached.
     */
    void insideProgress_Hide()
    {
        if (getActivity()!=null)
        {
            ((HomeActivity)getActivity()).secondary_loader_Hide();
        }
    }


}
