package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Exclusive.Frag_Exclusive_List;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;

/**
 * A request that fails with a JSON body reaches the library's JSON failure callback, as one that
 * fails with no body (no connection, a timeout) does. Every screen hides its loader then, and a
 * page offers no share link it never got.
 */
public class FailedRequestTest extends AppTest {

    @Test
    public void eachScreenHidesItsLoaderAndPagesShareNothing() throws Exception {
        HomeActivity home = startHome();
        shadowOf(home).clearNextStartedActivities();
        HttpServer server = serve(exchange -> respond(exchange, 503, "{\"error\":\"unavailable\"}"));
        try {
            ApiHelper.baseurl = apiOf(server);
            String cover = ApiHelper.img_path + "red.png";
            Runnable[] screens = {
                    () -> FragHelper.Frag_MusicList(home),
                    () -> FragHelper.Frag_Movies(home),
                    () -> FragHelper.Frag_Videos(home),
                    () -> FragHelper.Frag_Fans(home),
                    () -> FragHelper.Frag_Exclusive_List(home),
                    // the exclusive list screen, which no drawer row opens: hosted as the others are
                    () -> home.getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_place, new Frag_Exclusive_List()).commit(),
                    () -> FragHelper.Frag_Exclusive_Single(home, "522"),
            };
            for (Runnable open : screens) {
                awaitLoadersHidden(home, open);
            }
            Runnable[] pages = {
                    () -> FragHelper.Frag_SingleSong(home, "101", "Last Dance", cover, "2017-11-07"),
                    () -> FragHelper.Frag_SingleMovie(home, "212", "Homecoming", cover, "2015-11-07"),
                    () -> FragHelper.Frag_SingleVideo(home, "322", "Clip 22", cover, "2018-10-06"),
            };
            for (Runnable open : pages) {
                awaitLoadersHidden(home, open);
                top(home).getView().findViewById(R.id.toolbarmenu).performClick();
                idle();
                assertNull(shadowOf(home).getNextStartedActivity());
            }
        } finally {
            server.stop(0);
        }
    }
}
