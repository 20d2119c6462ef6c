/*
 * Checks the home screen against the backend the tests point at: the banner slider, the song,
 * movie and video strips, the see-all links and banner taps. Each test starts a HomeActivity and
 * waits for the sections to fill. Rows are read by laying out a RecyclerView, and slider pages by
 * instantiating them; views are tapped and the main looper is then run. One test points
 * ApiHelper.baseurl at a local HttpServer that answers only the home page path, and stops the
 * server in a finally block.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Exclusive.Frag_Exclusive_Single;
import maan.babbu.com.babbumaan.fragments.Frag_Fans_Tab;
import maan.babbu.com.babbumaan.fragments.Frag_Home;
import maan.babbu.com.babbumaan.fragments.Frag_MoviesList;
import maan.babbu.com.babbumaan.fragments.Frag_MusicList;
import maan.babbu.com.babbumaan.fragments.Frag_SingleMovie;
import maan.babbu.com.babbumaan.fragments.Frag_SingleSong;
import maan.babbu.com.babbumaan.fragments.Frag_SingleVideo;
import maan.babbu.com.babbumaan.fragments.Frag_Videos;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;

public class HomeScreenTest extends AppTest {

    @Test
    public void homeShowsTheBackendsSectionsAndAdvancesTheBanners() {
        // The flag is static and may hold a value from an earlier test; clearing it means the
        // later wait can only pass once this screen loads a banner image.
        ImageHelper.isLoadedSliderImg = false;
        // Snapshot taken before the start, so that the set difference further down leaves only the
        // timer thread this home screen starts.
        Set<Thread> earlierTimers = sliderTimers();
        HomeActivity home = startHome();
        View splash = home.findViewById(R.id.include_splashview);
        assertEquals(View.VISIBLE, splash.getVisibility());

        ViewPager banners = home.findViewById(R.id.viewPager);
        // Five banners, 22 items in the third strip and the first song's name together show the
        // home response has been bound; firstText returns the loading text while no row is laid
        // out, so the wait keeps polling.
        waitUntil(() -> banners.getAdapter().getCount() == 5 && itemCount(home, R.id.recyclerview3) == 22
                && "Last Dance".equals(firstText(home, R.id.recyclerview1, R.id.songname)));
        assertEquals("2017-11-07", firstText(home, R.id.recyclerview1, R.id.duration));
        assertEquals(10, itemCount(home, R.id.recyclerview2));
        assertEquals("Homecoming", firstText(home, R.id.recyclerview2, R.id.songname));
        assertEquals("Clip 22", firstText(home, R.id.recyclerview_videos, R.id.song_seeall));

        // Moving the looper clock on four seconds is enough for the splash overlay to be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, splash.getVisibility());
        // The slider starts on the first banner and moves on once a banner image has loaded, then
        // one banner each interval, while the screen draws its scroll.
        waitUntil(() -> drawn(banners) && ImageHelper.isLoadedSliderImg && banners.getCurrentItem() == 1);
        // The clock is read once the slider reaches the second banner, so the next step measures a
        // single interval, which must be under six seconds.
        long shown = System.currentTimeMillis();
        waitUntil(() -> drawn(banners) && banners.getCurrentItem() == 2);
        assertTrue(System.currentTimeMillis() - shown < 6000);

        // Once another home screen replaces this one, its slider's timer thread ends.
        Set<Thread> timers = sliderTimers();
        timers.removeAll(earlierTimers);
        // Exactly one new thread with a Frag_Home frame must exist, so the thread the iterator
        // takes below is this screen's timer.
        assertEquals(1, timers.size());
        // The new home fragment starts a timer of its own, but timers was captured before the
        // replacement, so the wait watches only the old thread.
        FragHelper.Frag_Home(home);
        idle();
        waitUntil(() -> !timers.iterator().next().isAlive());
    }

    /** The threads now running a home screen's slider timer. */
    private static Set<Thread> sliderTimers() {
        Set<Thread> timers = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                // The prefix also matches nested and anonymous classes such as Frag_Home$1, so a
                // thread counts when any frame on its stack runs Frag_Home code.
                if (frame.getClassName().startsWith(Frag_Home.class.getName())) {
                    timers.add(thread);
                }
            }
        });
        return timers;
    }

    @Test
    public void bannersRouteByTypeAndVideoIdAndNullLinksDoNothing() {
        HomeActivity home = startHome();
        ViewPager banners = home.findViewById(R.id.viewPager);
        waitUntil(() -> banners.getAdapter().getCount() == 5);

        // Positions 0 to 3 open a song, a video, a movie and an exclusive page; the fifth tap
        // leaves the very same fragment on top, which is how the test shows that banner's tap
        // changes nothing.
        assertTrue(tapBanner(home, banners, 0) instanceof Frag_SingleSong);
        assertTrue(tapBanner(home, banners, 1) instanceof Frag_SingleVideo);
        assertTrue(tapBanner(home, banners, 2) instanceof Frag_SingleMovie);
        Fragment exclusive = tapBanner(home, banners, 3);
        assertTrue(exclusive instanceof Frag_Exclusive_Single);
        assertSame(exclusive, tapBanner(home, banners, 4));
    }

    @Test
    public void eachSeeAllOpensItsListScreen() {
        HomeActivity home = startHome();
        assertTrue(tap(home, R.id.seeall_nr) instanceof Frag_MusicList);
        assertTrue(tap(home, R.id.seeall_movies) instanceof Frag_MoviesList);
        assertTrue(tap(home, R.id.seeall_fans) instanceof Frag_Fans_Tab);
        assertTrue(tap(home, R.id.seeall_videos) instanceof Frag_Videos);
    }

    @Test
    public void aResponseWithoutOneSectionLeavesTheOthersFilled() throws Exception {
        // The body has one banner, one new release and one video but no movie section, so the
        // movie strip is never refilled.
        String body = "{\"banner\":[{\"vID\":\"null\",\"id\":\"1\",\"type\":\"Music\",\"name\":\"Only banner\","
                + "\"bannerImg\":\"amber.png\",\"bannerLink\":\"1001\",\"releaseDate\":\"2018-01-01\"}],"
                + "\"newRelease\":[{\"id\":\"101\",\"name\":\"Only release\",\"prodImg\":\"red.png\",\"releaseDate\":\"2016\"}],"
                + "\"videos\":[{\"id\":\"301\",\"name\":\"Only video\",\"releaseDate\":\"2016\",\"prodImg\":\"red.png\"}]}";
        // Any path other than the home page endpoint gets 404, so only the home request can feed
        // the screen.
        HttpServer server = serve(exchange -> respond(exchange,
                exchange.getRequestURI().getPath().endsWith(ApiHelper.url_appHomePage) ? 200 : 404, body));
        try {
            // baseurl is static, and it is set before the activity starts so that the first
            // request goes to this server.
            ApiHelper.baseurl = apiOf(server);
            HomeActivity home = startHome();
            ViewPager banners = home.findViewById(R.id.viewPager);
            waitUntil(() -> banners.getAdapter().getCount() == 1
                    && "Only release".equals(firstText(home, R.id.recyclerview1, R.id.songname))
                    && "Only video".equals(firstText(home, R.id.recyclerview_videos, R.id.song_seeall)));
            // The movies strip keeps its six loading rows.
            assertEquals(6, itemCount(home, R.id.recyclerview2));
            // a link of four characters is a release's id like any other
            assertTrue(tapBanner(home, banners, 0) instanceof Frag_SingleSong);
        } finally {
            server.stop(0);
        }
    }

    /** A frame of the screen: the clock moves on and the pager draws its scroll. */
    private static boolean drawn(ViewPager pager) {
        // Moves the looper on 20 ms and runs computeScroll so the pager's smooth scroll makes
        // progress; it always returns true, so it can lead a waitUntil condition joined with &&.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        pager.computeScroll();
        return true;
    }

    private static Fragment tapBanner(HomeActivity home, ViewPager banners, int position) {
        // instantiateItem builds the page for that position directly, so a banner off screen can
        // be tapped without scrolling the pager.
        View page = (View) banners.getAdapter().instantiateItem(banners, position);
        page.findViewById(R.id.sliderimg).performClick();
        idle();
        return top(home);
    }

    private static Fragment tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
        return top(home);
    }

    private static int itemCount(HomeActivity home, int list) {
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    private static String firstText(HomeActivity home, int list, int text) {
        RecyclerView recyclerView = home.findViewById(list);
        // Measuring, then laying out in a 1000 by 1000 box, makes the layout manager create the
        // first row; with no row at position zero the loading text is returned.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 1000);
        View first = recyclerView.getLayoutManager().findViewByPosition(0);
        return first == null ? GlobalsVariables.loading : ((TextView) first.findViewById(text)).getText().toString();
    }
}
