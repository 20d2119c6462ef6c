/*
 * Shows the details of one video and lets the user play or share it. The arguments give the id,
 * title and cover. The title is shown at once, and the cover is drawn both as artwork and as a
 * blurred background through a Picasso target. A details request then fills the detail rows,
 * keeping each one hidden unless its value is non-empty. It also stores the YouTube id and share
 * path that the play and share listeners read when tapped. Setup runs in a fixed order: extras,
 * init, getargument, listeners, background, then the banner ad.
 */
package maan.babbu.com.babbumaan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class Frag_SingleVideo extends Fragment {
    Activity context;
    boolean isDataLoaded = false;
    /**
     * Id, song and cover come from the arguments and the rest from the details response. getlabel
     * starts as the "date" argument and is overwritten by the response's label. The listeners read
     * geturlPage, getytid and getvid_name only when tapped, so they see whatever the last response
     * left.
     */
    String getsong, getcover, getlabel, getid, getvid_id, getvid_name, getsinger, getmusic, getlyrics, getreleaseDate, getvideoBy, getytid, geturlPage;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor speditor;
    ImageLoader imageLoader;
    ImageView coverimg, backarrow, toolbarmenu, backgroundimg,img_curve;
    TextView songname, labelname, relesedatetext,label, lyrics, music, singer_val, lyrics_val, music_val, label_val, releasedate_val, director_val;
    FloatingActionButton playbtn;
    View getview;
    RelativeLayout singerRow, lyricRow, musicRow, directorRow, labelRow,dateRow ;
    Target target;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_single_video, container, false);
        // extras runs first so that context is set before blurryBackgroundSetup passes it to
        // ImageHelper.
        extras(v);
        callfunction(v);
        getview = v;
        return v;
    }

    void extras(View v) {
        context = getActivity();
        imageLoader = ImageLoader.getInstance();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        speditor = sharedPreferences.edit();
    }
    void callfunction(View v)
    {
        // init must come first, because getargument writes songname and the request callbacks
        // write the row views, all of which are looked up there.
        init(v);
        getargument();
        onClicks();
        // blurryBackgroundSetup reads getcover, so it has to follow getargument.
        blurryBackgroundSetup();
        addManager.initBannerAd(getActivity(), v);

    }

    void getargument() {
        // This needs an arguments bundle carrying "id", "song", "cover" and "date"; a null bundle
        // would throw a NullPointerException here.
        Bundle bundle = getArguments();
        getid = bundle.getString("id");
        getsong = bundle.getString("song");
        getcover = bundle.getString("cover");
        getlabel = bundle.getString("date");
        songname.setText(getsong);

        // The request starts after the title is shown, and its response fills in the remaining
        // fields.
        GetSingleVideo(getid);

    }


    void init(View v) {
        //toolbar
        toolbarmenu = (ImageView) v.findViewById(R.id.toolbarmenu);

        playbtn = (FloatingActionButton) v.findViewById(R.id.fab);
        backarrow = (ImageView) v.findViewById(R.id.backarrow_singlesong);

        backgroundimg = (ImageView) v.findViewById(R.id.backgroundimg);
        coverimg = (ImageView) v.findViewById(R.id.coverimg);
        img_curve = (ImageView) v.findViewById(R.id.img_curve);
        songname = (TextView) v.findViewById(R.id.songname);
        labelname = (TextView) v.findViewById(R.id.labelname);

        singerRow = (RelativeLayout) v.findViewById(R.id.singerRow);
        lyricRow = (RelativeLayout) v.findViewById(R.id.lyricRow);
        musicRow = (RelativeLayout) v.findViewById(R.id.musicRow);
        directorRow = (RelativeLayout) v.findViewById(R.id.directorRow);
        labelRow = (RelativeLayout) v.findViewById(R.id.labelRow);
        dateRow = (RelativeLayout) v.findViewById(R.id.dateRow);

        // Every row starts hidden and the response only reveals rows with a non-empty value, so a
        // blank field never shows an empty row.
        singerRow.setVisibility(View.GONE);
        lyricRow.setVisibility(View.GONE);
        musicRow.setVisibility(View.GONE);
        directorRow.setVisibility(View.GONE);
        labelRow.setVisibility(View.GONE);
        dateRow.setVisibility(View.GONE);




        relesedatetext = (TextView) v.findViewById(R.id.relesedatetext);

        releasedate_val = (TextView) v.findViewById(R.id.releasedate_val);
        lyrics = (TextView) v.findViewById(R.id.lyrics);
        lyrics_val = (TextView) v.findViewById(R.id.lyrics_val);
        music = (TextView) v.findViewById(R.id.music);
        music_val = (TextView) v.findViewById(R.id.music_val);
        label = (TextView) v.findViewById(R.id.label);
        label_val = (TextView) v.findViewById(R.id.label_val);
        singer_val = (TextView) v.findViewById(R.id.singer_val);

        director_val = (TextView) v.findViewById(R.id.director_val);

        // Tints the curve image with the app theme colour.
        img_curve.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAppTheme));

        setVlaues(v);

    }


    void onClicks() {
        // Loaders this screen started are hidden before going back, so they do not stay on the
        // previous screen.
        backarrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((HomeActivity) getActivity()).hideAllLoader();
                                ((HomeActivity) getActivity()).onBackPressed();
                            }
                        }
        );


        toolbarmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // geturlPage is set only by the details response; until then the tap is ignored.
                if (geturlPage != null) {
                    // The shared link is the video share base URL with the response's urlPage
                    // appended.
                    ShareIntentHelper.songShare(getActivity(), ApiHelper.baseurl_share_videos + geturlPage);
                }


            }
        });

        // The button stays disabled until the details response supplies a YouTube id.
        playbtn.setEnabled(false);
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a snackbar is shown instead of starting the player.
                if (GlobalFunctions.isOnline(getActivity())) {
                    Intent intent_ytplayer = new Intent(getActivity(), YT_Player_Movie.class);
                    // getytid is non-null here, because the button is only enabled after a
                    // response has set it.
                    intent_ytplayer.putExtra("getytid", getytid);
                    intent_ytplayer.putExtra("watch", getvid_name);
                    getActivity().startActivity(intent_ytplayer);
                    // Enter animation 0 means none; slide_up is applied to the outgoing screen.
                    getActivity().overridePendingTransition(0, R.anim.slide_up);
                } else {
                    SnackBarHelper.nointernet(getActivity(), view);
                }
            }
        });


    }


    void setVlaues(View v) {


    }



    /**
     * Builds the details URL, for example id "12" gives baseurl + appVideoInfo + "?id=12". The
     * secondary loader is shown when the request starts and hidden on both success and failure.
     */
    public void GetSingleVideo(String getid) {


        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        String geturl = ApiHelper.baseurl + ApiHelper.appVideoInfo + "?id=" + getid;
        Log.d("geturl", " " + geturl);

        asyncHttpClient.get(geturl, new JsonResponseHandler() {
            @Override
            public void onStart() {

                // The loader is shown before the request goes out.
                insideProgress_Show();
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("geturl", " " + response);

                try {
                    // Every element of "video" overwrites the same fields, so the last element
                    // wins. Play is enabled only once an element has given a YouTube id; the
                    // loader is hidden once the response has been read.
                    JSONArray array = response.getJSONArray("video");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        getvid_id = jsonObject.getString("id");
                        getvid_name = jsonObject.getString("name");
                        geturlPage = jsonObject.getString("urlPage");
                        getsinger = jsonObject.getString("singer");
                        getmusic = jsonObject.getString("musicBy");
                        getlyrics = jsonObject.getString("lyrics");
                        getlabel = jsonObject.getString("label");
                        getreleaseDate = jsonObject.getString("releaseDate");
                        getvideoBy = jsonObject.getString("director");

                        // An empty youtubeID leaves getytid unchanged, so it does not clear an id
                        // that an earlier element set.
                        if (!jsonObject.getString("youtubeID").equals("")) {
                            getytid = jsonObject.getString("youtubeID");
                        }

                        // Rows are only ever revealed here, never hidden again, so a value set by
                        // an earlier element stays visible even if a later element has it empty.
                        if (getsinger.length() != 0) {
                            singer_val.setText(getsinger);
                            singerRow.setVisibility(View.VISIBLE);
                        }
                        if (getlyrics.length() != 0) {
                            lyrics_val.setText(getlyrics);
                            lyricRow.setVisibility(View.VISIBLE);
                        }
                        if (getmusic.length() != 0) {
                            music_val.setText(getmusic);
                            musicRow.setVisibility(View.VISIBLE);
                        }
                        if (getreleaseDate.length() != 0) {
                            releasedate_val.setText(getreleaseDate);
                            dateRow.setVisibility(View.VISIBLE);
                        }
                        if (getlabel.length() != 0) {
                            label_val.setText(getlabel);
                            labelRow.setVisibility(View.VISIBLE);
                        }
                        if (getvideoBy.length() != 0) {
                            director_val.setText(getvideoBy);
                            directorRow.setVisibility(View.VISIBLE);
                        }

                        playbtn.setEnabled(getytid != null);

                    }
                } catch (JSONException e) {
                    // A missing key or wrong type stops the loop at that element. Fields already
                    // applied stay, and play stays disabled if no id was reached.
                    e.printStackTrace();

                }
                // This runs after the catch as well, so a parse error does not leave the loader
                // showing.
                insideProgress_Hide();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                super.onFailure(statusCode, headers, responseString, e);
                insideProgress_Hide();
            }
        });

    }

    void blurryBackgroundSetup() {
        // Loads the cover URL from the arguments into coverimg.
        ImageHelper.LoadAudioImage_grid(context, getcover, coverimg);



        if (getActivity() != null) {
            // Picasso holds its target only weakly, so the field keeps it until the bitmap arrives.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                    BlurryBackground.gausianBlurr(getActivity(), backgroundimg, bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The cover is shrunk to 100x100 before blurring into backgroundimg. On failure the
            // background is left untouched.
            Picasso.with(getActivity()).
                    load(getcover)
                    .resize(100, 100)
                    .into(target);

        }


    }

    void insideProgress_Show() {
        // Network callbacks can arrive after the fragment is detached, when getActivity returns
        // null; the check avoids calling into a missing activity.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Show();
        }
    }

    void insideProgress_Hide() {
        // Uses the same guard as the show method.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Hide();
        }
    }
}
