// Stand-in for the outside YouTube player library (com.pierfrancescosoffritti.androidyoutubeplayer), written for this project; not the real library. It plays nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.ui;

import android.view.View;

public class PlayerUIController {

    private final View youTubeButton;
    private final View customAction1;
    private final PlayerMenu menu = new PlayerMenu();

    public PlayerUIController(View youTubeButton, View customAction1) {
        this.youTubeButton = youTubeButton;
        this.customAction1 = customAction1;
    }

    public void showYouTubeButton(boolean show) {
        youTubeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showCustomAction1(boolean show) {
        customAction1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public PlayerMenu getMenu() {
        return menu;
    }

    public static class PlayerMenu {

        public void dismiss() {
        }
    }
}
