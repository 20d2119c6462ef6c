/*
 * getFilter supplies the screen on and off actions to register for. onReceive acts only on screen
 * off, pausing YT_Player_Movie's static player when one exists.
 */
package maan.babbu.com.babbumaan.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import maan.babbu.com.babbumaan.activities.YT_Player_Movie;

/**
 * Screen on/off receiver. By default it pauses the current YouTube player when the screen goes
 * off.
 */
public class ScreenActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check skips the pause before any player is initialised. Screen-on broadcasts
        // arrive but match nothing.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && YT_Player_Movie.initializedYouTubePlayer_ != null) {
            YT_Player_Movie.initializedYouTubePlayer_.pause();
        }
    }

    /**
     * Screen on and off broadcasts reach only receivers registered at runtime, so callers register
     * with this filter in code.
     */
    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }
}
