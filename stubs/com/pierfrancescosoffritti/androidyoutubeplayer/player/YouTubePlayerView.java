// Stand-in for the outside YouTube player library (com.pierfrancescosoffritti.androidyoutubeplayer), written for this project; not the real library. It plays nothing.
// A frame that shows the id of the loaded video, a fullscreen toggle and the two optional buttons.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private final TextView videoText;
    private final PlayerUIController playerUIController;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private YouTubePlayer youTubePlayer;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoText = new TextView(context);
        videoText.setTextColor(Color.WHITE);
        addView(videoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout controls = new LinearLayout(context);
        View customAction1 = newButton(context, "1");
        customAction1.setVisibility(GONE);
        View youTubeButton = newButton(context, "\u25B6");
        View fullScreenButton = newButton(context, "\u2922");
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });
        controls.addView(customAction1);
        controls.addView(youTubeButton);
        controls.addView(fullScreenButton);
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        playerUIController = new PlayerUIController(youTubeButton, customAction1);
    }

    private static TextView newButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 24, 24, 24);
        return button;
    }

    /**
     * handleNetworkEvents is ignored and no web player loads; onReady is posted at once, unlike
     * the library, which waits for its player page to be ready.
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final YouTubePlayer player = new YouTubePlayer(videoText);
        youTubePlayer = player;
        initListener.onInitSuccess(player);
        post(new Runnable() {
            @Override
            public void run() {
                for (AbstractYouTubePlayerListener listener : player.listeners) {
                    listener.onReady();
                }
            }
        });
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    /**
     * Only the flag and the listeners change here and the view keeps its size, unlike the library,
     * which also stretches the view to fill its parent.
     */
    public void enterFullScreen() {
        fullScreen = true;
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        fullScreen = false;
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /**
     * Only pauses and drops the player, unlike the library, which also destroys its web view.
     */
    public void release() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        youTubePlayer = null;
    }
}
