// Stand-in for the outside YouTube player library (com.pierfrancescosoffritti.androidyoutubeplayer), written for this project; not the real library. It plays nothing.
// Records the requested video and shows its id in the player view.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private final TextView videoText;
    private String videoId;
    private boolean playing;

    YouTubePlayer(TextView videoText) {
        this.videoText = videoText;
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        playing = true;
        videoText.setText(videoId);
    }

    public void pause() {
        playing = false;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlaying() {
        return playing;
    }
}
