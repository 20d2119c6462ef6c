/*
 * Runs the app's main screen: a bottom navigation bar that swaps content fragments through
 * FragHelper, a sliding-up music player panel with a mini bar, a splash cover and a no-internet
 * screen. onCreate runs init, callFunc and bottomBarSetup in that order, binding the player views
 * into static fields that other classes can read and write. Playback starts in playFunc or
 * albumPlayFunc, which read every stored track from DatabaseHelper into six parallel global lists
 * and hand them to MediaService as intent extras. Panel state changes drive updateBottomSheet,
 * which keeps the drawer lock, the navigation bar and the mini bar in step. onActivityResult also
 * fills in the fan upload tab with a picked image or video.
 */
package maan.babbu.com.babbumaan.activities;

import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static maan.babbu.com.babbumaan.helpers.FragHelper.Frag_RecentPlaylist;
import static maan.babbu.com.babbumaan.helpers.FragHelper.HOME_FANS;
import static maan.babbu.com.babbumaan.helpers.FragHelper.HOME_FRAGMENT;
import static maan.babbu.com.babbumaan.helpers.FragHelper.HOME_MOVIES;
import static maan.babbu.com.babbumaan.helpers.FragHelper.HOME_MUSICLIST;
import static maan.babbu.com.babbumaan.helpers.FragHelper.HOME_VIDEOS;
import static maan.babbu.com.babbumaan.helpers.FragHelper.SINGLE_SONG;
import static maan.babbu.com.babbumaan.helpers.FragHelper.TAG_RECENTPLAYLIST;
import static maan.babbu.com.babbumaan.helpers.FragHelper.VISIBLE_FRAG;
import static maan.babbu.com.babbumaan.helpers.GlobalFunctions.firstTimeRunCode;
import static maan.babbu.com.babbumaan.helpers.GlobalFunctions.isOnline;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.ACTION_PLAY;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.GET_PLAYLIST_LENGTH;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.PREF_TRACK_COVER_KEY;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.PREF_TRACK_COVER_VALUE;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.PREF_TRACK_NAME_KEY;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.PREF_TRACK_NAME_VALUE;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.PREF_TRACK_YEAR_KEY;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.PREF_TRACK_YEAR_VALUE;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.TAG_VIDEO;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.fanImageUploaded;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.getFanUri;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.getFanVidFrame;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.isFirstTimeRun;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.isTrackPause;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.mediaPlayer;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.pickFrom;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.trcklist_id;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.trcklist_share;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.ttrcklist_cover;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.ttrcklist_date;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.ttrcklist_file;
import static maan.babbu.com.babbumaan.helpers.GlobalsVariables.ttrcklist_name;
import static maan.babbu.com.babbumaan.helpers.ImageHelper.LoadAudioImage_grid;
import static maan.babbu.com.babbumaan.helpers.Permissions.StoragePermission.StoragePerm.MyTedPermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.database.DatabaseHelper;
import maan.babbu.com.babbumaan.fragments.Frag_SingleSong;
import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Upload;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.media.MediaService;
import maan.babbu.com.babbumaan.others.BottomNavigationViewHelper;
import maan.babbu.com.babbumaan.others.ScreenActionReceiver;

public class HomeActivity extends BmActivity {

    /**
     * Last intent built by playFunc or albumPlayFunc to start MediaService; each play call
     * replaces it.
     */
    public static Intent serviceIntent;
    /**
     * Player views bound in musicPlyrInit; being static, they can be reached without an instance
     * and point at the views of whichever HomeActivity bound them last.
     */
    public static TextView endtime_text, starttime_text;
    public static ContentLoadingProgressBar trackloader_tb, trackloader;
    public static TextView songname, yeartxt, plyrbar_song, plybar_year;
    public static SeekBar songProgressBar;
    public static ImageView next_btn, playpause_btn, previous_btn, playlistbtn,
            repeat_btn, plyr_img, plyrbar_bar_img, plyrbar_playpausebtn;
    public static LinearLayout controlpanel;
    public static Activity HAct;
    public static BottomNavigationView navigation;
    /**
     * Set in onCreate to the newest HomeActivity.
     */
    public static HomeActivity instance;
    /**
     * Static so the static mplayer_close can reach it; musicPlyrInit and musicPlyrSetup both
     * assign it the same layout view.
     */
    static SlidingUpPanelLayout slidingUpPanelLayout;
    Activity activity = this;
    View mplyrtopbar, include_splashview, mplyrtopbar_indic;
    ScreenActionReceiver mybroadcast;
    Animation fade_outanim;
    /**
     * Row counter used only by playFunc's walk over stored tracks; init sets it to zero, and the
     * walk resets it whenever it reaches the last row.
     */
    int index;
    ImageView splashimg;
    private static int RESULT_LOAD_IMAGE = 1;

