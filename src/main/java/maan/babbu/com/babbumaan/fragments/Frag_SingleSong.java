/*
 * Shows one song's page: it reads the song id and name from the fragment arguments, requests that
 * song's details, and fills in the header, cover, blurred background and a dialog of external
 * listening services. The same response yields the track list, which is stored three ways: as
 * Single_Info rows for the RecyclerView adapter, as six parallel string lists, and as the crnt_
 * values taken from the first track. The play button copies every stored track into the
 * DatabaseHelper playlist, saves a key built from the first track, and asks the host to play the
 * album. The hosting activity must be a HomeActivity, since the back, loader and play calls cast
 * to it.
 */
package maan.babbu.com.babbumaan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_SinglePage;
import maan.babbu.com.babbumaan.database.DatabaseHelper;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.JsonResponseHandler;
import maan.babbu.com.babbumaan.helpers.ShareIntentHelper;
import maan.babbu.com.babbumaan.helpers.SnackBarHelper;
import maan.babbu.com.babbumaan.helpers.adds_helper.addManager;
import maan.babbu.com.babbumaan.models.Single_Info;
import maan.babbu.com.babbumaan.others.BlurryBackground;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_SingleSong extends Fragment {

    /**
     * View references bound once in init and setVlaues. Both methods must run before getargument,
     * because getargument writes the song name into songname.
     */
    FloatingActionButton fabPlaybtn;
    ImageLoader imageLoader;
    ImageView img_curve;
    ImageView backgroundimg, coverimg, backarrow, toolbarmenu;
    TextView songname, labelname, viewstext;
    public ImageView playbutton_single;
    Dialog dialog;
    RelativeLayout layr_saavn, lyr_hungama, lyr_youtub, lyr_gaana;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor speditor;
    /**
     * Song details. The response handler overwrites them, and the dialog click listeners read them
     * when tapped, not when they are set.
     */
    String getid, getname, getimg, getmusicby, getlyrics, getreleasedate, getsinger, getshareurl, getvideoby,
            getlabel, getL_youtube, getL_amazon, getL_hungama, getL_gaana, getL_saavn, getL_spotify, getjio;
    /**
     * One entry per track, in response order, and the same index means the same track across all
     * six lists. The track handler appends to them without clearing them, unlike reclist.
     */
    ArrayList<String> list_id, list_title, list_cover, list_file, list_shareurl, list_date;
    /**
     * Values of the first track in the latest response. crnt_title stays null until then, which is
     * how the play button tells that no tracks have arrived.
     */
    String crnt_id, crnt_file, crnt_title, crnt_image, crnt_shareurl, crnt_date;
    /**
     * Static, so it is shared by every instance of this fragment, and reloadeMe redraws whichever
     * adapter was set last.
     */
    public static Adapter_SinglePage adapter;
    RecyclerView recyclerView;
    int index;
    List<Single_Info> reclist;
    View getview;
    Activity context;
    /**
     * Held in a field; see the note where it is assigned.
     */
    Target target;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment has no activity, none of the setup runs and the bare inflated view is
        // returned.
        View rootView = inflater.inflate(R.layout.frag_single_song, container, false);
        if (getActivity() != null) {
            extras(rootView);
            callfunction(rootView);
        }
        getview = rootView;
        return rootView;
    }

    /**
     * Redraws the tracks once a track response has created adapter; before that there are none.
     */
    public void reloadeMe() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void extras(View view) {
        // Kept so that blurryBackgroundSetup can pass an activity to ImageHelper.
        context = getActivity();
        imageLoader = ImageLoader.getInstance();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        speditor = sharedPreferences.edit();
    }

    /**
     * Order matters: init binds the views and lists, getargument uses songname and starts the
     * request, recyclerSetup creates reclist, and onClicks needs the bound buttons.
     */
    void callfunction(View view) {
        init(view);
        getargument();
        recyclerSetup(view);
        onClicks();
        addManager.initBannerAd(getActivity(), view);
    }

    void getargument() {
        // getArguments must not be null, and the bundle should hold "id" and "song"; the value
        // under "date" is kept in getlabel.
        Bundle bundle = getArguments();
        getid = bundle.getString("id");
        getlabel = bundle.getString("date");
        getname = bundle.getString("song");
        songname.setText(getname);
        getMusivInfo(getid);
    }

    void init(View view) {
        // The lists are created here, once per view, and only the track handler adds to them.
        list_id = new ArrayList<>();
        list_title = new ArrayList<>();
        list_cover = new ArrayList<>();
        list_file = new ArrayList<>();
        list_shareurl = new ArrayList<>();
        list_date = new ArrayList<>();
        index = 0;
        viewstext = (TextView) view.findViewById(R.id.viewstext);
        fabPlaybtn = (FloatingActionButton) view.findViewById(R.id.fab);
        backarrow = (ImageView) view.findViewById(R.id.backarrow_singlesong);
        toolbarmenu = (ImageView) view.findViewById(R.id.toolbarmenu);
        backgroundimg = (ImageView) view.findViewById(R.id.backgroundimg);
        coverimg = (ImageView) view.findViewById(R.id.coverimg);
        img_curve = (ImageView) view.findViewById(R.id.img_curve);
        img_curve.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAppTheme));
        setVlaues(view);

        // The listen dialog is built once. Its four service rows start hidden, and the response
        // shows only those whose link is non-empty.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_downloading);
        lyr_youtub = (RelativeLayout) dialog.findViewById(R.id.lyr_youtub);
        lyr_gaana = (RelativeLayout) dialog.findViewById(R.id.lyr_gaana);
        layr_saavn = (RelativeLayout) dialog.findViewById(R.id.layr_saavn);
        lyr_hungama = (RelativeLayout) dialog.findViewById(R.id.lyr_hungama);
        lyr_youtub.setVisibility(View.GONE);
        lyr_gaana.setVisibility(View.GONE);
        layr_saavn.setVisibility(View.GONE);
        lyr_hungama.setVisibility(View.GONE);
    }

    void setVlaues(View view) {
        songname = (TextView) view.findViewById(R.id.songname);
        labelname = (TextView) view.findViewById(R.id.labelname);
    }


    void recyclerSetup(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays out like a vertical list. Reverse layout places
        // adapter position 0 at the bottom.
        LinearLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
        lLayout.setOrientation(LinearLayoutManager.VERTICAL);
        lLayout.setReverseLayout(true);
        recyclerView.setLayoutManager(lLayout);
        // reclist is created only now, after getargument has already sent the request, and the
        // track part of the response fills it.
        reclist = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void getMusivInfo(String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The id goes into the query string as is; for id "42" the URL ends in "?id=42".
        String url = ApiHelper.baseurl + ApiHelper.appMusicInfo + "?id=" + id;
        Log.d("geturl", "111 " + url);
        client.get(url, new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                insideProgress_Show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The loader is hidden before parsing, so a JSON error still leaves it hidden.
                insideProgress_Hide();
                try {
                    // Each object in "music" overwrites the same fields, so the last one wins. A
                    // missing key throws, which skips the rest of this block only, because the
                    // track block has its own try.
                    JSONArray jsonArray_cast = response.getJSONArray("music");
                    for (int i = 0; i < jsonArray_cast.length(); i++) {
                        JSONObject songsobject = jsonArray_cast.getJSONObject(i);
                        getname = songsobject.getString("name");
                        getimg = ApiHelper.img_path + songsobject.getString("productImg");
                        getsinger = songsobject.getString("singer");
                        getmusicby = songsobject.getString("musicBy");
                        getlyrics = songsobject.getString("lyrics");
                        getreleasedate = songsobject.getString("releaseDate");
                        getshareurl = songsobject.getString("urlPage");
                        getvideoby = songsobject.getString("videoBy");
                        // Trimming means a link made only of whitespace counts as empty and keeps
                        // its row hidden.
                        getL_youtube = songsobject.getString("youtubeID").trim();
                        getL_amazon = songsobject.getString("amazon").trim();
                        getL_saavn = songsobject.getString("savan").trim();
                        getL_hungama = songsobject.getString("hungama").trim();
                        getL_gaana = songsobject.getString("gaana").trim();
                        getjio = songsobject.getString("jio").trim();
                        getL_spotify = songsobject.getString("spotify").trim();
                        labelname.setText(getreleasedate);
                        blurryBackgroundSetup();

                        // Rows are only ever switched to visible here, so a row shown earlier
                        // stays shown.
                        if (!getL_youtube.equals("")) {
                            lyr_youtub.setVisibility(View.VISIBLE);
                        }
                        if (!getL_gaana.equals("")) {
                            lyr_gaana.setVisibility(View.VISIBLE);
                        }
                        if (!getL_saavn.equals("")) {
                            layr_saavn.setVisibility(View.VISIBLE);
                        }
                        if (!getL_hungama.equals("")) {
                            lyr_hungama.setVisibility(View.VISIBLE);
                        }
                        // The listeners read the fields when tapped, so they use whatever values
                        // the last music object left.
                        lyr_youtub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareIntentHelper.listenOn_YouTube(getActivity(), getname, getL_youtube);
                                dialog.dismiss();
                            }
                        });
                        lyr_gaana.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareIntentHelper.listenOn_Gaana(getActivity(), getL_gaana);
                                dialog.dismiss();
                            }
                        });
                        layr_saavn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareIntentHelper.listenOn_Saavan(getActivity(), getL_saavn);
                                dialog.dismiss();
                            }
                        });
                        lyr_hungama.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareIntentHelper.listenOn_Hungama(getActivity(), getL_hungama);
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // If "track" is missing, the exception is caught, and reclist, the lists and
                    // the adapter keep their previous contents.
                    JSONArray jsonArray_cast = response.getJSONArray("track");
                    // Only reclist is cleared, so a repeat response would add its tracks to the
                    // parallel lists a second time.
                    reclist.clear();
                    for (int i = 0; i < jsonArray_cast.length(); i++) {
                        JSONObject trackobject = jsonArray_cast.getJSONObject(i);


                        // The first track supplies the id, title and file. The image, share url
                        // and date come from the song, not the track.
                        if (i == 0) {
                            crnt_id = trackobject.getString("id");
                            crnt_title = trackobject.getString("title");
                            crnt_image = getimg;
                            crnt_file = trackobject.getString("file");
                            crnt_shareurl = getshareurl;
                            crnt_date = getreleasedate;
                        }
                        Single_Info info = new Single_Info();
                        info.id = trackobject.getString("id");
                        info.title = trackobject.getString("title");
                        info.duration = trackobject.getString("duration");
                        info.file = trackobject.getString("file");
                        // crnt_shareurl was set at index 0, so every row carries the song's share
                        // url.
                        info.shareurl = crnt_shareurl;
                        info.image = getimg;
                        info.date = getreleasedate;
                        reclist.add(info);

                        list_id.add(trackobject.getString("id"));
                        list_title.add(trackobject.getString("title"));
                        list_cover.add(getimg);
                        list_file.add(trackobject.getString("file"));
                        list_shareurl.add(crnt_shareurl);
                        list_date.add(getreleasedate);
                        // list_id.get(i) matches this track only while the lists started empty;
                        // after a repeat response, index i points to an older entry.
                        Log.d("list_id", "list_id " + list_id.get(i));

                        // A new adapter is built and attached on every pass. With three tracks,
                        // three adapters are made, and the last one, which sees all three rows,
                        // stays attached.
                        adapter = new Adapter_SinglePage(getActivity(), reclist, Frag_SingleSong.this);
                        recyclerView.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the loader is hidden; the page keeps the name from the arguments
                // and nothing else.
                super.onFailure(statusCode, headers, responseString, throwable);
                insideProgress_Hide();
            }
        });
    }


    void onClicks() {
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).hideAllLoader();
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
        toolbarmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link is built from the first track's share url; until a response
                // has given one, the tap is ignored.
                if (crnt_shareurl != null) {
                    ShareIntentHelper.songShare(getActivity(), ApiHelper.baseurl_share_music + crnt_shareurl);
                }
            }
        });
        fabPlaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a snackbar is shown and nothing is queued.
                if (GlobalFunctions.isOnline(getActivity())) {
                    // Reloaded from preferences on each tap, so a change made elsewhere is seen.
                    GlobalsVariables.SAVE_USERNAME_VALUE = sharedPreferences.getString(GlobalsVariables.SAVE_USERNAME_KEY, null);
                    // A null crnt_title means no track response has arrived yet, so the tap does
                    // nothing.
                    if (crnt_title != null) {
                        // If the first track has an empty file, the external-services dialog is
                        // shown instead and nothing is queued.
                        if (crnt_file.length() != 0) {
                            // Every stored track is queued in list order. With three tracks, rows
                            // are written at i = 0, 1 and 2, and the save-and-play step runs only
                            // at i = 2.
                            for (int i = 0; i < list_id.size(); i++) {
                                Log.d("list_name", " " + list_title.get(i));
                                addAlbumToPlayist(list_id.get(i), list_title.get(i), list_cover.get(i), list_file.get(i), list_shareurl.get(i), list_date.get(i));
                                // after the last track is queued, remember it and start playback
                                if ((i + 1) == list_id.size()) {
                                    // Preferences and the editor are fetched again here, not
                                    // reused from extras.
                                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                    speditor = sharedPreferences.edit();
                                    // The saved key is the first track's title and the release
                                    // date joined with no separator, and the global value is then
                                    // read back from preferences.
                                    speditor.putString(GlobalsVariables.SAVETRACKID_KEY, crnt_title + crnt_date);
                                    speditor.apply();
                                    GlobalsVariables.SAVETRACKID_VALUE = sharedPreferences.getString(GlobalsVariables.SAVETRACKID_KEY, null);

                                    ((HomeActivity) getActivity()).albumPlayFunc();
                                    // Requires adapter to be set; crnt_title being non-null shows
                                    // that a track response ran, which also builds an adapter.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showListenSongDialog();
                        }
                    }
                } else {
                    SnackBarHelper.nointernet(getActivity(), view);
                }
            }
        });
    }

    /**
     * Keeps one playlist row per id. Every row whose column 1 equals the id is deleted, and then
     * the track is inserted again with the new values.
     */
    void addAlbumToPlayist(String id, String title, String cover, String file, String shareurl, String date) {
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        // The cursor is read to the end and closed before the insert, and the helper is closed at
        // the end of each call.
        Cursor cursor = helper.getAllTracks();
        while (cursor.moveToNext()) {
            if (id.equals(cursor.getString(1))) {
                helper.deleteTrack(getActivity(), id);
            }
        }
        cursor.close();
        helper.inserTtracks(id, title, cover, file, shareurl, date);
        helper.close();
    }

    /**
     * Runs once for each music object, so a later object replaces the cover and background set by
     * an earlier one.
     */
    void blurryBackgroundSetup() {
        Log.d("getimg", " " + getimg);
        // The cover view is loaded through ImageHelper, while the background comes from Picasso,
        // decoded at 100 by 100 pixels and then blurred into backgroundimg.
        ImageHelper.LoadAudioImage_grid(context, getimg, coverimg);
        if (getActivity() != null) {
            // Picasso holds its target only weakly, so the field keeps it until the bitmap arrives.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BlurryBackground.gausianBlurr(getActivity(), backgroundimg, bitmap);
                }

                // On a failed load the target does nothing, and the background keeps its earlier
                // content.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // The request is made only while attached, since it needs the activity both to start
            // Picasso and later to blur.
            Picasso.with(getActivity()).load(getimg).resize(100, 100).into(target);
        }
    }

    public void showListenSongDialog() {
        // The dialog shows only the rows made visible by the last response; before any response
        // all four are hidden.
        dialog.show();
    }

    void insideProgress_Show() {
        // The activity check lets a response that arrives after the fragment has detached skip the
        // loader call instead of failing.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Show();
        }
    }

    void insideProgress_Hide() {
        // Same check as insideProgress_Show; the failure path and the success path both rely on
        // it.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Hide();
        }
    }

}
