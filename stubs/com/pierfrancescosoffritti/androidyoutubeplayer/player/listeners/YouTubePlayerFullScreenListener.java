// Stand-in for the outside YouTube player library (com.pierfrancescosoffritti.androidyoutubeplayer), written for this project; not the real library. It plays nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerFullScreenListener {

    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
