/*
 * Each test drives HomeActivity through its views and the static player fields it exposes. deliver
 * plays the host's part by handing the last service Intent to a MediaService controller, which is
 * kept for the rest of the test so that later intents reach the same service. Before each test the
 * static player state is cleared and the shadow media player is told that tone.wav lasts 200
 * seconds; after each test the static MediaPlayer is released. Playlist order is read back through
 * DatabaseHelper.getAllTracks, and rows are read after laying lists out at 480 by 800. Order
 * matters: after a play tap, deliver must run before the player fields are checked.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dalvik.system.CloseGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.activities.YT_Player_Movie;
import maan.babbu.com.babbumaan.database.DatabaseHelper;
import maan.babbu.com.babbumaan.fragments.Frag_SingleSong;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.media.MediaService;

/**
 * The music jobs from HomeActivity: song list, song page, playing through MediaService, resuming
 * and the recent playlist; then the playlist and player rules they rest on. The host's part is
 * the test's: it starts MediaService with each Intent HomeActivity sent, and gives the media
 * player shadow the stream's length.
 */
public class MusicTest extends AppTest {

    /**
     * Created by the first deliver of a test and reused after that; JUnit makes a new instance for
     * each test, so it starts out null.
     */
    private ServiceController<MediaService> service;

    @Before
    public void resetPlayer() {
        // The player state lives in static fields that outlive a test, so each test starts with no
        // player and nothing paused, playing or loading.
        GlobalsVariables.mediaPlayer = null;
        GlobalsVariables.isPause = GlobalsVariables.isTrackPause = false;
        GlobalsVariables.isTrackPlaying = GlobalsVariables.isTrackLoading = false;
        GlobalsVariables.GET_PLAYLIST_LENGTH = 0;
        // Gives tone.wav under img_path a length of 200000 ms, which the shadow player needs
        // before that source can be prepared; it makes 50% equal 100 s and the end time read 3:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiHelper.img_path + "tone.wav"),
                new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    @After
    public void releasePlayer() {
        if (GlobalsVariables.mediaPlayer != null) {
            // Releasing the static player keeps a playing instance from one test out of the next.
            GlobalsVariables.mediaPlayer.release();
        }
        GlobalsVariables.mediaPlayer = null;
        GlobalsVariables.isPause = GlobalsVariables.isTrackPause = false;
        GlobalsVariables.isTrackPlaying = GlobalsVariables.isTrackLoading = false;
    }

    // ---- jobs ----

    @Test
    public void songListOpensFromDrawerSeeAllAndBottomBarPagesRefreshesAndOpensARelease() {
        // Built through a controller instead of startHome so that the test can pause and resume
        // the activity later.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        // The drawer row and the home see-all must each open the music list under its tag; back
        // returns home before the next entry.
        for (int entry : new int[]{R.id.row3, R.id.seeall_nr}) {
            click(home.findViewById(entry));
            assertEquals(FragHelper.HOME_MUSICLIST, top(home).getTag());
            home.onBackPressed();
            idle();
        }
        RecyclerView grid = openSongList(home);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Last Dance", text(row(grid, 0), R.id.songname));
        assertEquals("2017-11-07", text(row(grid, 0), R.id.duration));

        // Laying out row 19, the last of the first page of 20, makes the list ask for the next
        // page, which adds three for 23.
        row(grid, 19);
        waitUntil(() -> grid.getAdapter().getItemCount() == 23);
        // Another list opened over this one, and leaving the app and coming back, keep its place:
        // the next page asked for is the one after the last shown, which is empty.
        click(home.findViewById(R.id.ic_film));
        waitUntil(() -> ((RecyclerView) view(home, FragHelper.HOME_MOVIES).findViewById(R.id.recyclerview))
                .getAdapter().getItemCount() == 10);
        home.onBackPressed();
        idle();
        // Pausing, then resuming, is leaving the app and coming back.
        screen.pause().resume();
        // Laying out the last row asks for the page after it; the wait lets that empty request
        // finish, and the count staying at 23 shows nothing was fetched twice.
        awaitLoadersHidden(home, () -> row(grid, 22));
        assertEquals(23, grid.getAdapter().getItemCount());
        assertEquals("Open Road", text(row(grid, 22), R.id.songname));

        // After pull to refresh, the list is looked up again and must be back to the first page of
        // 20.
        pullDown(view(home, FragHelper.HOME_MUSICLIST).findViewById(R.id.pullToRefresh));
        RecyclerView refreshed = view(home, FragHelper.HOME_MUSICLIST).findViewById(R.id.recyclerview);
        waitUntil(() -> refreshed.getAdapter().getItemCount() == 20);
        assertEquals("Last Dance", text(row(refreshed, 0), R.id.songname));

        // Row 1 opens its release; the label text fills only once the release's details arrive,
        // which is what the wait watches.
        click(row(refreshed, 1));
        assertEquals(FragHelper.SINGLE_SONG, top(home).getTag());
        waitUntil(() -> "2017-10-06".equals(text(top(home).getView(), R.id.labelname)));
        assertEquals("Golden Dust", text(top(home).getView(), R.id.songname));
    }

    @Test
    public void songPageShowsReleaseSharesItAndListensOnItsServices() {
        HomeActivity home = startHome();
        View page = openRelease(home, 3);
        assertEquals("City Lights", text(page, R.id.songname));
        assertEquals("2017-08-24", text(page, R.id.labelname));
        // shows compares the drawn bitmap with the one cached for that URL, so this proves the
        // green image is the one displayed, not merely some image.
        waitUntil(() -> shows(page.findViewById(R.id.coverimg), ApiHelper.img_path + "green.png"));
        RecyclerView tracks = page.findViewById(R.id.recyclerview);
        assertEquals(2, tracks.getAdapter().getItemCount());
        assertEquals("City Lights", text(row(tracks, 0), R.id.songname));
        // Durations read as minutes, then zero-padded seconds.
        assertEquals("3:23", text(row(tracks, 0), R.id.duration));
        assertEquals("4:30", text(row(tracks, 1), R.id.duration));

        click(page.findViewById(R.id.toolbarmenu));
        assertEquals(ApiHelper.baseurl_share_music + "city-lights", sharedText());

        // The first track has no file, so the play button opens the "listen on" dialog.
        click(page.findViewById(R.id.fab));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the services this release links to get visible rows, and this one is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.lyr_hungama).getVisibility());
        int[] rows = {R.id.lyr_gaana, R.id.layr_saavn};
        String[] links = {"https://listen-b.example/city-lights", "https://listen-a.example/city-lights"};
        // Each pass reopens the dialog with the play button, taps one service row, then checks the
        // started activity's URI and that the dialog closed.
        for (int i = 0; i < rows.length; i++) {
            click(page.findViewById(R.id.fab));
            assertEquals(View.VISIBLE, dialog.findViewById(rows[i]).getVisibility());
            click(dialog.findViewById(rows[i]));
            assertEquals(Uri.parse(links[i]), nextActivity().getData());
            assertFalse(dialog.isShowing());
        }
        click(page.findViewById(R.id.fab));
        click(dialog.findViewById(R.id.lyr_youtub));
        // The YouTube row opens YT_Player_Movie with the release's YouTube id rather than a link.
        Intent youtube = nextActivity();
        assertEquals(YT_Player_Movie.class.getName(), youtube.getComponent().getClassName());
        assertEquals("Mu19xQ7kZ_b", youtube.getStringExtra("getytid"));
    }

    @Test
    public void trackSheetAddsOnceSharesAndSendsAFilelessTrackToTheStores() {
        HomeActivity home = startHome();
        View page = openRelease(home, 3);
        RecyclerView tracks = page.findViewById(R.id.recyclerview);

        // Adding the same track twice stores it once: the second add toasts Already added and the
        // database holds only its id.
        click(row(tracks, 1).findViewById(R.id.dotimg));
        choose("Add to playlist");
        assertEquals("Song Added", ShadowToast.getTextOfLatestToast());
        click(row(tracks, 1).findViewById(R.id.dotimg));
        choose("Add to playlist");
        assertEquals("Already added", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1039"), storedIds(home));
        click(row(tracks, 1).findViewById(R.id.dotimg));
        choose("Share");
        assertEquals(ApiHelper.baseurl_share_music + "city-lights", sharedText());

        // Track 0 has no file, so the sheet offers digital stores; tapping its play button reopens
        // that dialog and starts no service.
        click(row(tracks, 0).findViewById(R.id.dotimg));
        choose("Digital stores");
        Dialog listenOn = ShadowDialog.getLatestDialog();
        assertNotNull(listenOn.findViewById(R.id.lyr_gaana));
        assertTrue(listenOn.isShowing());
        listenOn.dismiss();
        click(row(tracks, 0).findViewById(R.id.playBtn));
        assertTrue(listenOn.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void playButtonQueuesTheReleaseAndThePlayerShowsAndControlsTheTrack() {
        HomeActivity home = startHome();
        // playRelease queues both tracks of the newest release and starts the service through
        // deliver; the stored order is the release's own order.
        RecyclerView tracks = playRelease(home).findViewById(R.id.recyclerview);
        assertEquals(List.of("1044", "1045"), storedIds(home));
        assertPlayer("Last Dance (Take 2)", "2017-11-07");
        waitUntil(() -> shows(HomeActivity.plyr_img, ApiHelper.img_path + "green.png")
                && shows(HomeActivity.plyrbar_bar_img, ApiHelper.img_path + "green.png"));
        // Moving the clock 2.5 s lets the progress timer run, so the start time reads 0:02 and the
        // end time 3:20 from the 200 s length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("0:02", HomeActivity.starttime_text.getText().toString());
        assertEquals("3:20", HomeActivity.endtime_text.getText().toString());

        // The big player's button pauses and the mini bar's button resumes, so the two control the
        // same player.
        click(HomeActivity.playpause_btn);
        assertFalse(GlobalsVariables.mediaPlayer.isPlaying());
        click(HomeActivity.plyrbar_playpausebtn);
        assertTrue(GlobalsVariables.mediaPlayer.isPlaying());
        // next and previous step between the two queued tracks and back.
        click(HomeActivity.next_btn);
        assertPlayer("Last Dance", "2017-11-07");
        click(HomeActivity.previous_btn);
        assertPlayer("Last Dance (Take 2)", "2017-11-07");
        // one headphone receiver, however many tracks were prepared
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)).size());
        // 50% of 200 s puts the position at 100 s or later.
        seekTo(50);
        assertTrue(GlobalsVariables.mediaPlayer.getCurrentPosition() >= 100000);

        SlidingUpPanelLayout panel = home.findViewById(R.id.sliding_layout_player);
        // The panel only reaches its state through drawn frames, so frames runs them before the
        // state is read.
        frames(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        click(home.findViewById(R.id.mplyrtopbar));
        frames(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // Expanding the player panel hides the bottom navigation.
        assertEquals(View.GONE, HomeActivity.navigation.getVisibility());

        // Replaying the release's first track from its list moves its id to the end of the stored
        // list, so the order flips.
        click(row(tracks, 0).findViewById(R.id.playBtn));
        deliver();
        assertPlayer("Last Dance", "2017-11-07");
        assertEquals(List.of("1045", "1044"), storedIds(home));
    }

    @Test
    public void resumedHomeShowsThePausedTrackInTheMiniBarAgain() {
        playRelease(startHome());
        click(HomeActivity.playpause_btn);

        // A second home, started while the track is paused, must rebuild the mini bar from that
        // track: its name, date and the play icon.
        HomeActivity again = startHome();
        deliver();
        assertEquals(View.VISIBLE, again.findViewById(R.id.mplyrtopbar).getVisibility());
        assertEquals("Last Dance (Take 2)", HomeActivity.plyrbar_song.getText().toString());
        assertEquals("2017-11-07", HomeActivity.plybar_year.getText().toString());
        assertEquals(R.mipmap.ic_play, shadowOf(HomeActivity.plyrbar_playpausebtn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recentPlaylistListsLatestFirstMarksPlaysAndRemovesTracks() {
        HomeActivity home = startHome();
        click(home.findViewById(R.id.row_playlist));
        // With nothing played yet, the recent playlist shows its empty view.
        assertEquals(View.VISIBLE, view(home, FragHelper.TAG_RECENTPLAYLIST).findViewById(R.id.notrackview).getVisibility());
        home.onBackPressed();
        idle();

        playRelease(home);
        click(HomeActivity.playlistbtn);
        RecyclerView list = recent(home);
        // Row 1, holding the track played last, is laid out above row 0, so the newest track is
        // shown first.
        assertEquals("Last Dance (Take 2)", text(row(list, 1), R.id.songname));
        assertTrue(row(list, 1).getBottom() <= row(list, 0).getTop());
        // The playing track's row shows the indicator, while the other row shows its play button.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.playBtn).getVisibility());

        // Playing from the playlist screen leaves the stored order as it was.
        click(row(list, 0).findViewById(R.id.playBtn));
        deliver();
        assertPlayer("Last Dance", "2017-11-07");
        assertEquals(List.of("1044", "1045"), storedIds(home));

        // The first item of the row's popup menu removes that track from both the database and the
        // list.
        click(row(recent(home), 1).findViewById(R.id.menudots));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        idle();
        assertEquals(List.of("1044"), storedIds(home));
        assertEquals(1, recent(home).getAdapter().getItemCount());
    }

    // ---- rules ----

    @Test
    public void playFuncMovesAReplayedTrackToTheEndExceptOnThePlaylistScreen() {
        HomeActivity home = startHome();
        // Replaying id 1 moves it to the end, so 1, 2, 3, 1 leaves 2, 3, 1; on the playlist screen
        // a replay of 2 leaves that order alone.
        for (String id : new String[]{"1", "2", "3", "1"}) {
            play(home, id);
        }
        assertEquals(List.of("2", "3", "1"), storedIds(home));
        click(HomeActivity.playlistbtn);
        play(home, "2");
        assertEquals(List.of("2", "3", "1"), storedIds(home));
    }

    @Test
    public void nextMovesTowardTheStartAndPreviousTowardTheEndWrappingAtBothEnds() {
        HomeActivity home = startHome();
        for (String id : new String[]{"1", "2", "3"}) {
            play(home, id);
        }
        // deliver hands the service only the last intent sent, after all three plays.
        deliver();
        assertPlayer("Track 1", "d1");
        // Stored order is 1, 2, 3: next from Track 1 wraps to 3, then 2, then 1, and previous runs
        // 2, 3, 1; charAt(6) is the digit after "Track ", so each date is d plus that digit.
        String[] afterNext = {"Track 3", "Track 2", "Track 1"};
        for (String name : afterNext) {
            click(HomeActivity.next_btn);
            assertPlayer(name, "d" + name.charAt(6));
        }
        String[] afterPrevious = {"Track 2", "Track 3", "Track 1"};
        for (String name : afterPrevious) {
            click(HomeActivity.previous_btn);
            assertPlayer(name, "d" + name.charAt(6));
        }
    }

    @Test
    public void repeatCyclesCurrentOffAllAndDecidesWhatFollowsATrack() {
        HomeActivity home = startHome();
        for (String id : new String[]{"1", "2"}) {
            play(home, id);
        }
        deliver();
        // as on a device, a call the player's state does not allow reports an error
        shadowOf(GlobalsVariables.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // 99% of 200 s leaves the next timer tick near the track's end; Track 2 is still the one
        // shown afterwards.
        seekTo(99);
        assertPlayer("Track 2", "d2");

        // Each repeat tap moves the saved mode through 1, 2, 0 and back to 1, each with its own
        // icon; the mode is a string in the default preferences.
        String[] modes = {"1", "2", "0", "1"};
        int[] icons = {R.mipmap.ic_repeatcurrent, R.mipmap.ic_repeateoff, R.mipmap.ic_repeat, R.mipmap.ic_repeatcurrent};
        for (int i = 0; i < modes.length; i++) {
            click(HomeActivity.repeat_btn);
            assertEquals(modes[i], PreferenceManager.getDefaultSharedPreferences(home)
                    .getString(GlobalsVariables.SAVEREPEATE_ACTION, null));
            assertEquals(icons[i], shadowOf(HomeActivity.repeat_btn.getDrawable()).getCreatedFromResId());
        }
        // In mode 1 the end replays the same track: it is still Track 2, the position is back
        // under 198 s, and it keeps playing.
        seekTo(99);
        assertPlayer("Track 2", "d2");
        assertTrue(GlobalsVariables.mediaPlayer.getCurrentPosition() < 198000);
        assertTrue(GlobalsVariables.mediaPlayer.isPlaying());
        // Mode 2 stops at the end: the player is not playing and isTrackPause is set.
        click(HomeActivity.repeat_btn);
        seekTo(99);
        assertFalse(GlobalsVariables.mediaPlayer.isPlaying());
        assertTrue(GlobalsVariables.isTrackPause);
        // Mode 0, after play resumes, goes on past the end of Track 2 and wraps to Track 1.
        click(HomeActivity.repeat_btn);
        click(HomeActivity.playpause_btn);
        seekTo(99);
        assertPlayer("Track 1", "d1");
    }

    /** Each database connection the music jobs open is closed; one left open is reported once collected. */
    @Test
    public void musicJobsCloseTheDatabasesTheyOpen() {
        // A copy-on-write list, because CloseGuard can report from the finalizer thread while the
        // test is running.
        List<String> openers = new CopyOnWriteArrayList<>();
        CloseGuard.Reporter reporter = CloseGuard.getReporter();
        // Each leak report is reduced to the app method that opened the connection.
        CloseGuard.setReporter((message, allocation) -> openers.add(opener(allocation)));
        try {
            HomeActivity home = startHome();
            RecyclerView tracks = playRelease(home).findViewById(R.id.recyclerview);
            click(row(tracks, 1).findViewById(R.id.dotimg));
            choose("Add to playlist");
            play(home, "1");
            click(HomeActivity.playlistbtn);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the player redraws the list
            // Repeated collection and finalization give unclosed connections the chance to be
            // collected and reported.
            for (int i = 0; i < 3; i++) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            // The earlier reporter is restored even when a step fails.
            CloseGuard.setReporter(reporter);
        }
        // Connections opened by the test's own helpers, such as storedIds, have an opener whose
        // class name contains "Test." and are dropped.
        openers.removeIf(opener -> opener.contains("Test."));
        assertEquals(List.of(), openers);
    }

    /** With Bluetooth audio on, the service takes the media buttons through a session until it stops. */
    @Test
    public void stoppingThePlayerServiceReleasesItsMediaSession() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setBluetoothA2dpOn(true);
        playRelease(startHome());
        // The session is read by reflection from the service's private field mMediaSession.
        MediaSession session = ReflectionHelpers.getField(service.get(), "mMediaSession");
        assertTrue(session.isActive());
        // Destroying the service controller is what runs the service's stop.
        service.destroy();
        assertFalse(session.isActive());
    }

    /** The player redraws the release page on each change; one whose tracks have not come is left as it is. */
    @Test
    public void pausingOverAReleasePageWithoutTracksPauses() {
        HomeActivity home = startHome();
        play(home, "1");
        deliver();
        Frag_SingleSong.adapter = null; // no release page has shown tracks yet
        FragHelper.Frag_SingleSong(home, "199", "Gone", ApiHelper.img_path + "red.png", "2017"); // none such
        idle();
        // Pausing from the bar must still pause while a release page whose track adapter is null
        // is on screen.
        click(HomeActivity.plyrbar_playpausebtn);
        assertTrue(GlobalsVariables.isTrackPause);
    }

    @Test
    public void aTrackUnderAHundredSecondsStillMovesOnAtItsEnd() {
        // A 30 s track is registered on its own; 31 s of looper time then runs past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiHelper.img_path + "short.wav"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        HomeActivity home = startHome();
        for (String id : new String[]{"1", "2"}) {
            play(home, id, "short.wav");
        }
        deliver();
        assertPlayer("Track 1", "d1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertPlayer("Track 2", "d2");
        assertTrue(GlobalsVariables.mediaPlayer.isPlaying());
    }

    @Test
    public void playAfterATrackRanToItsEndPlaysItAgain() {
        playRelease(startHome());
        // Seeking to 100% lets one tick finish the track, so the player stops; play must then
        // restart it and hide the track loader.
        seekTo(100);
        assertFalse(GlobalsVariables.mediaPlayer.isPlaying());
        click(HomeActivity.playpause_btn);
        waitUntil(() -> GlobalsVariables.mediaPlayer.isPlaying());
        assertEquals(View.GONE, HomeActivity.trackloader.getVisibility());
    }

    /** Each start of HomeActivity sends the service a start command; a drag then still lands where it was let go. */
    @Test
    public void aDragLandsWhereItIsLetGoAfterAnotherStartCommand() {
        playRelease(startHome());
        // The second startHome sends another start command, and deliver passes it to the same
        // service controller.
        startHome();
        deliver();
        SeekBar bar = HomeActivity.songProgressBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(50);
        // 1.5 s pass while the drag is still held; the position is applied only on release, at
        // 50%, which is 100 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        listener.onStopTrackingTouch(bar);
        idle();
        assertTrue(GlobalsVariables.mediaPlayer.getCurrentPosition() >= 100000);
    }

    @Test
    public void screenOnShowsThePlayingTracksBarAgain() {
        HomeActivity home = startHome();
        // A screen-on broadcast before anything plays must not fail.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)); // no player yet
        idle();
        playRelease(home);
        // The bar is hidden by hand, then screen-on must show it again.
        home.bottomPlayerBarHide();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mplyrtopbar).getVisibility());
    }

    /** Rows scrolled away and back are drawn again; the playing track's marks stay on its own row. */
    @Test
    public void recentPlaylistMarksOnlyThePlayingRowWhileScrolling() {
        HomeActivity home = startHome();
        // Twenty plays make the list long enough to scroll rows off screen and back.
        for (int id = 1; id <= 20; id++) {
            play(home, String.valueOf(id));
        }
        // what the player service keeps for the track it plays
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString(GlobalsVariables.SAVETRACKID_KEY, "Track 1d1").commit();
        // Together with the saved track key, this flag is what the rows compare against when
        // marking the playing track.
        GlobalsVariables.isTrackPlaying = true;
        click(HomeActivity.playlistbtn);
        RecyclerView list = recent(home);
        row(list, 0);
        // Scrolling up, down and up again makes the list rebind recycled row views.
        for (int dy : new int[]{-2000, 2000, -2000}) {
            list.scrollBy(0, dy);
        }
        // No row on screen after the scrolls may show the indicator or have a disabled menu, so no
        // mark carried over to a recycled row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            assertTrue(child.findViewById(R.id.menudots).isEnabled());
            assertEquals(View.GONE, child.findViewById(R.id.indicator).getVisibility());
        }
    }

    // ---- helpers ----

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static View view(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to the position, lays it out as a screen would, and returns its row. */
    private static View row(RecyclerView list, int position) {
        // An exact 480 by 800 measure makes the layout manager create rows around the scrolled-to
        // position; otherwise findViewHolderForAdapterPosition returns null and this throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The frames a screen draws, which run the panel's slide to its end. */
    private static void frames(SlidingUpPanelLayout panel) {
        // 30 frames of 20 ms each, 600 ms in all.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll();
        }
    }

    private RecyclerView openSongList(HomeActivity home) {
        click(home.findViewById(R.id.ic_music));
        RecyclerView grid = view(home, FragHelper.HOME_MUSICLIST).findViewById(R.id.recyclerview);
        // 20 is the song list's first page size.
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        return grid;
    }

    private View openRelease(HomeActivity home, int position) {
        click(row(openSongList(home), position));
        View page = view(home, FragHelper.SINGLE_SONG);
        RecyclerView tracks = page.findViewById(R.id.recyclerview);
        // The release's tracks arrive after the page opens, so the adapter may be null at first.
        waitUntil(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() > 0);
        return page;
    }

    /** Opens the newest release, whose two tracks both have a file, and taps its play button. */
    private View playRelease(HomeActivity home) {
        View page = openRelease(home, 0);
        click(page.findViewById(R.id.fab));
        deliver();
        return page;
    }

    private static RecyclerView recent(HomeActivity home) {
        return view(home, FragHelper.TAG_RECENTPLAYLIST).findViewById(R.id.recyclerview);
    }

    /**
     * Uses tone.wav, whose length resetPlayer registered.
     */
    private static void play(HomeActivity home, String id) {
        play(home, id, "tone.wav");
    }

    private static void play(HomeActivity home, String id, String file) {
        // Calls playFunc directly with values built from the id: the name is Track plus the id,
        // and the date is d plus the id.
        home.playFunc(id, "Track " + id, ApiHelper.img_path + "red.png", file, "t" + id, "d" + id);
        idle();
    }

    /** The host's part: starts MediaService with the Intent HomeActivity sent last. */
    private void deliver() {
        Intent sent = null;
        // Drains every started service intent and keeps the last, so earlier intents from the same
        // action are skipped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            sent = next;
        }
        // One controller per test; later calls reuse it with the new intent, like repeated start
        // commands to a running service.
        service = service == null ? Robolectric.buildService(MediaService.class, sent).create() : service.withIntent(sent);
        service.startCommand(0, 1);
        // Waits until the service has the player either playing or paused.
        waitUntil(() -> GlobalsVariables.mediaPlayer.isPlaying() || GlobalsVariables.isTrackPause);
    }

    /** Drags the seek bar to the percentage, as a user does, and lets one timer tick pass. */
    private static void seekTo(int percent) {
        SeekBar bar = HomeActivity.songProgressBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(percent);
        // The start, progress and stop calls mirror a user's drag; 300 ms then lets one timer tick
        // act on the new position.
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The app's method, above the database helper, that opened a connection. */
    private static String opener(Throwable allocation) {
        for (StackTraceElement frame : allocation.getStackTrace()) {
            String name = frame.getClassName();
            // The first app frame that is not DatabaseHelper names the method behind the open; an
            // empty string if there is none.
            if (name.startsWith("maan.babbu.com.babbumaan.") && !name.equals(DatabaseHelper.class.getName())) {
                return name + "." + frame.getMethodName();
            }
        }
        return "";
    }

    private static void assertPlayer(String name, String date) {
        assertEquals(name, HomeActivity.songname.getText().toString());
        assertEquals(name, HomeActivity.plyrbar_song.getText().toString());
        assertEquals(date, HomeActivity.yeartxt.getText().toString());
        assertEquals(date, HomeActivity.plybar_year.getText().toString());
    }

    private static boolean shows(ImageView view, String url) {
        // True only if the drawn bitmap is one that the image loader's memory cache holds for that
        // URL.
        return view.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                url, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private static List<String> storedIds(HomeActivity home) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = new DatabaseHelper(home).getAllTracks();
        while (cursor.moveToNext()) {
            // Column 1 of each stored row is the track id, collected in database order.
            ids.add(cursor.getString(1));
        }
        return ids;
    }

    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String sharedText() {
        Intent chooser = nextActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Taps the item with this title in the bottom sheet on screen. */
    private static void choose(String title) {
        // The sheet is the dialog content's first child, and its item list is the sheet's last
        // child.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup sheet = (ViewGroup) content.getChildAt(0);
        ListView items = (ListView) sheet.getChildAt(sheet.getChildCount() - 1);
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test when no item in the sheet has the title.
        throw new AssertionError("no sheet item " + title);
    }
}
