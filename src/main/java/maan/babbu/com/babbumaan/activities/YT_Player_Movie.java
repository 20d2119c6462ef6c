/*
 * Plays one YouTube video whose id and title arrive as the intent extras "getytid" and "watch".
 * onCreate sets the status bar colour and the layout, then calls extras. extras shows the title,
 * starts the player setup and wires the back arrow. callFunctions then registers a
 * ScreenActionReceiver and creates the FullScreenManager. The player loads the video once it
 * reports ready and stores itself in a static field. The full-screen listener switches the
 * orientation, the window flags and the toolbar. onDestroy releases the player view and
 * unregisters the receiver.
 */
package maan.babbu.com.babbumaan.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.others.FullScreenManager;
import maan.babbu.com.babbumaan.others.ScreenActionReceiver;

public class YT_Player_Movie extends AppCompatActivity {


    String getytid,getwatch;
    Activity activity=this;
    YouTubePlayerView youTubePlayerView;
    /**
     * This field is static, so it holds the player of whichever instance last reached onReady.
     */
    public static YouTubePlayer initializedYouTubePlayer_;
    private FullScreenManager fullScreenManager;
    TextView titletext;
    View view;
    ScreenActionReceiver myScreenReceiver;




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player view when the activity ends, which stops playback and frees its
        // resources, and takes back the screen receiver registered in init.
        if (youTubePlayerView!=null) {
            youTubePlayerView.release();
        }
        unregisterReceiver(myScreenReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        setContentView(R.layout.yt_player_movies);
        // titletext must be bound before extras runs, because extras sets its text.
        titletext = (TextView)findViewById(R.id.titletext);
        extras();
        // This runs after extras has added the full-screen listener. The FullScreenManager exists
        // from here on, before any user can toggle full screen, and that listener calls into it.
        callFunctions(view);

    }

    void callFunctions(View v){
        init(v);
    }

    void init(View v){
        // register listener
        myScreenReceiver = new ScreenActionReceiver();
        // The receiver is given the filter returned by getFilter. The unregisterReceiver call in
        // onDestroy must stay paired with this registration, or Android reports the activity as
        // leaking the receiver.
        registerReceiver(myScreenReceiver, myScreenReceiver.getFilter());

        // Initialise FullScreenManager
        fullScreenManager = new FullScreenManager(activity);

    }

    void extras(){
        // read intent extras
        getytid = getIntent().getStringExtra("getytid");
        // The video id comes from the key "getytid" and the title shown in the toolbar comes from
        // "watch".
        getwatch = getIntent().getStringExtra("watch");
        titletext.setText(getwatch);
        youTubePlayerSetup();
        findViewById(R.id.backarrow_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });
    }

    void youTubePlayerSetup(){
        youTubePlayerView = (YouTubePlayerView)findViewById(R.id.youtube_player_view);
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        Log.d("getytid"," "+getytid);
                        initializedYouTubePlayer_=initializedYouTubePlayer;
                        // The video starts at second 0 and is loaded only after the player reports
                        // ready. The static reference is set at the same moment, so it is never a
                        // player that is not yet usable.
                        initializedYouTubePlayer.loadVideo(getytid, 0);
                        // This hides the player's own YouTube button.
                        youTubePlayerView.getPlayerUIController().showYouTubeButton(false);
                    }
                });
            }
        }, true);

        // set fullscreen listener
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // On entering full screen, the activity is locked to landscape and the status bar
                // is hidden. FullScreenManager then adjusts the rest of the window, and the
                // toolbar is removed so the player fills the screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fullScreenManager.enterFullScreen();

                findViewById(R.id.playertoolbar).setVisibility(View.GONE);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // This reverses the enter steps: it clears the full-screen flag and locks
                // portrait. It then restores the window through FullScreenManager, hides custom
                // action 1 and shows the toolbar again. The orientation stays locked to portrait
                // afterwards.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenManager.exitFullScreen();
                youTubePlayerView.getPlayerUIController().showCustomAction1(false);
                findViewById(R.id.playertoolbar).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and then slide_down is applied as both
        // the enter and the exit animation.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This is called only for configuration changes the activity handles itself. It closes the
        // player's menu so that the menu is not left open across the change.
        YouTubePlayerView youTubePlayerView = ((YouTubePlayerView)findViewById(R.id.youtube_player_view));
        youTubePlayerView.getPlayerUIController().getMenu().dismiss();
    }
}
