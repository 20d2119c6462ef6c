/*
 * Builds and starts intents for sharing text, rating the app, playing a video in YT_Player_Movie
 * and opening outside music links. Sharing wraps a plain-text ACTION_SEND in a chooser. Methods
 * taking a Context go through start, which adds the new-task flag; methods taking an Activity
 * start directly.
 */
package maan.babbu.com.babbumaan.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import maan.babbu.com.babbumaan.activities.YT_Player_Movie;

/**
 * Share, rate and "listen on" intents. The methods that take a Context add FLAG_ACTIVITY_NEW_TASK,
 * since that Context need not be an Activity.
 */
public class ShareIntentHelper {

    /**
     * Web store prefix; appending the package name gives both the shared link and the rating
     * fallback.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void appShare(Activity activity) {
        // The shared text is the store prefix followed by this app's package name.
        activity.startActivity(shareChooser(STORE_URL + activity.getPackageName()));
    }

    public static void rateApp(Activity activity) {
        try {
            // Tries the store app through the market scheme first.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same page opens over the web instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + activity.getPackageName())));
        }
    }

    public static void songShare(Context context, String url) {
        // The url is sent as plain text, so the receiving app decides how to show it.
        start(context, shareChooser(url));
    }

    // Same extras as the play button of Frag_SingleMovie: the video id and the title to show.
    public static void listenOn_YouTube(Context context, String name, String youtubeId) {
        Intent intent = new Intent(context, YT_Player_Movie.class);
        intent.putExtra("getytid", youtubeId);
        intent.putExtra("watch", name);
        start(context, intent);
    }

    public static void listenOn_Gaana(Context context, String link) {
        // The three listenOn link methods all open their link with ACTION_VIEW, leaving the choice
        // of handler to the system.
        openLink(context, link);
    }

    public static void listenOn_Saavan(Context context, String link) {
        openLink(context, link);
    }

    public static void listenOn_Hungama(Context context, String link) {
        openLink(context, link);
    }

    private static Intent shareChooser(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping in a chooser makes the system ask every time rather than reuse a default share
        // target.
        return Intent.createChooser(intent, "Share via");
    }

    private static void openLink(Context context, String link) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static void start(Context context, Intent intent) {
        // addFlags changes the intent passed in, so the caller's intent carries the flag
        // afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
