/*
 * Robolectric tests drive HomeActivity through its bottom navigation bar, drawer rows, back
 * button, sliding player panel and offline splash overlay. They check which fragment is on top,
 * which tab is checked and how deep the back stack is. Each test fills the home field from
 * startHome, inherited from AppTest, and the helpers below all read that field and the static
 * HomeActivity.drawer. Slide animations only advance when frames() pumps them, so a test calls it
 * before asserting drawer or panel state.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.activities.LoginActivity;
import maan.babbu.com.babbumaan.fragments.Exclusive.Frag_Cat_Tab;
import maan.babbu.com.babbumaan.fragments.Frag_Aboutus;
import maan.babbu.com.babbumaan.fragments.Frag_Awards;
import maan.babbu.com.babbumaan.fragments.Frag_Fans_Tab;
import maan.babbu.com.babbumaan.fragments.Frag_Home;
import maan.babbu.com.babbumaan.fragments.Frag_MoviesList;
import maan.babbu.com.babbumaan.fragments.Frag_MusicList;
import maan.babbu.com.babbumaan.fragments.Frag_Privacy;
import maan.babbu.com.babbumaan.fragments.Frag_RecentPlaylist;
import maan.babbu.com.babbumaan.fragments.Frag_Videos;
import maan.babbu.com.babbumaan.fragments.Frag_WebVIew;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;

/** The shell of HomeActivity: bottom bar, drawer, back, splash and the no-internet screen. */
public class NavigationTest extends AppTest {

    /**
     * Set at the start of every test and read by every helper, so no helper may run before
     * startHome has returned.
     */
    private HomeActivity home;

    /**
     * These statics outlive a single test, so a MediaPlayer or visible-fragment marker left by an
     * earlier test would change how the next activity reacts to the music tab.
     */
    @Before
    public void resetShell() {
        GlobalsVariables.mediaPlayer = null;
        GlobalsVariables.isTrackPause = false;
        FragHelper.VISIBLE_FRAG = null;
    }