    RelativeLayout mplayer_fullview;
    RelativeLayout nointernetScreen;

    /**
     * Static drawer used by lockDrawer, unLockDrawer and openDrawer; onBackPressed checks it for
     * null before use.
     */
    public static DrawerLayout drawer;
    LinearLayout backgShade;
    @Override
    protected void onResume() {
        try{
            // Shows the mini player bar while a track is playing or paused and hides it otherwise.
            // If mediaPlayer is null, isPlaying throws, the empty catch skips both branches and
            // the bar keeps whatever state it had.
            if(!mediaPlayer.isPlaying()&&!isTrackPause){

                bottomPlayerBarHide();
            }else{
                bottomPlayerBarShow();
                // Sends MediaService a start command with no extras while a track is loaded; the
                // track labels are then restored from preferences.
                Intent updateplayer_ui = new Intent(this, MediaService.class);
                startService(updateplayer_ui);
                setLastPlayedTrack();
            }
        }catch(Exception e){}
        super.onResume();
    }

    /**
     * Collapses the full player to the mini bar; does nothing when the panel is already collapsed
     * or hidden.
     */
    public static void mplayer_close() {
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(COLLAPSED);
        }
    }

    /**
     * Expands only from COLLAPSED, so a HIDDEN panel stays hidden.
     */
    public void mplayer_open() {
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    /**
     * Copies the last track's name, year and cover from default shared preferences into the global
     * PREF_*_VALUE fields, then into both the full player and the mini bar. Keys that were never
     * saved come back as null.
     */
    void setLastPlayedTrack() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        PREF_TRACK_NAME_VALUE = prefs.getString(PREF_TRACK_NAME_KEY, null);
        PREF_TRACK_YEAR_VALUE = prefs.getString(PREF_TRACK_YEAR_KEY, null);
        PREF_TRACK_COVER_VALUE = prefs.getString(PREF_TRACK_COVER_KEY, null);
        songname.setText(PREF_TRACK_NAME_VALUE);
        plyrbar_song.setText(PREF_TRACK_NAME_VALUE);
        plybar_year.setText(PREF_TRACK_YEAR_VALUE);
        yeartxt.setText(PREF_TRACK_YEAR_VALUE);
        LoadAudioImage_grid(activity, PREF_TRACK_COVER_VALUE, plyr_img);
        LoadAudioImage_grid(activity, PREF_TRACK_COVER_VALUE, plyrbar_bar_img);

        // Paused shows the play icon; otherwise the pause icon is shown.
        if (isTrackPause) {
            plyrbar_playpausebtn.setImageResource(R.mipmap.ic_play);
        } else {
            plyrbar_playpausebtn.setImageResource(R.mipmap.ic_pause);
        }
    }

    /**
     * Handles bottom navigation taps. Each known item unlocks the drawer and returns true, so the
     * tapped item is marked selected even when the device is offline and no fragment opens.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener

            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // VISIBLE_FRAG is read after getCurrentFragment runs. Each branch compares it so that
            // tapping the screen already shown does not load that screen again.
            FragHelper.getCurrentFragment(activity);
            hideAllLoader();

            switch (item.getItemId()) {
                // Home is the only tab that opens without an isOnline check.
                case R.id.home:
                    unLockDrawer();
                    if (!VISIBLE_FRAG.equals(HOME_FRAGMENT)) {
                        FragHelper.Frag_Home(activity);
                    }
                    return true;
                case R.id.ic_fans:
                    unLockDrawer();
                    if(isOnline(activity)){

                        if (!VISIBLE_FRAG.equals(HOME_FANS)) {
                            FragHelper.Frag_Fans(activity);
                        }
                    }
                    return true;
                case R.id.ic_music:
                    unLockDrawer();
                    if(isOnline(HomeActivity.this)) {
                        // With no media player yet, the music tab opens the track list. Once a
                        // player exists, it expands the player panel instead and hides the
                        // navigation bar, which updateBottomSheet shows again on collapse.
                        if (mediaPlayer == null) {
                            if (!VISIBLE_FRAG.equals(HOME_MUSICLIST)) {
                                FragHelper.Frag_MusicList(activity);
                            }
                        } else {
                            mplayer_open();
                            navigation.setVisibility(View.GONE);
                        }
                    }
                    return true;
                case R.id.ic_film:
                    unLockDrawer();
                    if(isOnline(HomeActivity.this))
                        if (!VISIBLE_FRAG.equals(HOME_MOVIES)) {
                            FragHelper.Frag_Movies(activity);
                        }
                    return true;
                case R.id.videos:
                    unLockDrawer();
                    if(isOnline(HomeActivity.this))
                        if (!VISIBLE_FRAG.equals(HOME_VIDEOS)) {
                            FragHelper.Frag_Videos(activity);
                        }
                    return true;
            }
            // An unknown item id returns false, leaving the selection unchanged.
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init and callFunc look views up, so setContentView must come first. navigation is
        // assigned last, in bottomBarSetup; the listeners from onClicks read it only when a view
        // is tapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        init();
        callFunc();
        bottomBarSetup();
        MyTedPermission(activity);


    }

    void init() {
        index = 0;
        HAct = this;
        drawer = findViewById(R.id.drawer_layout);
        // Starts with the player panel HIDDEN and the mini bar gone until something plays.
        bottomPlayerBarHide();
    }

    void callFunc() {
        // Loads the home fragment, binds and wires the player, schedules the splash timeout and
        // registers the screen-on receiver. The retry button on the no-internet screen runs all of
        // these steps again.
        FragHelper.Frag_Home(activity);
        musicPlyrInit();
        musicPlyrSetup();
        splashViewInvisible();
        screenOnOffReciever();
    }


    void musicPlyrInit() {
        slidingUpPanelLayout = findViewById(R.id.sliding_layout_player);
        backgShade = findViewById(R.id.backgShade);
        splashimg = findViewById(R.id.splashimg);
        include_splashview = findViewById(R.id.include_splashview);
        // The splash cover starts visible and is hidden only by splashViewInvisible's timer or by
        // a successful retry.
        include_splashview.setVisibility(View.VISIBLE);

        fade_outanim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        nointernetScreen = findViewById(R.id.nointernet);
        mplayer_fullview = findViewById(R.id.mplayer_fullview);
        controlpanel = findViewById(R.id.controlpanel);
        mplyrtopbar = findViewById(R.id.mplyrtopbar);
        mplyrtopbar_indic = findViewById(R.id.mplyrtopbar_indic);
        plyrbar_song = findViewById(R.id.plyrbar_bar_song);
        plybar_year = findViewById(R.id.ply_bar_year);
        plyrbar_bar_img = findViewById(R.id.plyrbar_bar_img);
        plyrbar_playpausebtn = findViewById(R.id.plyrbar_playpausebtn);
        songProgressBar = findViewById(R.id.songProgressBar);
        trackloader_tb = findViewById(R.id.trackloader_tb);
        trackloader = findViewById(R.id.trackloader);
        songname = findViewById(R.id.songname);
        yeartxt = findViewById(R.id.yeartxt);
        starttime_text = findViewById(R.id.starttime_text);
        endtime_text = findViewById(R.id.endtime_text);
        plyr_img = findViewById(R.id.plyr_img);
        previous_btn = findViewById(R.id.previous_btn);
        playpause_btn = findViewById(R.id.playpause_btn);
        next_btn = findViewById(R.id.next_btn);
        repeat_btn = findViewById(R.id.repeat_btn);
        playlistbtn = findViewById(R.id.playlistbtn);
        // onClicks runs last because its listeners are attached to the views looked up above.
        onClicks();
    }

    /**
     * Records the chosen track in the local recent list, then plays the whole stored list through
     * MediaService. While the recent playlist is on screen the database write is skipped, so
     * playing from that list leaves its stored rows untouched.
     */
    public void playFunc(String TAG_ID, String TAG_NAME, String TAG_COVER, String TAG_FILE, String TAG_SHARELINK, String TAG_YEAR) {
        DatabaseHelper db = new DatabaseHelper(HomeActivity.this);
        Cursor cursor = db.getAllTracks();

        FragHelper.getCurrentFragment(activity);
        if (!VISIBLE_FRAG.equals(TAG_RECENTPLAYLIST)) {
            // An empty table gets the track inserted directly, since the walk below has no rows
            // and would never reach its insert.
            if (cursor.getCount() == 0) {
                db.inserTtracks(
                        TAG_ID,
                        TAG_NAME,
                        TAG_COVER,
                        TAG_FILE,
                        TAG_SHARELINK,
                        TAG_YEAR);
            } else {

                // drop an existing copy of the track, then append it once the whole list was walked
                while (cursor.moveToNext()) {
                    // Column 1 holds the track id. Every row whose id matches is deleted, so after
                    // the insert below the track is stored once.
                    if (TAG_ID.equals(cursor.getString(1))) {
                        db.deleteTrack(activity, TAG_ID);
                    }
                    // The insert runs on the last row. With three stored rows, index becomes 1, 2,
                    // then 3, and the insert fires when it equals the getCount() of 3 of the
                    // cursor queried before any delete.
                    index++;
                    if (cursor.getCount() == index) {
                        index = 0;
                        db.inserTtracks(
                                TAG_ID,
                                TAG_NAME,
                                TAG_COVER,
                                TAG_FILE,
                                TAG_SHARELINK,
                                TAG_YEAR);
                    }
                }
            }
        }
        cursor.close();
        db.close();

        // Fresh lists are built from every stored row. The same position in all six lists
        // describes one track, taken from columns 1 to 6: id, name, cover, file, share link and
        // date.
        trcklist_id = new ArrayList<>();
        ttrcklist_name = new ArrayList<>();
        ttrcklist_cover = new ArrayList<>();
        ttrcklist_file = new ArrayList<>();
        trcklist_share = new ArrayList<>();
        ttrcklist_date = new ArrayList<>();

        DatabaseHelper dbh = new DatabaseHelper(activity);
        Cursor cur = dbh.getAllTracks();
        while (cur.moveToNext()) {
            trcklist_id.add(cur.getString(1));
            ttrcklist_name.add(cur.getString(2));
            ttrcklist_cover.add(cur.getString(3));
            ttrcklist_file.add(cur.getString(4));
            trcklist_share.add(cur.getString(5));
            ttrcklist_date.add(cur.getString(6));
        }

        FragHelper.getCurrentFragment(activity);
        // GET_PLAYLIST_LENGTH changes only when the single-song screen is showing. It becomes the
        // last list position: 5 stored tracks give 4, and 1 track gives 0.
        if (VISIBLE_FRAG.equals(SINGLE_SONG)) {
            if (cur.getCount() == 1) {
                GET_PLAYLIST_LENGTH = 0;
            } else {
                GET_PLAYLIST_LENGTH = cur.getCount() - 1;
            }
        }
        cur.close();
        dbh.close();

        // The service receives the six lists as string-array extras under the same names as the
        // globals. The casts hold because each list was just created as an ArrayList.
        serviceIntent = new Intent(activity, MediaService.class);
        serviceIntent.addCategory(ACTION_PLAY);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        serviceIntent.putStringArrayListExtra("trcklist_id", (ArrayList<String>) trcklist_id);
        serviceIntent.putStringArrayListExtra("ttrcklist_name", (ArrayList<String>) ttrcklist_name);
        serviceIntent.putStringArrayListExtra("ttrcklist_cover", (ArrayList<String>) ttrcklist_cover);
        serviceIntent.putStringArrayListExtra("ttrcklist_file", (ArrayList<String>) ttrcklist_file);
        serviceIntent.putStringArrayListExtra("trcklist_share", (ArrayList<String>) trcklist_share);
        serviceIntent.putStringArrayListExtra("ttrcklist_date", (ArrayList<String>) ttrcklist_date);
        activity.startService(serviceIntent);
        // Shows the mini bar with the panel collapsed, not the full player.
        bottomPlayerBarShow();
    }

    /**
     * Works like playFunc without recording a track, so it plays whatever the table already holds.
     */
    public void albumPlayFunc() {
        trcklist_id = new ArrayList<>();
        ttrcklist_name = new ArrayList<>();
        ttrcklist_cover = new ArrayList<>();
        ttrcklist_file = new ArrayList<>();
        trcklist_share = new ArrayList<>();
        ttrcklist_date = new ArrayList<>();

        DatabaseHelper dbh = new DatabaseHelper(activity);
        Cursor cur = dbh.getAllTracks();
        while (cur.moveToNext()) {
            trcklist_id.add(cur.getString(1));
            ttrcklist_name.add(cur.getString(2));
            ttrcklist_cover.add(cur.getString(3));
            ttrcklist_file.add(cur.getString(4));
            trcklist_share.add(cur.getString(5));
            ttrcklist_date.add(cur.getString(6));
        }
        FragHelper.getCurrentFragment(activity);
        if (VISIBLE_FRAG.equals(SINGLE_SONG)) {
            if (cur.getCount() == 1) {
                GET_PLAYLIST_LENGTH = 0;
            } else {
                GET_PLAYLIST_LENGTH = cur.getCount() - 1;
            }
        }
        cur.close();
        dbh.close();

        serviceIntent = new Intent(activity, MediaService.class);
        serviceIntent.addCategory(ACTION_PLAY);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        serviceIntent.putStringArrayListExtra("trcklist_id", (ArrayList<String>) trcklist_id);
        serviceIntent.putStringArrayListExtra("ttrcklist_name", (ArrayList<String>) ttrcklist_name);
        serviceIntent.putStringArrayListExtra("ttrcklist_cover", (ArrayList<String>) ttrcklist_cover);
        serviceIntent.putStringArrayListExtra("ttrcklist_file", (ArrayList<String>) ttrcklist_file);
        serviceIntent.putStringArrayListExtra("trcklist_share", (ArrayList<String>) trcklist_share);
        serviceIntent.putStringArrayListExtra("ttrcklist_date", (ArrayList<String>) ttrcklist_date);
        activity.startService(serviceIntent);
        bottomPlayerBarShow();
    }

    /**
     * Rebuilds the six global track lists from the database without starting playback, keeping
     * them in step with the stored rows.
     */
    public void updateMp_Lists() {
        DatabaseHelper dbh = new DatabaseHelper(activity);

        trcklist_id = new ArrayList<>();
        ttrcklist_name = new ArrayList<>();
        ttrcklist_cover = new ArrayList<>();
        ttrcklist_file = new ArrayList<>();
        trcklist_share = new ArrayList<>();
        ttrcklist_date = new ArrayList<>();

        Cursor c = dbh.getAllTracks();
        while (c.moveToNext()) {
            trcklist_id.add(c.getString(1));
            ttrcklist_name.add(c.getString(2));
            ttrcklist_cover.add(c.getString(3));
            ttrcklist_file.add(c.getString(4));
            trcklist_share.add(c.getString(5));
            ttrcklist_date.add(c.getString(6));
        }
        c.close();
        dbh.close();
    }

    void onClicks() {
        slidingUpPanelLayout.setClickable(false);


        // Tapping the faded area outside the expanded player collapses it.
        slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(COLLAPSED);

            }
        });

        playlistbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recent playlist screen.
                Frag_RecentPlaylist(activity);
            }
        });

        mplyrtopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state's text equals "COLLAPSED" only in the collapsed state. A tap on the
                // mini bar then hides the navigation bar and expands the player; in other states
                // the tap does nothing.
                if (slidingUpPanelLayout.getPanelState().toString().equals("COLLAPSED")) {
                    navigation.setVisibility(View.GONE);
                    mplayer_open();
                }
            }
        });

        // Expands the panel and swaps the mini bar for the top indicator at once, before the state
        // change reaches updateBottomSheet.
        slidingUpPanelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mplayer_open();
                mplyrtopbar_indic.setVisibility(View.VISIBLE);
                mplyrtopbar.setVisibility(View.INVISIBLE);
                navigation.setVisibility(View.GONE);
            }
        });

        // swallows touches so nothing below the splash view reacts
        include_splashview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Forwards the result to every attached fragment. For a result that carries data, it also
     * resolves the picked media's file path and updates the fan upload tab's static views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);


            if (data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // The path comes from the MediaStore DATA column of the returned URI; only the
                // first row is read.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();


                Tab_Fan_Upload fr = new Tab_Fan_Upload();

                // A video pick shows a thumbnail on the video icon, saves a still frame through
                // persistImage, and dims and disables the image choice at half opacity. An image
                // pick does the reverse, so only one kind of media stays enabled.
                if (pickFrom == TAG_VIDEO) {
                    LoadAudioImage_grid(activity, "file://" + picturePath, Tab_Fan_Upload.userVideoIcon);
                    getFanUri = picturePath;
                    persistImage(picturePath);

                    Tab_Fan_Upload.imgLyr.setAlpha(.5f);
                    Tab_Fan_Upload.imgLyr.setEnabled(false);
                    Tab_Fan_Upload.vidLyr.setAlpha(1f);
                    Tab_Fan_Upload.vidLyr.setEnabled(true);
                } else {
                    LoadAudioImage_grid(activity, "file://" + picturePath, Tab_Fan_Upload.userImg);
                    getFanUri = picturePath;

                    Tab_Fan_Upload.imgLyr.setAlpha(1f);
                    Tab_Fan_Upload.imgLyr.setEnabled(true);
                    Tab_Fan_Upload.vidLyr.setAlpha(.5f);
                    Tab_Fan_Upload.vidLyr.setEnabled(false);
                }
                // Marks that fan media has been chosen; this happens for both kinds.
                fanImageUploaded = true;
            }
        }

    }


    /**
     * Saves a thumbnail frame of the video at the given path as a JPEG in app-private files
     * storage and stores the resulting File in getFanVidFrame.
     */
    public void persistImage(String VideoPath) {

        // Names the file after the current time in whole seconds, so a time of 1234567 seconds
        // gives 1234567.jpg. Two calls within the same second write to the same file.
        String currentDateTimeString = Long.valueOf(System.currentTimeMillis() / 1000).toString();

        // This may give null for an unreadable video. compress then throws inside the try, the
        // error is logged, the stream is closed and getFanVidFrame is cleared, so no empty frame
        // goes with the upload.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(VideoPath, MediaStore.Images.Thumbnails.MINI_KIND);

        File filesDir = getFilesDir();
        File imageFile = new File(filesDir, currentDateTimeString +
                ".jpg");

        // try-with-resources closes the stream whether or not the write succeeds. Quality 100 is
        // the highest JPEG setting.
        try (OutputStream os = new FileOutputStream(imageFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
            imageFile = null;
        }
        getFanVidFrame = imageFile;
    }


    /**
     * Keeps the surrounding screen in step with the player. EXPANDED locks the drawer shut, hides
     * the navigation bar and the mini bar, and shows the top indicator; COLLAPSED reverses each of
     * these. Other states, such as ANCHORED, HIDDEN or DRAGGING, leave the views as they are.
     */
    public void updateBottomSheet(){
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            lockDrawer();
            navigation.setVisibility(View.GONE);
            mplyrtopbar_indic.setVisibility(View.VISIBLE);
            mplyrtopbar.setVisibility(View.INVISIBLE);

        } else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            unLockDrawer();
            navigation.setVisibility(View.VISIBLE );
            mplyrtopbar_indic.setVisibility(View.INVISIBLE);
            mplyrtopbar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Makes the full player view the drag handle and routes each panel state change to
     * updateBottomSheet. A retry runs callFunc again and adds one more listener; updateBottomSheet
     * only sets fixed states, so the extra calls give the same views.
     */
    public void musicPlyrSetup() {
        slidingUpPanelLayout = findViewById(R.id.sliding_layout_player);
        slidingUpPanelLayout.setDragView(findViewById(R.id.mplayer_fullview));
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.d("qqqqq", " "+panel);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                updateBottomSheet();
            }
        });

    }


    /**
     * Refreshes whichever list screen is visible. On the recent playlist, the fragment is
     * recreated and the global lists are reloaded from the database.
     */
    public void refreshLists() {
        FragHelper.getCurrentFragment(activity);
        if (VISIBLE_FRAG.equals(TAG_RECENTPLAYLIST)) {
            FragHelper.recreate_RecentFrag(activity);
            updateMp_Lists();
        } else if (VISIBLE_FRAG.equals(SINGLE_SONG)) {
            Frag_SingleSong fr = new Frag_SingleSong();
            fr.reloadeMe();
        }
    }

    /**
     * These two methods look the views up again instead of using the fields, so init can call them
     * before musicPlyrInit has bound anything.
     */
    public void bottomPlayerBarShow() {
        findViewById(R.id.mplyrtopbar).setVisibility(View.VISIBLE);
        SlidingUpPanelLayout slide_up = findViewById(R.id.sliding_layout_player);
        slide_up.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }


    /**
     * HIDDEN takes the panel fully off screen, so neither the mini bar nor the player shows.
     */
    public void bottomPlayerBarHide() {
        findViewById(R.id.mplyrtopbar).setVisibility(View.GONE);
        SlidingUpPanelLayout slide_up = findViewById(R.id.sliding_layout_player);
        slide_up.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back closes one layer at a time: an open drawer first, then an expanded or anchored
        // player, and only then the default back handling, which pops a fragment or finishes the
        // activity.
        primaryloader_Hide();
        if(drawer!=null&&drawer.isDrawerOpen(Gravity.START))
        {
            drawer.closeDrawer(Gravity.START);
        }else if (slidingUpPanelLayout!=null&&(slidingUpPanelLayout.getPanelState()==SlidingUpPanelLayout.PanelState.EXPANDED ||slidingUpPanelLayout.getPanelState()==SlidingUpPanelLayout.PanelState.ANCHORED))

        {
            slidingUpPanelLayout.setPanelState(COLLAPSED);
        } else {
                FragmentManager fm = getSupportFragmentManager();
                for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {

                }
            super.onBackPressed();
        }
    }


    void bottomBarSetup() {
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setVisibility(View.VISIBLE);
    }


    void splashAnim() {
        include_splashview.setVisibility(View.GONE);
    }

    /**
     * After four seconds, the splash goes away if the device is online. Otherwise the no-internet
     * buttons are wired and that screen is shown, while the splash cover stays visible.
     */
    void splashViewInvisible() {
        Handler splash = new Handler();
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOnline(activity)) {
                    splashAnim();
                } else {
                    noInternet();
                    nointernetScreen.setVisibility(View.VISIBLE);
                }
            }

        }, 4000);
    }

    /**
     * Binds the no-internet buttons: close finishes the activity, and retry checks the connection
     * again.
     */
    void noInternet() {

        TextView nointernettitle = findViewById(R.id.nointernettitle);
        TextView closebtn = findViewById(R.id.closebtn);
        TextView retrybtn = findViewById(R.id.retrybtn);

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        retrybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once back online, a first run opens LoginActivity and finishes this activity.
                // Otherwise callFunc reruns the startup steps, including a new four-second splash
                // timer, and both covers are hidden at once.
                if (isOnline(activity)) {
                    firstTimeRunCode(HomeActivity.this);
                    if (isFirstTimeRun) {
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        callFunc();
                        nointernetScreen.setVisibility(View.GONE);
                        include_splashview.setVisibility(View.GONE);
                    }
                } else {
                    // Still offline: shakes the title and vibrates as feedback.
                    vibrateAnim(nointernettitle);
                }
            }
        });
    }

    /**
     * Keeps the drawer shut and ignores swipes while the full player is open.
     */
    public void lockDrawer(){
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Lets swipes open the drawer again.
     */
    public void unLockDrawer(){
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void openDrawer(){
        drawer.openDrawer(Gravity.LEFT);

    }
    void screenOnOffReciever(){
        // A retry runs callFunc again, so the receiver registered before goes first.
        if (mybroadcast != null) {
            unregisterReceiver(mybroadcast);
        }
        // On screen-on, shows the mini bar again only when a player exists, is playing and is not
        // paused. The null check comes first, so a missing player is skipped without an exception.
        mybroadcast = new ScreenActionReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if(mediaPlayer != null && mediaPlayer.isPlaying()&&!isTrackPause) {
                        bottomPlayerBarShow();
                    }
                }
            }
        };
        // Listens for the actions in the filter that the receiver itself supplies.
        registerReceiver(mybroadcast, mybroadcast.getFilter());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in screenOnOffReciever, so the receiver is removed before
        // the activity goes away.
        unregisterReceiver(mybroadcast);
        super.onDestroy();
    }
    void vibrateAnim(TextView nointernettitle) {

        Animation mshake_anim = AnimationUtils.loadAnimation(
                activity, R.anim.shake_anim);
        nointernettitle.startAnimation(mshake_anim);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 200 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect exists from API 26 (O); older versions use the plain duration
            // overload.
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }

}
