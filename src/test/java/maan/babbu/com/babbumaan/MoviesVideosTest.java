/*
 * Drives the movie and video screens from HomeActivity: paged lists opened from the bottom bar,
 * the drawer and the home see-all links, detail pages, the play button that starts
 * YT_Player_Movie, sharing, banner taps and the offline case. Before each test the static page
 * counter, FragHelper.VISIBLE_FRAG and the player's static YouTube player are cleared, and a fresh
 * home is started with its started-activity queue emptied. The helpers open a list and wait for
 * its first page, or tap a row and wait for the opened page's data; views are always read from
 * whichever fragment is on top. Two tests point ApiHelper.img_path or baseurl at a local
 * HttpServer and stop it in finally.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.activities.YT_Player_Movie;
import maan.babbu.com.babbumaan.fragments.Frag_MoviesList;
import maan.babbu.com.babbumaan.fragments.Frag_SingleMovie;
import maan.babbu.com.babbumaan.fragments.Frag_SingleVideo;
import maan.babbu.com.babbumaan.fragments.Frag_Videos;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.others.ScreenActionReceiver;

public class MoviesVideosTest extends AppTest {

    /**
     * Set afresh by resetStatics before each test; every view helper reads the top fragment
     * through it.
     */
    private HomeActivity home;

    @Before
    public void resetStatics() throws Exception {
        // These fields are static and keep their values between tests in the same JVM; clearing
        // them makes each test start from the first page with no player.
        GlobalsVariables.pagenum = 0;
        FragHelper.VISIBLE_FRAG = null;
        YT_Player_Movie.initializedYouTubePlayer_ = null;
        home = startHome();
        // Clearing the queue here means nextStarted only sees activities started after setup.
        shadowOf(home).clearNextStartedActivities();
    }

    private View topView(int id) {
        // Reads from the view of the fragment now on top, so after a navigation it reads the new
        // page; it throws if that fragment has no view yet.
        return top(home).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) topView(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Opens a list through the given view and waits for its first page. */
    private RecyclerView openList(View entry, Class<?> screen, int listId, int firstPage) {
        entry.performClick();
        // The fragment must be on top and have a view before topView can look up its list.
        waitUntil(() -> screen.isInstance(top(home)) && top(home).getView() != null);
        RecyclerView list = (RecyclerView) topView(listId);
        // firstPage is the row count of the first page: 10 for movies and 20 for videos, as passed
        // by the callers below.
        waitUntil(() -> count(list) == firstPage);
        return list;
    }

    /** Taps the row at position and waits for the page it opens to show its data. */
    private void tapRow(RecyclerView list, int position, Class<?> page, int filledId) {
        // Scrolling first makes the RecyclerView bind the row; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.columnview).performClick();
        // A non-empty filledId shows the page's detail request has been bound, not just that the
        // fragment was added.
        waitUntil(() -> page.isInstance(top(home)) && top(home).getView() != null && text(filledId).length() > 0);
    }

    private RecyclerView movies() {
        return openList(home.findViewById(R.id.navigation).findViewById(R.id.ic_film), Frag_MoviesList.class,
                R.id.recyclerview, 10);
    }

    private RecyclerView videos() {
        return openList(home.findViewById(R.id.navigation).findViewById(R.id.videos), Frag_Videos.class,
                R.id.recyclerview_seeall, 20);
    }

    private Intent nextStarted() {
        // Idling first runs the work posted by a click, so a started intent is recorded before it
        // is read; the result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private String sharedText() {
        topView(R.id.toolbarmenu).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, so the text sits on the wrapped intent in
        // EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private int pixel(int imageId) {
        return pixel((ImageView) topView(imageId));
    }

    /** Picasso hands on the blur's bitmap in batches 200 ms apart on the looper clock, so each try lets that clock run. */
    private void waitForImages(int colour) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Both the cover and the blurred background must show the colour; a match on only one
            // keeps the wait going.
            return pixel(R.id.coverimg) == colour && pixel(R.id.backgroundimg) == colour;
        });
    }

    private static boolean showsText(View view, String text) {
        // Depth-first search of the view tree, used to find the offline message wherever in the
        // window it is shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void movieListPagesRefreshesAndOpensAMovie() {
        RecyclerView list = movies();
        assertEquals("Homecoming", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.songname)).getText().toString());
        // Scrolling to the last row of the first page of 10 makes the list ask for the next page,
        // which adds two more for 12.
        list.scrollToPosition(9);
        waitUntil(() -> count(list) == 12);

        // The list is read again after the refresh, so the checks below hold whether the refresh
        // rebuilt the view or reused it.
        pullDown((SwipeRefreshLayout) topView(R.id.pullToRefresh));
        RecyclerView fresh = (RecyclerView) topView(R.id.recyclerview);
        // one load-more listener, so one scroll asks for one page
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(fresh, "mScrollListeners")).size());
        // The refresh brings the count back to the first page of 10, and paging then starts again
        // from there up to 12.
        waitUntil(() -> count(fresh) == 10);
        fresh.scrollToPosition(9);
        waitUntil(() -> count(fresh) == 12);

        tapRow(fresh, 2, Frag_SingleMovie.class, R.id.directortrxt);
        assertEquals("Winter Wedding", text(R.id.songname));
    }

    @Test
    public void drawerRowsAndHomeSeeAllOpenTheLists() {
        openList(home.findViewById(R.id.row4), Frag_MoviesList.class, R.id.recyclerview, 10);
        openList(home.findViewById(R.id.row5), Frag_Videos.class, R.id.recyclerview_seeall, 20);
        // Two back presses pop both list screens so home is on top again; idling lets the pops
        // finish before its view is read.
        home.onBackPressed();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View homeView = top(home).getView();
        openList(homeView.findViewById(R.id.seeall_movies), Frag_MoviesList.class, R.id.recyclerview, 10);
        openList(homeView.findViewById(R.id.seeall_videos), Frag_Videos.class, R.id.recyclerview_seeall, 20);
    }

    @Test
    public void moviePageShowsDetailsPlaysAndShares() {
        // Row 2 is a movie with a movie id, so the button reads Watch Movie and the intent carries
        // that id.
        tapRow(movies(), 2, Frag_SingleMovie.class, R.id.directortrxt);

        assertEquals("Winter Wedding", text(R.id.songname));
        assertEquals("Music: Composer K", text(R.id.musictext));
        assertTrue(text(R.id.datetext).endsWith(": 2015-07-23"));
        assertEquals("Director: Director W", text(R.id.directortrxt));
        assertEquals("Producer: Producer P", text(R.id.producertext));
        assertEquals("A made-up story about winter wedding.", text(R.id.synopsistext).trim());
        assertEquals("Actor A, Actor B, Actor C", text(R.id.castingtext));
        waitForImages(GREEN);
        assertEquals(View.VISIBLE, topView(R.id.fablayer).getVisibility());
        assertEquals("Watch Movie", text(R.id.watchtext));

        topView(R.id.fab).performClick();
        Intent play = nextStarted();
        assertEquals(YT_Player_Movie.class.getName(), play.getComponent().getClassName());
        // The player receives the YouTube id and the button label through these extras.
        assertEquals("Mv09xQ7kZ_b", play.getStringExtra("getytid"));
        assertEquals("Watch Movie", play.getStringExtra("watch"));

        // The share text is the movie share base followed by the page's url slug.
        assertEquals(ApiHelper.baseurl_share_movies + "winter-wedding", sharedText());
    }

    /** The "Watch Movie" case is in moviePageShowsDetailsPlaysAndShares. */
    @Test
    public void watchButtonFallsBackToTheTrailerAndHidesWithNeither() {
        RecyclerView list = movies();
        tapRow(list, 0, Frag_SingleMovie.class, R.id.directortrxt);
        assertEquals("Homecoming", text(R.id.songname));
        // The first movie has neither a movie id nor a trailer id, so the play layer stays hidden.
        assertEquals(View.GONE, topView(R.id.fablayer).getVisibility());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // The list reference is still valid after going back, so the second row is tapped on the
        // same list.
        tapRow(list, 1, Frag_SingleMovie.class, R.id.directortrxt);
        assertEquals("Desert Bloom", text(R.id.songname));
        assertEquals(View.VISIBLE, topView(R.id.fablayer).getVisibility());
        // With only a trailer id, the button reads Watch Trailer and plays the trailer's id.
        assertEquals("Watch Trailer", text(R.id.watchtext));
        topView(R.id.fab).performClick();
        Intent play = nextStarted();
        assertEquals("Tr10xQ7kZ_b", play.getStringExtra("getytid"));
        assertEquals("Watch Trailer", play.getStringExtra("watch"));
    }

    @Test
    public void videoListPagesAndOpensAVideo() {
        RecyclerView list = videos();
        list.scrollToPosition(19);
        // After the first page of 20, a scroll to its last row brings a second page with two more,
        // for 22.
        waitUntil(() -> count(list) == 22);
        // The video list is newest first, so its last row, position 21, is the first clip.
        tapRow(list, 21, Frag_SingleVideo.class, R.id.releasedate_val);
        assertEquals("Clip 01", text(R.id.songname));
    }

    @Test
    public void videoPageShowsItsRowsPlaysAndShares() {
        tapRow(videos(), 3, Frag_SingleVideo.class, R.id.releasedate_val);

        assertEquals("Clip 19", text(R.id.songname));
        assertEquals("Singer A", text(R.id.singer_val));
        assertEquals("Lyricist Q", text(R.id.lyrics_val));
        assertEquals("Composer M", text(R.id.music_val));
        assertEquals("Director W", text(R.id.director_val));
        assertEquals("Label L", text(R.id.label_val));
        assertEquals("2018-07-23", text(R.id.releasedate_val));
        // Each of the six detail rows is shown because every value of this video is non-empty.
        for (int row : new int[]{R.id.singerRow, R.id.lyricRow, R.id.musicRow, R.id.directorRow, R.id.labelRow, R.id.dateRow}) {
            assertEquals(View.VISIBLE, topView(row).getVisibility());
        }
        waitForImages(BLUE);
        // Enabled here because this video carries a YouTube id; the test with an empty id expects
        // it disabled.
        assertTrue(topView(R.id.fab).isEnabled());

        topView(R.id.fab).performClick();
        Intent play = nextStarted();
        assertEquals(YT_Player_Movie.class.getName(), play.getComponent().getClassName());
        assertEquals("Vd18xQ7kZ_b", play.getStringExtra("getytid"));
        // For videos the watch extra carries the clip's name rather than a button label.
        assertEquals("Clip 19", play.getStringExtra("watch"));

        assertEquals(ApiHelper.baseurl_share_videos + "clip-19", sharedText());
    }

    @Test
    public void videoPageHidesTheRowsWithEmptyValues() {
        tapRow(videos(), 0, Frag_SingleVideo.class, R.id.releasedate_val);

        // This clip has an empty singer and lyricist, so those rows are gone while the label and
        // director rows stay.
        assertEquals("Clip 22", text(R.id.songname));
        assertEquals(View.GONE, topView(R.id.singerRow).getVisibility());
        assertEquals(View.GONE, topView(R.id.lyricRow).getVisibility());
        assertEquals(View.VISIBLE, topView(R.id.labelRow).getVisibility());
        assertEquals(View.VISIBLE, topView(R.id.directorRow).getVisibility());
    }

    /** Picasso holds a page's blur target weakly: a collection while the cover downloads must not lose it. */
    @Test
    public void pagesKeepTheirBlurredCoverThroughACollectionWhileItDownloads() throws Exception {
        // Each image is read from stubs/backend by its request path and sent after 500 ms, so a
        // download is still running when System.gc() is called.
        HttpServer slow = serve(exchange -> {
            byte[] image = Files.readAllBytes(Paths.get("stubs/backend", exchange.getRequestURI().getPath()));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            respond(exchange, 200, image);
        });
        try {
            // img_path is static, so every image URL built after this points at the slow server.
            ApiHelper.img_path = "http://127.0.0.1:" + slow.getAddress().getPort() + "/img/";
            FragHelper.Frag_SingleMovie(home, "210", "Winter Wedding", "", "2015-07-23");
            waitUntil(() -> top(home) instanceof Frag_SingleMovie && text(R.id.directortrxt).length() > 0);
            // The collection runs after the movie's details are shown but while its 500 ms cover
            // download is still pending.
            System.gc();
            waitForImages(GREEN);

            // The video page is opened directly with a cover on the slow server, and a collection
            // is forced again during that download.
            FragHelper.Frag_SingleVideo(home, "319", "Clip 19", ApiHelper.img_path + "blue.png", "2018-07-23");
            idle();
            System.gc();
            waitForImages(BLUE);
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void videoPageKeepsPlayOffWithoutAYouTubeIdAndHidesItsLoader() throws Exception {
        String cover = ApiHelper.img_path + "red.png";
        // The wait covers the loaders of the page this action opens; with no matching video the
        // play button is still disabled afterwards.
        awaitLoadersHidden(home, () -> FragHelper.Frag_SingleVideo(home, "399", "Gone", cover, "2018")); // none such
        assertFalse(topView(R.id.fab).isEnabled());

        // Second case: the server returns the video with each optional field empty, youtubeID
        // included, so the date fills in but play stays disabled.
        HttpServer server = serve(exchange -> respond(exchange, 200, "{\"video\":[{\"id\":\"399\",\"name\":\"Gone\","
                + "\"urlPage\":\"gone\",\"singer\":\"\",\"musicBy\":\"\",\"lyrics\":\"\",\"label\":\"\","
                + "\"releaseDate\":\"2018-01-01\",\"director\":\"\",\"youtubeID\":\"\"}]}"));
        try {
            ApiHelper.baseurl = apiOf(server);
            awaitLoadersHidden(home, () -> FragHelper.Frag_SingleVideo(home, "399", "Gone", cover, "2018"));
            assertEquals("2018-01-01", text(R.id.releasedate_val));
            assertFalse(topView(R.id.fab).isEnabled());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void movieAndVideoBannersOpenTheirPages() {
        // The slider is read from the home fragment's view before anything is pushed over it.
        ViewPager slider = top(home).getView().findViewById(R.id.viewPager);
        waitUntil(() -> slider.getAdapter().getCount() == 5);

        // Position 2 opens a movie and position 1 a video; the back press and idle return to home
        // before the second tap.
        tapBanner(slider, 2);
        waitUntil(() -> top(home) instanceof Frag_SingleMovie && text(R.id.directortrxt).length() > 0);
        assertEquals("Homecoming", text(R.id.songname));
        assertEquals("Director: Director Y", text(R.id.directortrxt));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tapBanner(slider, 1);
        waitUntil(() -> top(home) instanceof Frag_SingleVideo && text(R.id.releasedate_val).length() > 0);
        assertEquals("Clip 22", text(R.id.songname));
        assertEquals("2018-10-06", text(R.id.releasedate_val));
    }

    private void tapBanner(ViewPager slider, int position) {
        View page = (View) slider.getAdapter().instantiateItem(slider, position);
        page.findViewById(R.id.sliderimg).performClick();
        // Idling runs the navigation the click posted before the caller's wait starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerShowsTitleLoadsTheVideoTogglesFullScreenAndGoesBack() {
        tapRow(movies(), 2, Frag_SingleMovie.class, R.id.directortrxt);
        topView(R.id.fab).performClick();
        // The intent the play button started is used to build and set up the player activity, much
        // as the system would start it.
        ActivityController<YT_Player_Movie> screen = Robolectric.buildActivity(YT_Player_Movie.class, nextStarted()).setup();
        YT_Player_Movie player = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Watch Movie", ((TextView) player.findViewById(R.id.titletext)).getText().toString());
        // resetStatics cleared this static field, so a value here comes from this player screen.
        assertEquals("Mv09xQ7kZ_b", YT_Player_Movie.initializedYouTubePlayer_.getVideoId());

        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        view.enterFullScreen();
        // Entering full screen hides the toolbar, and leaving it shows the toolbar again.
        assertEquals(View.GONE, player.findViewById(R.id.playertoolbar).getVisibility());
        view.exitFullScreen();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playertoolbar).getVisibility());

        player.findViewById(R.id.backarrow_search).performClick();
        assertTrue(player.isFinishing());
        screen.destroy();
        // After destroy, no ScreenActionReceiver may still be registered with the application.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotEquals(ScreenActionReceiver.class, registered.broadcastReceiver.getClass());
        }
    }

    @Test
    public void moviePlayTapOfflineShowsTheSnackbarAndStartsNothing() {
        tapRow(movies(), 2, Frag_SingleMovie.class, R.id.directortrxt);
        assertOfflinePlayTapWarns();
    }

    @Test
    public void videoPlayTapOfflineShowsTheSnackbarAndStartsNothing() {
        tapRow(videos(), 3, Frag_SingleVideo.class, R.id.releasedate_val);
        assertOfflinePlayTapWarns();
    }

    private void assertOfflinePlayTapWarns() {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the tap must start nothing and
        // show the no-internet text somewhere in the window.
        shadowOf(cm).setActiveNetworkInfo(null);
        topView(R.id.fab).performClick();
        assertNull(nextStarted());
        assertTrue(showsText(home.getWindow().getDecorView(), GlobalsVariables.nointernet));
    }
}