    /**
     * Tapping the fans tab twice must leave one back-stack entry, so a repeated tab pushes
     * nothing; four different tabs give four entries, and home then clears the stack to 0 with a
     * single fragment left.
     */
    @Test
    public void bottomBarOpensEachScreenAndChecksItsTab() {
        home = startHome();

        tapTab(R.id.ic_fans);
        assertTop(Frag_Fans_Tab.class, R.id.ic_fans);
        tapTab(R.id.ic_fans);
        assertEquals(1, backStack());
        tapTab(R.id.ic_music);
        assertTop(Frag_MusicList.class, R.id.ic_music);
        tapTab(R.id.ic_film);
        assertTop(Frag_MoviesList.class, R.id.ic_film);
        tapTab(R.id.videos);
        assertTop(Frag_Videos.class, R.id.videos);
        assertEquals(4, backStack());

        tapTab(R.id.home);
        assertTop(Frag_Home.class, R.id.home);
        assertEquals(0, backStack());
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void whileOfflineOnlyTheHomeTabOpens() {
        home = startHome();
        tapTab(R.id.ic_fans);
        setOnline(false);

        for (int tab : new int[]{R.id.ic_music, R.id.ic_film, R.id.videos}) {
            tapTab(tab);
            assertTrue(top(home) instanceof Frag_Fans_Tab);
        }
        tapTab(R.id.home);
        assertTop(Frag_Home.class, R.id.home);
        tapTab(R.id.ic_fans);
        assertTrue(top(home) instanceof Frag_Home);
    }

    /**
     * A paused player makes the panel start collapsed; the music tab then expands the panel and
     * hides the bar instead of opening the music list, so home stays on top.
     */
    @Test
    public void musicTabWithAPlayerOpensThePanelAndHidesTheBar() {
        GlobalsVariables.mediaPlayer = new MediaPlayer();
        GlobalsVariables.isTrackPause = true;
        home = startHome();
        frames();
        assertEquals(PanelState.COLLAPSED, panel().getPanelState());

        tapTab(R.id.ic_music);
        frames();

        assertEquals(PanelState.EXPANDED, panel().getPanelState());
        assertEquals(View.GONE, bar().getVisibility());
        assertTrue(top(home) instanceof Frag_Home);
    }

    /**
     * The awards page is pushed from the drawer first, and the videos tab must still replace it
     * and check its own tab.
     */
    @Test
    public void videosTabOpensOverTheAwardsPage() {
        home = startHome();
        tapRow(R.id.row2);

        tapTab(R.id.videos);

        assertTop(Frag_Videos.class, R.id.videos);
    }

    @Test
    public void drawerRowsDoWhatTheyAreWiredTo() {
        home = startHome();
        // The https store link that the share text and the browser fallback for the rate row are
        // both compared with.
        String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName();

        assertStaticPage(R.id.row2, Frag_Awards.class, "Awards");
        assertStaticPage(R.id.row7, Frag_Aboutus.class, "About Us");
        assertStaticPage(R.id.row9, Frag_Privacy.class, home.getString(R.string.privacy_title));
        assertWebPage(R.id.rowStore, "Store", ApiHelper.linkStore);
        assertWebPage(R.id.rowOneHope, "One hope one chance", ApiHelper.linkOnewhope);
        tapRow(R.id.row3);
        assertTop(Frag_MusicList.class, R.id.ic_music);
        tapRow(R.id.row4);
        assertTop(Frag_MoviesList.class, R.id.ic_film);
        tapRow(R.id.row5);
        assertTop(Frag_Videos.class, R.id.videos);
        tapRow(R.id.row10);
        assertTop(Frag_Fans_Tab.class, R.id.ic_fans);
        tapRow(R.id.row_playlist);
        assertTop(Frag_RecentPlaylist.class, R.id.ic_music);
        tapRow(R.id.row_exclusive);
        assertTop(Frag_Cat_Tab.class, R.id.home);
        // Only row1's effect is asserted here: home on top with the back stack emptied, whatever
        // row8 pushed before it.
        tapRow(R.id.row8);
        tapRow(R.id.row1);
        assertTop(Frag_Home.class, R.id.home);
        assertEquals(0, backStack());

        // Row6 must start a chooser wrapping an ACTION_SEND whose text is the store link.
        Intent chooser = started(() -> tapRow(R.id.row6));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        // The first rate tap must target the market scheme; no activity resolves yet, but
        // Robolectric only enforces resolution once checkActivities is on.
        assertEquals("market://details?id=" + home.getPackageName(),
                started(() -> tapRow(R.id.row11)).getDataString());
        // From here an intent that nothing resolves fails to start, and only the https store view
        // intent is registered, so the second tap must fall back to the store link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        assertEquals(store, started(() -> tapRow(R.id.row11)).getDataString());
    }

    /**
     * Back is layered: the first press only closes the drawer, the second only collapses the
     * expanded panel, and only the third pops fans back to home.
     */
    @Test
    public void backClosesTheDrawerThenCollapsesThePlayerThenGoesBack() {
        GlobalsVariables.mediaPlayer = new MediaPlayer();
        GlobalsVariables.isTrackPause = true;
        home = startHome();
        tapTab(R.id.ic_fans);
        frames();
        // Tapping the player's top bar expands the panel, which the assert at 189 confirms.
        home.findViewById(R.id.mplyrtopbar).performClick();
        frames();
        homeFragment().getView().findViewById(R.id.iconBtn).performClick();
        frames();
        assertTrue(HomeActivity.drawer.isDrawerOpen(Gravity.START));
        assertEquals(PanelState.EXPANDED, panel().getPanelState());

        back();
        assertFalse(HomeActivity.drawer.isDrawerOpen(Gravity.START));
        assertEquals(PanelState.EXPANDED, panel().getPanelState());
        assertTrue(top(home) instanceof Frag_Fans_Tab);
        back();
        assertEquals(PanelState.COLLAPSED, panel().getPanelState());
        assertTrue(top(home) instanceof Frag_Fans_Tab);
        back();
        assertTrue(top(home) instanceof Frag_Home);
    }

    /**
     * The overlay stays hidden at first and appears only after 4000 ms of main-looper time,
     * together with the splash.
     */
    @Test
    public void offlineStartShowsNoInternetWhereRetryShakesAndOnlineFirstRunOpensLogin() {
        home = startHome();
        setOnline(false);
        assertEquals(View.GONE, home.findViewById(R.id.nointernet).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.nointernet).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.include_splashview).getVisibility());

        // Retrying while offline shakes the title, vibrates for 200 ms and keeps the activity
        // open.
        home.findViewById(R.id.retrybtn).performClick();
        assertNotNull(home.findViewById(R.id.nointernettitle).getAnimation());
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertFalse(home.isFinishing());

