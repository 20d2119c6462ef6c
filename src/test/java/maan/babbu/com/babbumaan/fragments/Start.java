/*
 * Launches the app's home screen under Robolectric against the in-process backend and reports what
 * it shows, rather than checking anything. It waits until the slider images and the first fan
 * image have loaded, lets delayed work run, prints the names in each of Frag_Home's lists, and
 * draws the decor view into a PNG. It fails only when waitUntil times out or a step throws.
 */
package maan.babbu.com.babbumaan.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import maan.babbu.com.babbumaan.AppTest;
import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.models.FansI_Images;
import maan.babbu.com.babbumaan.models.Movies_Info;
import maan.babbu.com.babbumaan.models.NewReleasesInfo;
import maan.babbu.com.babbumaan.models.SliderInfo;
import maan.babbu.com.babbumaan.models.Video_Info;

/**
 * The start (mvn test -Dtest=Start): Robolectric launches HomeActivity, the launcher activity,
 * against the backend stand-in, lets the home screen load, prints what it shows and writes a
 * picture of the screen to target/home.png (Robolectric's native graphics draw it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        // Has to run before startHome, since it sets the ApiHelper base URLs the home screen's
        // first requests use.
        AppTest.useBackend();
        HomeActivity home = AppTest.startHome();
        Frag_Home frag = (Frag_Home) home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        // The first fan entry shows GlobalsVariables.loading until its data arrives; get(0) needs
        // the list to be filled from the start.
        AppTest.waitUntil(() -> ImageHelper.isLoadedSliderImg && !frag.fans_reclist.get(0).image.equals(GlobalsVariables.loading));
        // Runs everything posted with a delay of up to four seconds, so delayed updates appear in
        // the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        StringBuilder banners = new StringBuilder("Banners:");
        for (SliderInfo banner : frag.myreclist_imageslider) banners.append(" | ").append(banner.name);
        StringBuilder releases = new StringBuilder("New releases:");
        for (NewReleasesInfo release : frag.newreleases_reclist) releases.append(" | ").append(release.name).append(" (").append(release.releaseDate).append(")");
        StringBuilder movies = new StringBuilder("Movies:");
        for (Movies_Info movie : frag.moviesinfo_reclist) movies.append(" | ").append(movie.name);
        StringBuilder fans = new StringBuilder("Fan images:");
        for (FansI_Images fan : frag.fans_reclist) fans.append(" | ").append(fan.image);
        StringBuilder videos = new StringBuilder("Videos:");
        for (Video_Info video : frag.videoSongs_infos_list) videos.append(" | ").append(video.name);
        System.out.println(banners + "\n" + releases + "\n" + movies + "\n" + fans + "\n" + videos);

        // The whole window, so the toolbar and drawer edge are in the picture as well as the
        // fragment.
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home.png");
    }
}
