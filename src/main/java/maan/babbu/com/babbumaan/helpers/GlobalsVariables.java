/*
 * Process-wide mutable state that screens share through public static fields. It holds fixed
 * message strings, SharedPreferences key names paired with _VALUE fields for the loaded values,
 * the current track data as separate lists, one shared MediaPlayer with its playback flags, and
 * details of fan uploads and the signed-in user. Nothing here is synchronized or reset
 * automatically, so values last until the process ends or code overwrites them.
 */
package maan.babbu.com.babbumaan.helpers;

import android.media.MediaPlayer;

import java.io.File;
import java.util.List;

public class GlobalsVariables {

    public static String loading = "Loading...";
    public static String nointernet = "No internet connection";
    public static String nolink = "Link not available";
    public static int pagenum;
    public static String REPEATE_COUNT;
    public static String pickFrom;

    /**
     * Key names for the saved track details; the matching _VALUE fields below stay null until they
     * are assigned.
     */
    public static String PREF_TRACK_NAME_KEY = "trackname";
    public static String PREF_TRACK_YEAR_KEY = "trackyear";
    public static String PREF_TRACK_COVER_KEY = "trackcover";

    public static String PREF_TRACK_NAME_VALUE;
    public static String PREF_TRACK_YEAR_VALUE;
    public static String PREF_TRACK_COVER_VALUE;

    public static String SAVETRACKID_KEY = "trackid";
    public static String SAVETRACKID_VALUE;
    public static String SAVEREPEATE_ACTION = "SAVEREPEATE_ACTION";
    public static String ACTION_PLAY = "play";

    /**
     * Track data is kept as separate lists that start null, so each must be assigned before it is
     * used.
     */
    public static List<String> trcklist_id;
    public static List<String> ttrcklist_file;
    public static List<String> ttrcklist_name;
    public static List<String> ttrcklist_date;
    public static List<String> ttrcklist_cover;

    public static boolean isSongPlayPlayForPhoneCall = false;

    /**
     * Distinct codes for the list layout and the grid layout.
     */
    public static int RECYCLER_LISTVIEW = 1;
    public static int RECYCLER_GRIDVIEW = 2;

    public static int recyclerAnim = 800;
    public static boolean isFirstTimeRun;

    public static List<String> trcklist_share;

    public static int GET_PLAYLIST_LENGTH;

    /**
     * A single static player lets playback continue beyond any one screen's lifetime; it is null
     * until assigned.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * isPause has no initializer and so starts false, like the three flags that are set
     * explicitly.
     */
    public static boolean isPause, isTrackPause = false, isTrackPlaying = false,
            isTrackLoading = false;

    public static String TAG_IMAGE = "image";
    public static String TAG_VIDEO = "video";
    public static String fansTotalImages;
    public static String fansTotalVideos;
    /**
     * The SAVE_USER*_KEY names are the preference keys that GlobalFunctions.clearUserDetail
     * blanks.
     */
    public static String SAVE_USERID_KEY = "useridkey";
    public static String SAVE_USERID_VALUE;
    public static String SAVE_USERNAME_KEY = "usernamekey";
    public static String SAVE_USERNAME_VALUE;
    public static String SAVE_USERURI_KEY = "userurikey";
    public static String SAVE_USERURI_VALUE;
    public static String SAVE_USEREMAIL_KEY = "useremailkey";
    public static String SAVE_USEREMAIL_VALUE;
    /**
     * Starts as an empty string rather than null, unlike the other path fields.
     */
    public static String getFanUri = "";
    public static File getFanVidFrame;
    public static boolean fanImageUploaded;
}