        // Online, with no firstTime preference stored, retry starts LoginActivity and finishes
        // home.
        setOnline(true);
        Intent login = started(() -> home.findViewById(R.id.retrybtn).performClick());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void retryOnceOnlineOnALaterRunHidesBothOverlaysAndShowsHome() {
        // commit writes synchronously, so firstTime is stored before the activity reads it and
        // retry takes the later-run path instead of login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("firstTime", true).commit();
        home = startHome();
        setOnline(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

        setOnline(true);
        home.findViewById(R.id.retrybtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        assertEquals(View.GONE, home.findViewById(R.id.nointernet).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.include_splashview).getVisibility());
        assertTrue(top(home) instanceof Frag_Home);
    }

    /**
     * The close button finishes the activity even while the overlay is up.
     */
    @Test
    public void closeOnTheNoInternetScreenEndsTheActivity() {
        home = startHome();
        setOnline(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));

        home.findViewById(R.id.closebtn).performClick();

        assertTrue(home.isFinishing());
    }

    /**
     * Opens a page from the drawer and checks it is on top with the home tab still checked and the
     * given toolbar title; its toolbar icon must then pop exactly one entry, measured against the
     * depth taken before the click.
     */
    private void assertStaticPage(int row, Class<? extends Fragment> page, String title) {
        tapRow(row);
        assertTop(page, R.id.home);
        View view = top(home).getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.toolbartitle)).getText().toString());
        int depth = backStack();
        view.findViewById(R.id.iconBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(depth - 1, backStack());
    }

    /**
     * Checks the web page's toolbar title and that the WebView loaded the given link.
     */
    private void assertWebPage(int row, String title, String link) {
        tapRow(row);
        assertTop(Frag_WebVIew.class, R.id.home);
        View view = top(home).getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.toolbartitle)).getText().toString());
        WebView web = view.findViewById(R.id.webView);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // the user goes back before the page has finished
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // onPageFinished runs after the fragment has been popped, so the test fails if the
        // client's callback throws once its page is gone.
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
    }

    /** Opens the drawer with the home toolbar's icon, taps a row, and checks the drawer and loaders. */
    private void tapRow(int row) {
        homeFragment().getView().findViewById(R.id.iconBtn).performClick();
        frames();
        assertTrue(HomeActivity.drawer.isDrawerOpen(Gravity.START));
        // The loader is shown first so the check at 284 proves that the row click itself hides it.
        home.primaryloader_Show();

        home.findViewById(row).performClick();

        assertEquals(View.GONE, home.findViewById(R.id.primaryloader).getVisibility());
        frames();
        assertFalse(HomeActivity.drawer.isDrawerOpen(Gravity.START));
    }

    /** The activity the action starts, once those started before it are cleared. */
    private Intent started(Runnable action) {
        // Drains every intent queued earlier; the empty body is intended. The return value is the
        // first activity the action started, or null if it started none.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        action.run();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Idling runs the fragment transaction and handlers the tap posted, so callers can assert at
     * once.
     */
    private void tapTab(int tab) {
        bar().findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The frames let a drawer close or panel collapse finish before the caller asserts.
     */
    private void back() {
        home.onBackPressed();
        frames();
    }

    /** Runs frames for the drawer's and the panel's slide animations, as drawing does on a device. */
    private void frames() {
        // 40 steps of 16 ms give 640 ms of looper time, and each computeScroll advances the
        // scroller-driven slide by one step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel().computeScroll();
            HomeActivity.drawer.computeScroll();
        }
    }

    /**
     * assertSame on the class needs the exact type, so a subclass of the expected fragment fails.
     */
    private void assertTop(Class<? extends Fragment> screen, int tab) {
        assertSame(screen, top(home).getClass());
        assertTrue(bar().getMenu().findItem(tab).isChecked());
    }

    /**
     * A null active network counts as offline; online installs a connected Wi-Fi network.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Found by its tag, so the home fragment's toolbar icon stays reachable for tapRow even when
     * another fragment is on top.
     */
    private Fragment homeFragment() {
        return home.getSupportFragmentManager().findFragmentByTag(FragHelper.HOME_FRAGMENT);
    }

    private int backStack() {
        return home.getSupportFragmentManager().getBackStackEntryCount();
    }

    private BottomNavigationView bar() {
        return home.findViewById(R.id.navigation);
    }

    private SlidingUpPanelLayout panel() {
        return home.findViewById(R.id.sliding_layout_player);
    }
}
