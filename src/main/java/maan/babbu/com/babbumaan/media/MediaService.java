/*
 * Streams a playlist of remote tracks through one MediaPlayer held in GlobalsVariables, and
 * mirrors its state into views borrowed from HomeActivity, into a notification before Android O,
 * and into Bluetooth media buttons. Each start command runs callFunctions. It makes the player,
 * wraps the views, builds the progress task once, loads the track lists when the intent has the
 * play category, and handles notification actions. getCurrentMediaData picks a track by index and
 * playSong prepares it asynchronously. onPrepared starts the track, and a one-second tick updates
 * the times and seek bar and, near the end, applies the saved repeat mode.
 */
package maan.babbu.com.babbumaan.media;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;

/**
 * One object is the listener for clicks, seek-bar drags, player completion, seek and buffering
 * events and audio focus, so every one of these acts on the same index, player and views.
 */
public class MediaService extends Service implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * index is the position of the loaded track in the parallel track lists; playFromWhere sets it
     * and track_Next and track_Previous move it. getBufferedPercentage holds the last buffering
     * percent the player reported.
     */
    private int index, getHalfBufferedSong, getBufferedPercentage;
    /**
     * activity is taken from HomeActivity.instance on each start command and is used for image
     * loading and list refreshes; stoptime is the text both time labels show after a reset or
     * stop.
     */
    HomeActivity activity; String stoptime = "00:00";
    /**
     * Views are held through WeakReferences, so these fields alone do not keep the activity's
     * views reachable; each use calls get() and dereferences the result at once, so the views must
     * still exist at that moment.
     */
    private WeakReference<ContentLoadingProgressBar> trackloader_tb,trackloader;
    public static WeakReference<LinearLayout> controlpanel;
    private WeakReference<ImageView> repeat_btn, plyrbar_playpausebtn, previous_btn, playpause_btn, next_btn,
            plyrbar_bar_img, plyr_img;
    /**
     * GET_REPEATE_COUNT holds the saved repeat mode, where null or "0" advances, "1" repeats the
     * track and "2" pauses at the end; the crnt_ fields hold the loaded track's entries, read from
     * the lists at index.
     */
    String GET_REPEATE_COUNT,
            crnt_trck, crnt_date, crnt_cover, crnt_file, crnt_share, crnt_id;
    public static WeakReference<TextView> endtime_text;
    public static WeakReference<TextView> plybar_year, plyrbar_song;
    public static WeakReference<SeekBar> songProgressBar;
    /**
     * Static, so one handler carries the progress ticks; pause, stop, drag and completion cancel
     * them by removing mUpdateTimeTask from this handler.
     */
    static Handler progressBarHandler = new Handler();
    public static WeakReference<TextView> starttime_text, yeartxt, songname;
    private int count_InterConnError;

    /**
     * views and bigViews are the collapsed and expanded notification layouts; they are built only
     * before Android O, and every path that touches them runs behind that same version check.
     */
    RemoteViews views, bigViews;
    Notification status; PendingIntent pendingIntent;
    MediaSession mMediaSession;
    BroadcastReceiver noisyAudioStreamReceiver;
    SharedPreferences sharedPreferences;
    AudioManager mAudioManager;
    RemoteControlClient mRemoteControlClient;
    SharedPreferences.Editor speditor; Intent commonintent, getIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops playback and resets the UI first, then removes the foreground notification and ends
     * the service; the exit intent names MediaService, so stopService with it targets this same
     * service.
     */
    private void stopMediaService(Intent intent) {
        track_Stop();
        stopService(intent);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        getBufferedPercentage = i;
        getHalfBufferedSong = i / 2;
        songProgressBar.get().setSecondaryProgress(getBufferedPercentage);
    }

    @Override
    public void onCreate() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // HomeActivity.instance must be set when a start command arrives, since later steps
            // call refreshLists and image loading on activity without a null check.
            activity = HomeActivity.instance; getIntent = intent;
            callFunctions(intent);
            extras(intent);
            Log.d("intent!!!!!", "ttrcklist_name.... "+intent);
        }
        super.onStart(intent, startId);
        return START_STICKY;
    }

    /**
     * Order matters here. The player must exist before initUI attaches its completion listener,
     * and the views and repeat mode must be loaded before songRepeatSection sets the icon.
     * mUpdateTimeTask must also exist before playFromWhere starts a track, because that track's
     * onPrepared posts the task.
     */
    void callFunctions(Intent intent) {
        initMediaPlayer();
        initUI();
        updateTimerTask();
        songRepeatSection();
        playFromWhere(intent);
        initMediaSession();
        customNotificationcClicks(intent);
    }

    void extras(Intent intent) {
        commonintent = intent;
    }

    /**
     * Re-reads the static views of HomeActivity on each call, so a recreated activity's views
     * replace the old ones; getCurrentMediaData calls it again before each track. Every view must
     * be non-null here because get() is dereferenced at once; the repeat mode is also reloaded
     * from default preferences.
     */
    private void initUI() {
        trackloader_tb = new WeakReference<>(HomeActivity.trackloader_tb);
        trackloader = new WeakReference<>(HomeActivity.trackloader);
        controlpanel = new WeakReference<>(HomeActivity.controlpanel);
        plyr_img = new WeakReference<>(HomeActivity.plyr_img);
        repeat_btn = new WeakReference<>(HomeActivity.repeat_btn);
        plyrbar_bar_img = new WeakReference<>(HomeActivity.plyrbar_bar_img);
        plyrbar_playpausebtn = new WeakReference<>(HomeActivity.plyrbar_playpausebtn);
        previous_btn = new WeakReference<>(HomeActivity.previous_btn);
        playpause_btn = new WeakReference<>(HomeActivity.playpause_btn);
        next_btn = new WeakReference<>(HomeActivity.next_btn);
        starttime_text = new WeakReference<>(HomeActivity.starttime_text);
        endtime_text = new WeakReference<>(HomeActivity.endtime_text);
        songname = new WeakReference<>(HomeActivity.songname);
        yeartxt = new WeakReference<>(HomeActivity.yeartxt);
        starttime_text = new WeakReference<>(HomeActivity.starttime_text);
        plybar_year = new WeakReference<>(HomeActivity.plybar_year);
        plyrbar_song = new WeakReference<>(HomeActivity.plyrbar_song);
        songProgressBar = new WeakReference<>(HomeActivity.songProgressBar);
        songProgressBar.get().setOnSeekBarChangeListener(MediaService.this);
        repeat_btn.get().setOnClickListener(this);
        plyrbar_playpausebtn.get().setOnClickListener(this);
        previous_btn.get().setOnClickListener(this);
        playpause_btn.get().setOnClickListener(this);
        next_btn.get().setOnClickListener(this);
        plyr_img.get().setOnClickListener(this);
        controlpanel.get().setOnClickListener(this);
        // The completion listener is attached on every call, to whatever player GlobalsVariables
        // holds at that time.
        GlobalsVariables.mediaPlayer.setOnCompletionListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        speditor = sharedPreferences.edit();
        GET_REPEATE_COUNT = sharedPreferences.getString(GlobalsVariables.SAVEREPEATE_ACTION, null);
    }

    /**
     * Runs only while Bluetooth A2DP audio is on, so wired or speaker playback gets neither
     * object. Below Lollipop it registers a RemoteControlClient with a broadcast for
     * ACTION_MEDIA_BUTTON. From Lollipop it activates a MediaSession that sends button presses to
     * MediaSessionCallback. The null checks make each object at most once per service instance.
     */
    void initMediaSession() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager.isBluetoothA2dpOn()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (mRemoteControlClient == null) {
                    mRemoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, new Intent(Intent.ACTION_MEDIA_BUTTON), 0));
                    mAudioManager.registerRemoteControlClient(mRemoteControlClient);
                }
            } else {
                if (mMediaSession == null) {
                    mMediaSession = new MediaSession(this, "PlayerServiceMediaSession");
                    mMediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                    mMediaSession.setActive(true);
                    mMediaSession.setCallback(new MediaSessionCallback());
                    // This second setFlags replaces the first one, leaving both transport-control
                    // and media-button handling set.
                    mMediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS
                            | MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
                    // The partial wake lock keeps the CPU running while the screen is off; it is
                    // set only on this branch.
                    GlobalsVariables.mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
                }
            }
        }
    }

    /**
     * The player is shared through GlobalsVariables and made only when absent, so a restarted
     * service keeps the same instance; the seek and buffering listeners are attached only when it
     * is created.
     */
    void initMediaPlayer() {
        if (GlobalsVariables.mediaPlayer == null) {
            GlobalsVariables.mediaPlayer = new MediaPlayer();
            GlobalsVariables.mediaPlayer.setOnSeekCompleteListener(this);
            GlobalsVariables.mediaPlayer.setOnBufferingUpdateListener(this);
            GlobalsVariables.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    void playFromWhere(Intent intent) {
        // Only an intent with the ACTION_PLAY category replaces the track lists; notification
        // action intents skip this and keep the current lists and index. getCurrentMediaData reads
        // the lists in parallel, so each must hold an entry at every index used. The starting
        // index comes from GlobalsVariables.GET_PLAYLIST_LENGTH as the sender set it.
        if (intent != null && (intent.hasCategory(GlobalsVariables.ACTION_PLAY))) {
            GlobalsVariables.trcklist_id = intent.getStringArrayListExtra("trcklist_id");
            GlobalsVariables.ttrcklist_name = intent.getStringArrayListExtra("ttrcklist_name");
            GlobalsVariables.ttrcklist_cover = intent.getStringArrayListExtra("ttrcklist_cover");
            GlobalsVariables.ttrcklist_file = intent.getStringArrayListExtra("ttrcklist_file");
            GlobalsVariables.trcklist_share = intent.getStringArrayListExtra("trcklist_share");
            GlobalsVariables.ttrcklist_date = intent.getStringArrayListExtra("ttrcklist_date");
            index = GlobalsVariables.GET_PLAYLIST_LENGTH;
            getCurrentMediaData(index);
        }
    }


    /**
     * Loads the track at index. It resets the player, clears both time labels, copies the track's
     * five list entries into the crnt_ fields and views, saves name, date and cover to
     * preferences, then streams the file. An index outside any list throws
     * IndexOutOfBoundsException before playback begins.
     */
    public void getCurrentMediaData(final int index) {
        // Resetting first stops any current playback, so the old track does not keep playing while
        // the new one loads.
        GlobalsVariables.mediaPlayer.reset();
        starttime_text.get().setText(stoptime);
        endtime_text.get().setText(stoptime);
        crnt_trck = GlobalsVariables.ttrcklist_name.get(index);
        crnt_cover = GlobalsVariables.ttrcklist_cover.get(index);
        crnt_file = GlobalsVariables.ttrcklist_file.get(index);
        crnt_share = GlobalsVariables.trcklist_share.get(index);
        crnt_date = GlobalsVariables.ttrcklist_date.get(index);
        songname.get().setText(crnt_trck);
        plyrbar_song.get().setText(crnt_trck);
        plybar_year.get().setText(crnt_date);
        yeartxt.get().setText(crnt_date);
        ImageHelper.LoadAudioImage_grid(activity, crnt_cover, plyr_img.get());
        ImageHelper.LoadAudioImage_grid(activity, crnt_cover, plyrbar_bar_img.get());
        // Re-wraps the activity's views in case they were replaced since the last track.
        initUI();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        speditor = sharedPreferences.edit();
        // The track key is the name and date joined with no separator; for example, name "Intro"
        // with date "X1" is saved as "IntroX1".
        speditor.putString(GlobalsVariables.SAVETRACKID_KEY, crnt_trck+crnt_date);
        speditor.putString(GlobalsVariables.PREF_TRACK_NAME_KEY, crnt_trck);
        speditor.putString(GlobalsVariables.PREF_TRACK_YEAR_KEY, crnt_date);
        speditor.putString(GlobalsVariables.PREF_TRACK_COVER_KEY, crnt_cover);
        speditor.apply();
        playSong(crnt_file);
    }


    public void playSong(String songpath) {
        // The seek bar stays disabled until onPrepared, so no seek reaches a player that is still
        // preparing. If setting the source throws, the exception is printed and the loading
        // spinners set by if_Loading stay visible.
        songProgressBar.get().setEnabled(false);
        try {
            if_Loading();
            // The file path is appended directly to ApiHelper.img_path to form the stream URI. A
            // stopped or completed player only takes a data source once reset to Idle.
            Uri trackUri = Uri.parse(ApiHelper.img_path + songpath);
            GlobalsVariables.mediaPlayer.reset();
            GlobalsVariables.mediaPlayer.setDataSource(this, trackUri);
            // The notification is rebuilt for every track before setNotiVal fills in its text and
            // cover.
            showNotification();
            setNotiVal(crnt_trck, crnt_date, crnt_cover);
            GlobalsVariables.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Any exception from these steps is caught and dropped, and the steps after
                    // the one that threw do not run.
                    try {
                        mediaPlayer.start();
                        if_Play();
                        // updateProgressBar starts the tick chain for this track, and refreshLists
                        // lets the activity's lists show the new state.
                        updateProgressBar();
                        activity.refreshLists();
                        // The first successful prepare registers the headphone receiver.
                        checkHeadphoneConnection();
                        songProgressBar.get().setEnabled(true);
                    } catch (Exception ex) {
                    }
                }
            });
            // prepareAsync returns at once; the prepared listener above starts playback later.
            GlobalsVariables.mediaPlayer.prepareAsync();
            //exception for player errors
            GlobalsVariables.mediaPlayer
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        // Both handled error kinds reset the player to idle. Returning false makes
                        // the player then call its OnCompletionListener, which here stops the
                        // progress ticks.
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {

                                mp.reset();

                            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                                mp.reset();
                            }
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //  update Progress Bar
    public void updateProgressBar() {
        try {
            // The first tick comes after 100 ms; each later tick schedules itself 1000 ms ahead. A
            // tick already pending is dropped first, so only one chain runs.
            progressBarHandler.removeCallbacks(mUpdateTimeTask);
            progressBarHandler.postDelayed(mUpdateTimeTask, 100);
        } catch (Exception ex) {
        }
    }



    /**
     * Sets the repeat icon from the saved mode. Null and "0" show the plain repeat icon, "1" shows
     * repeat-current and "2" shows repeat-off; any other value leaves the icon unchanged.
     */
    void songRepeatSection() {
        if (GET_REPEATE_COUNT == null) {
            repeat_btn.get().setImageResource(R.mipmap.ic_repeat);
        } else if (GET_REPEATE_COUNT.equals("1")) {
            repeat_btn.get().setImageResource(R.mipmap.ic_repeatcurrent);
        } else if (GET_REPEATE_COUNT.equals("2")) {
            repeat_btn.get().setImageResource(R.mipmap.ic_repeateoff);
        } else if (GET_REPEATE_COUNT.equals("0")) {
            repeat_btn.get().setImageResource(R.mipmap.ic_repeat);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        progressBarHandler.removeCallbacks(mUpdateTimeTask);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if_Play();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressBarHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressBarHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = GlobalsVariables.mediaPlayer.getDuration();
        int currentPosition = Utility.progressToTimer(seekBar.getProgress(),
                totalDuration);

        // forward or backward to certain seconds
        GlobalsVariables.mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    //task for timer

    Runnable mUpdateTimeTask;

    /**
     * Builds the tick that drives the time labels, the seek bar and end-of-track handling. The
     * repeat mode is reread from preferences on every run, so a change made in onClick takes
     * effect at the next tick.
     */
    void updateTimerTask() {
        // Every start command runs this; the task is made once, so pause and drag always remove
        // the one that is running.
        if (mUpdateTimeTask != null) {
            return;
        }
        mUpdateTimeTask = new Runnable() {
            public void run() {
                try {
                    long totalDuration = GlobalsVariables.mediaPlayer.getDuration();
                    long currentDuration = GlobalsVariables.mediaPlayer.getCurrentPosition();
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    GET_REPEATE_COUNT = sharedPreferences.getString(GlobalsVariables.SAVEREPEATE_ACTION, null);
                    starttime_text.get().setText(Utility.milliSecondsToTimer(currentDuration));
                    endtime_text.get().setText(Utility.milliSecondsToTimer(totalDuration));

                        // The result is compared with 99 below, so it is treated as a percent of
                        // the track.
                        int progress = Utility.getProgressPercentage(currentDuration, totalDuration);
                        songProgressBar.get().setProgress(progress);
                        // The next tick is queued before the end check. When a new track starts,
                        // its onPrepared calls updateProgressBar, which removes this queued tick
                        // and queues a fresh one.
                        progressBarHandler.postDelayed(this, 1000);
                    // A tick that reads exactly 99 runs the end-of-track action, since ticks are a
                    // second apart. A track under 100 seconds can pass 99 between two ticks, so the
                    // last tick before its end runs it too.
                    if ((progress) == 99 || totalDuration > 0 && totalDuration - currentDuration < 1000) {
                        // Null and "0" advance with track_Next, "1" reloads the same index, and
                        // "2" pauses through songStop_forRepeatSection.
                        if (GET_REPEATE_COUNT == null) {
                            track_Next();
                        } else if (GET_REPEATE_COUNT.equals("1")) {

                            // Repeat-current reloads the same index, which rebuilds the data
                            // source and prepares it again; onPrepared starts it.
                            getCurrentMediaData(index);
                        } else if (GET_REPEATE_COUNT.equals("2")) {
                            songStop_forRepeatSection();
                        } else if (GET_REPEATE_COUNT.equals("0")) {
                            track_Next();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Before Android O, builds both notification layouts and makes the service foreground under id
     * 101; from O on, nothing is built. Each button gets a service PendingIntent whose action
     * customNotificationcClicks reads back on the next start command. The four service intents
     * share request code 0 but differ in action, so the system keeps them as separate
     * PendingIntents.
     */
    private void showNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            views = new RemoteViews(getPackageName(), R.layout.notification_bar);
            bigViews = new RemoteViews(getPackageName(), R.layout.notification_expanded);
            views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
            views.setViewVisibility(R.id.status_bar_album_art, View.GONE);
            bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                    NotificationConstants.getDefaultAlbumArt(this));
            Intent notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.setAction("com.example.customnotification.action.main");
            // Tapping the notification body opens HomeActivity in a new, cleared task.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Intent previousIntent = new Intent(this, MediaService.class);
            previousIntent.setAction("com.example.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                    previousIntent, 0);
            Intent playIntent = new Intent(this, MediaService.class);
            playIntent.setAction("com.example.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                    playIntent, 0);
            Intent nextIntent = new Intent(this, MediaService.class);
            nextIntent.setAction("com.example.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                    nextIntent, 0);
            Intent exitIntent = new Intent(this, MediaService.class);
            exitIntent.setAction("com.example.customnotification.action.stopforeground");
            PendingIntent pexitIntent = PendingIntent.getService(this, 0,
                    exitIntent, 0);
            views.setOnClickPendingIntent(R.id.status_bar_collapse, pexitIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pexitIntent);
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            views.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            views.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            // The play button starts with the pause icon because a track is loading to play;
            // if_Play and if_Pause swap it later.
            views.setImageViewResource(R.id.status_bar_play,
                    R.mipmap.ic_pause);
            bigViews.setImageViewResource(R.id.status_bar_play,
                    R.mipmap.ic_pause);
            status = new Notification.Builder(this).setSmallIcon(R.color.colorBlank).setContentTitle(getString(R.string.app_name)).build();
            status.contentView = views;
            status.bigContentView = bigViews;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.contentIntent = pendingIntent;
            // Uses the same id, 101, as recreateNoti, so each rebuild replaces this notification
            // instead of adding another.
            startForeground(101, status);
        }
    }

    /**
     * Acts on the action of a start intent sent by a notification button. A null or unknown action
     * does nothing, and the startforeground action is accepted with no effect. A play tap is
     * ignored while a track is still loading.
     */
    void customNotificationcClicks(Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("com.example.customnotification.action.startforeground")) {
                } else if (intent.getAction().equals("com.example.customnotification.action.prev")) {
                    track_Previous();
                } else if (intent.getAction().equals("com.example.customnotification.action.play")) {
                    if (!GlobalsVariables.isTrackLoading)
                        track_PlayPause();
                } else if (intent.getAction().equals("com.example.customnotification.action.next")) {
                    track_Next();
                } else if (intent.getAction().equals("com.example.customnotification.action.stopforeground")) {
                    stopMediaService(intent);
                }
            }
        }
    }

    /**
     * Builds a fresh Notification around the current layouts and reposts it under id 101, since
     * RemoteViews edits appear only after a repost. Its callers reach it only behind the pre-O
     * version check.
     */
    void recreateNoti() {
        status = new Notification.Builder(this).setSmallIcon(R.color.colorBlank).setContentTitle(getString(R.string.app_name)).build();
        status.contentView = views;
        status.bigContentView = bigViews;
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.drawable.loading_audioimg;
        status.contentIntent = pendingIntent;
        startForeground(101,
                status);
    }

    /**
     * Fills the name and second line in both layouts, then reposts at once with the old art; when
     * the cover arrives, a second repost shows it. playSong passes the track's date as the second
     * line.
     */
    void setNotiVal(String name, String artist, String cover) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            bigViews.setTextViewText(R.id.status_bar_track_name, name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, artist);
            views.setTextViewText(R.id.status_bar_track_name, name);
            views.setTextViewText(R.id.status_bar_artist_name, artist);
            // The cover loads off the main thread and is put on the notification once it arrives.
            ImageLoader.getInstance().loadImage(cover, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap imgNoti) {
                    bigViews.setImageViewBitmap(R.id.status_bar_album_art, imgNoti);
                    views.setImageViewBitmap(R.id.status_bar_icon, imgNoti);
                    recreateNoti();
                }
            });
            recreateNoti();
        }
    }

    /**
     * Used by repeat mode "2". It requests focus and starts the player, then at once pauses it and
     * gives focus back, so the track ends paused with the play icon and an empty buffered band.
     */
    void songStop_forRepeatSection() {
        songPlayWithPermission();
        track_Pause();
        songProgressBar.get().setSecondaryProgress(0);
    }

    /**
     * Starts playback only when focus is granted; a denied request leaves the player and UI
     * unchanged.
     */
    void songPlayWithPermission() {
        int focusRequest = mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            track_Play();
        }
    }


    /**
     * Clears isPause so that track_PlayPause does not take the resume branch next time, then
     * restarts the ticks and shows the playing state.
     */
    void track_Play() {
        GlobalsVariables.mediaPlayer.start();
        GlobalsVariables.isPause = false;
        updateProgressBar();
        if_Play();
    }

    /**
     * Handles three cases: a playing player pauses, a paused one resumes once focus is granted,
     * and otherwise the current file streams again from the start, as after a stop or completion.
     */
    public void track_PlayPause() {
        if (GlobalsVariables.mediaPlayer.isPlaying()) {
            track_Pause();
        } else if (GlobalsVariables.isPause)
            songPlayWithPermission();
        else if (!GlobalsVariables.mediaPlayer.isPlaying()) {
            playSong(crnt_file);
        }
    }

    /**
     * Moves to the next higher index and wraps to 0 after the last; for example, with 5 tracks,
     * index 4 goes to 0 and index 1 goes to 2.
     */
    void track_Previous() {
        if (index < GlobalsVariables.ttrcklist_file.size() - 1) {
            index += 1;
            getCurrentMediaData(index);
        } else {
            index = 0;
            getCurrentMediaData(index);
        }
    }

    /**
     * Moves to the next lower index and wraps to the last at 0; for example, with 5 tracks, index
     * 0 goes to 4 and index 3 goes to 2. The end-of-track tick, the notification, the next button
     * and the media key all step in this direction.
     */
    public void track_Next() {
        if (index > 0) {
            index -= 1;
            getCurrentMediaData(index);
        } else {
            index = GlobalsVariables.ttrcklist_file.size() - 1;
            getCurrentMediaData(index);
        }
    }

    /**
     * Updates the UI before pausing, then sets isPause so a later play resumes instead of
     * restarting. It also stops the ticks and gives up audio focus.
     */
    void track_Pause() {
        if_Pause();
        GlobalsVariables.mediaPlayer.pause();
        GlobalsVariables.isPause = true;
        progressBarHandler.removeCallbacks(mUpdateTimeTask);
        mAudioManager.abandonAudioFocus(this);
    }

    public void track_Stop() {
        // Calling onCompletion directly cancels the pending tick, since a stop does not trigger
        // the completion callback.
        GlobalsVariables.mediaPlayer.stop();
        onCompletion(GlobalsVariables.mediaPlayer);
        starttime_text.get().setText(stoptime);
        endtime_text.get().setText(stoptime);
        if_Stop();
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id; both play/pause buttons share one handler.
        switch (view.getId()) {
            case R.id.next_btn:
                track_Next();
                break;
            case R.id.playpause_btn:
                track_PlayPause();
                break;
            case R.id.plyrbar_playpausebtn:
                track_PlayPause();
                break;
            case R.id.previous_btn:
                track_Previous();
                break;
            case R.id.repeat_btn:
                // cycles the repeat mode: none/"0" -> "1" -> "2" -> "0"
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The mode is reread so the cycle starts from the saved value; the icon changes at
                // once, and the running tick sees the new mode on its next run.
                GET_REPEATE_COUNT = sharedPreferences.getString(GlobalsVariables.SAVEREPEATE_ACTION, null);
                if (GET_REPEATE_COUNT == null) {
                    GlobalsVariables.REPEATE_COUNT = "1";
                    speditor.putString(GlobalsVariables.SAVEREPEATE_ACTION, GlobalsVariables.REPEATE_COUNT);
                    repeat_btn.get().setImageResource(R.mipmap.ic_repeatcurrent);
                    speditor.apply();
                } else if (GET_REPEATE_COUNT.equals("1")) {
                    GlobalsVariables.REPEATE_COUNT = "2";
                    speditor.putString(GlobalsVariables.SAVEREPEATE_ACTION, GlobalsVariables.REPEATE_COUNT);
                    repeat_btn.get().setImageResource(R.mipmap.ic_repeateoff);
                    speditor.apply();
                } else if (GET_REPEATE_COUNT.equals("2")) {
                    GlobalsVariables.REPEATE_COUNT = "0";
                    speditor.putString(GlobalsVariables.SAVEREPEATE_ACTION, "0");
                    repeat_btn.get().setImageResource(R.mipmap.ic_repeat);
                    speditor.apply();
                } else if (GET_REPEATE_COUNT.equals("0")) {
                    GlobalsVariables.REPEATE_COUNT = "1";
                    speditor.putString(GlobalsVariables.SAVEREPEATE_ACTION, GlobalsVariables.REPEATE_COUNT);
                    repeat_btn.get().setImageResource(R.mipmap.ic_repeatcurrent);
                    speditor.apply();
                }
        }
    }

    /**
     * Marks the playing state: only isTrackPlaying is true, the spinners hide, and both buttons
     * show the pause icon; before O the notification is reposted with pause.
     */
    void if_Play() {
        GlobalsVariables.isTrackPause=false;
        GlobalsVariables.isTrackLoading=false;
        GlobalsVariables.isTrackPlaying=true;
        playpause_btn.get().setVisibility(View.VISIBLE);
        plyrbar_playpausebtn.get().setVisibility(View.VISIBLE);
        trackloader.get().setVisibility(View.GONE);
        trackloader_tb.get().setVisibility(View.GONE);
        plyrbar_playpausebtn.get().setImageResource(R.mipmap.ic_pause);
        playpause_btn.get().setImageResource(R.mipmap.ic_pause);
        activity.refreshLists();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            views.setImageViewResource(R.id.status_bar_play, R.mipmap.ic_pause);
            bigViews.setImageViewResource(R.id.status_bar_play, R.mipmap.ic_pause);
            recreateNoti();
        }
    }

        /**
         * Marks the paused state: only isTrackPause is true, the spinners hide, and both buttons
         * and the notification show the play icon.
         */
        void if_Pause() {
            GlobalsVariables.isTrackPause = true;
            GlobalsVariables.isTrackLoading = false;
            GlobalsVariables.isTrackPlaying=false;
            trackloader.get().setVisibility(View.GONE);
            trackloader_tb.get().setVisibility(View.GONE);
            plyrbar_playpausebtn.get().setVisibility(View.VISIBLE);
            playpause_btn.get().setVisibility(View.VISIBLE);
            plyrbar_playpausebtn.get().setImageResource(R.mipmap.ic_play);
            playpause_btn.get().setImageResource(R.mipmap.ic_play);
            activity.refreshLists();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                views.setImageViewResource(R.id.status_bar_play, R.mipmap.ic_play);
                bigViews.setImageViewResource(R.id.status_bar_play, R.mipmap.ic_play);
                recreateNoti();
            }
        }

        /**
         * Marks the stopped state: all three flags are false, and both buttons and the
         * notification show the play icon.
         */
        void if_Stop() {
            GlobalsVariables.isTrackPause = false;
            GlobalsVariables.isTrackLoading = false;
            GlobalsVariables.isTrackPlaying=false;
            trackloader.get().setVisibility(View.GONE);
            trackloader_tb.get().setVisibility(View.GONE);
            plyrbar_playpausebtn.get().setVisibility(View.VISIBLE);
            playpause_btn.get().setVisibility(View.VISIBLE);
            plyrbar_playpausebtn.get().setImageResource(R.mipmap.ic_play);
            playpause_btn.get().setImageResource(R.mipmap.ic_play);
            activity.refreshLists();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                views.setImageViewResource(R.id.status_bar_play, R.mipmap.ic_play);
                bigViews.setImageViewResource(R.id.status_bar_play, R.mipmap.ic_play);
                recreateNoti();
            }
        }

        /**
         * Marks the loading state: only isTrackLoading is true, which makes notification play taps
         * be ignored. The play buttons hide, both spinners show, and the notification is not
         * reposted here.
         */
        void if_Loading(){
            GlobalsVariables.isTrackPause=false;
            GlobalsVariables.isTrackLoading=true;
            GlobalsVariables.isTrackPlaying=false;
            playpause_btn.get().setVisibility(View.GONE);
            plyrbar_playpausebtn.get().setVisibility(View.INVISIBLE);
            trackloader.get().setVisibility(View.VISIBLE);
            trackloader_tb.get().setVisibility(View.VISIBLE);
            activity.refreshLists();
        }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                if(GlobalsVariables.isSongPlayPlayForPhoneCall) songPlayWithPermission();
                GlobalsVariables.mediaPlayer.setVolume(1.0f, 1.0f);
                break;


            case AudioManager.AUDIOFOCUS_LOSS:
                track_Pause();

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                track_Pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                GlobalsVariables.mediaPlayer.setVolume(0.5f, 0.5f);
                break;


        }
    }

    //check for headphone disconnection

    void checkHeadphoneConnection() {
        // ACTION_AUDIO_BECOMING_NOISY is sent when audio is about to move to the speaker, e.g.
        // when headphones are unplugged; playback is paused then.
        // One receiver serves every track; it is registered on the first prepare and unregistered in
        // onDestroy.
        if (noisyAudioStreamReceiver != null) {
            return;
        }
        IntentFilter intentFilter  = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        class NoisyAudioStreamReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    track_Pause();
                }
            }
        }
        noisyAudioStreamReceiver = new NoisyAudioStreamReceiver();
        registerReceiver(noisyAudioStreamReceiver, intentFilter );
    }

    /**
     * Releases what this service set up: the headphone receiver and, where Bluetooth audio made
     * one, the media session.
     */
    @Override
    public void onDestroy() {
        // The receiver exists only after a track has prepared, hence the null check; unregistering
        // a receiver that was never registered would throw.
        if (noisyAudioStreamReceiver != null) {
            unregisterReceiver(noisyAudioStreamReceiver);
        }
        if (mMediaSession != null) {
            mMediaSession.setActive(false);
            mMediaSession.release();
        }
        super.onDestroy();
    }

    /**
     * Receives media button presses from a Bluetooth device through the session made in
     * initMediaSession.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final class MediaSessionCallback extends MediaSession.Callback {
        @Override
        public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
            // Only key-down events act, so one press steps once rather than on both down and up.
            // Next and previous map to track_Next and track_Previous, and any other key toggles
            // play and pause. The event is then passed on to the base handling.
            KeyEvent ke = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (ke.getAction() == KeyEvent.ACTION_DOWN) {
                switch (ke.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        track_Next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        track_Previous();
                        break;
                    default:
                        track_PlayPause();
                }
            }
            return super.onMediaButtonEvent(mediaButtonIntent);
        }
    }
}
