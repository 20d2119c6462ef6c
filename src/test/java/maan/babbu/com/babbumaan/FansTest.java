/*
 * Exercises the fans section through the home activity: the images and videos tabs with their
 * counter, paging and viewers, and the upload form. For the form it covers image and video posts,
 * cancel, the order of its checks, the size limits and the email validator. A content provider
 * registered under fans.media answers picker results with a file path, so pick can hand a
 * temporary file to the form, and video registers metadata and a frame with the media retriever
 * shadow so the form can take a still. resetFans clears the static state before each test, because
 * static fields outlive a test. Posts are checked through backend.pending(), and holdBackend
 * stalls the backend with an unfinished request.
 */
package maan.babbu.com.babbumaan;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Frag_Fans_Tab;
import maan.babbu.com.babbumaan.fragments.Frag_Home;
import maan.babbu.com.babbumaan.fragments.Frag_ViewImage;
import maan.babbu.com.babbumaan.fragments.Frag_View_Video;
import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Upload;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;

/** Fans: the images and videos tabs, their viewers, and the upload form. */
public class FansTest extends AppTest {

    /**
     * One mebibyte is 1048576 bytes. The int product is widened to long, so sizes such as 15 * MB
     * = 15728640 stay exact.
     */
    static final long MB = 1024 * 1024;

    /**
     * Gives each test a fresh folder for the files that pick hands to the form, and deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by openFans and by the player test, and read by page, pick and the permission checks.
     */
    HomeActivity home;

    /** The host's media store: content://fans.media/<path> stands for the file at <path>. */
    public static class PickedMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        /**
         * The remaining operations do nothing; the form only reads from this provider.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void resetFans() {
        // Uses the same authority that pick builds its URIs with.
        Robolectric.setupContentProvider(PickedMedia.class, "fans.media");
        // Both storage permissions are granted so that submit gets past its permission step. One
        // test denies a permission again to reach that step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // These statics keep their values between tests in one JVM, so each is put back to its
        // starting value.
        GlobalsVariables.fansTotalImages = null;
        GlobalsVariables.fansTotalVideos = null;
        GlobalsVariables.pickFrom = null;
        GlobalsVariables.getFanUri = "";
        GlobalsVariables.getFanVidFrame = null;
        GlobalsVariables.fanImageUploaded = false;
        FragHelper.VISIBLE_FRAG = null;
        // Every player test sets this to true, so resetting it means each test has to agree again.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
    }

    // ---- jobs ----

    @Test
    public void fansScreenOpensFromBottomBarDrawerAndSeeAll_counterFollowsTheTab() {
        View fans = openFans();
        SmartTabLayout tabs = fans.findViewById(R.id.viewpagertab);
        assertEquals("Images", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Videos", ((TextView) tabs.getTabAt(1)).getText().toString());
        assertEquals("Upload", ((TextView) tabs.getTabAt(2)).getText().toString());
        TextView counter = fans.findViewById(R.id.totalPosts);
        // 24 is the total the backend reports, and the counter shows it while the grid holds only
        // the first 22 rows.
        waitUntil(() -> counter.getText().toString().equals("Images: 24"));
        RecyclerView videos = page(1).findViewById(R.id.recyclerview);
        // Waiting for the videos to load makes sure their total is known before switching, so the
        // counter can read Videos: 3 right after the tab click.
        waitUntil(() -> videos.getAdapter().getItemCount() == 3);

        tab(fans, 1);
        assertEquals("Videos: 3", counter.getText().toString());
        tab(fans, 2);
        // INVISIBLE hides the counter but keeps its space in the layout.
        assertEquals(View.INVISIBLE, counter.getVisibility());
        tab(fans, 0);
        assertEquals("Images: 24", counter.getText().toString());
        assertEquals(View.VISIBLE, counter.getVisibility());
        FragHelper.Tab_Fan_Upload(home); // the fans screen's refresh builds it again
        idle();
        assertTrue(top(home) instanceof Frag_Fans_Tab);
        // A new fragment instance means a new view, so the old view object must differ from the
        // current one.
        assertNotSame(fans, top(home).getView());

        home.onBackPressed();
        idle();
        // Reopens the screen from the drawer row after back has returned to home.
        home.findViewById(R.id.row10).performClick();
        idle();
        assertTrue(top(home) instanceof Frag_Fans_Tab);
        home.onBackPressed();
        idle();
        // The home screen's see-all link is the third way in.
        top(home).getView().findViewById(R.id.seeall_fans).performClick();
        idle();
        assertTrue(top(home) instanceof Frag_Fans_Tab);
    }

    @Test
    public void imagesTabPagesOnScrollAndATapOpensThatImage() throws Exception {
        openFans();
        RecyclerView grid = page(0).findViewById(R.id.recyclerview);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitUntil(() -> grid.getAdapter().getItemCount() == 22);
        // The real adapter sits inside an animation wrapper, and counts are read through that
        // wrapper.
        assertTrue(grid.getAdapter() instanceof SlideInBottomAnimationAdapter);

        // Scrolling past the end loads the page that starts at 22, adding 2 rows for a total of
        // 24.
        grid.scrollBy(0, 100000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 24);

        grid.scrollToPosition(23);
        // scrollToPosition only takes effect on layout, so idling lays out row 23 before its view
        // holder is read.
        idle();
        grid.findViewHolderForAdapterPosition(23).itemView.findViewById(R.id.instaimg).performClick();
        idle();
        assertTrue(top(home) instanceof Frag_ViewImage);
        // Row 23 is index 1 of the page that starts at 22, because 22 + 1 = 23.
        String last = api("appFanImages.php?start=22").getJSONArray("fans").getJSONObject(1).getString("fanImg");
        assertEquals(ApiHelper.img_path + last, top(home).getArguments().getString("img"));
        ImageView shown = top(home).getView().findViewById(R.id.viewImg);
        waitUntil(() -> shownWidth(shown) == 96);
    }

    @Test
    public void homeFanStripOpensTheViewer() throws Exception {
        home = startHome();
        RecyclerView strip = home.findViewById(R.id.recyclerview3);
        // getChildAt(0) needs a laid-out row, so the wait checks for child views as well as the
        // item count.
        waitUntil(() -> strip.getAdapter().getItemCount() == 22 && strip.getChildCount() > 0);

        strip.getChildAt(0).performClick();
        idle();
        assertTrue(top(home) instanceof Frag_ViewImage);
        // The strip's first row is the first item of the first page.
        String first = api("appFanImages.php").getJSONArray("fans").getJSONObject(0).getString("fanImg");
        assertEquals(ApiHelper.img_path + first, top(home).getArguments().getString("img"));
    }

    @Test
    public void videosTabOpensThePlayerWithTheVideoAndBackReleasesIt() throws Exception {
        View fans = openFans();
        tab(fans, 1);
        RecyclerView grid = page(1).findViewById(R.id.recyclerview);
        // Requiring three children means every row is laid out before child 0 is tapped.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);

        grid.getChildAt(0).findViewById(R.id.vThmnl).performClick();
        idle();
        assertTrue(top(home) instanceof Frag_View_Video);
        JSONObject video = api("appFanVideoList.php?start=0").getJSONArray("fans").getJSONObject(0);
        JzvdStd player = top(home).getView().findViewById(R.id.videoplayer);
        // A video item keeps its file name in fanImg as well.
        assertEquals(ApiHelper.img_path + video.getString("fanImg"), player.jzDataSource.getCurrentUrl());
        waitUntil(() -> shownWidth(player.thumbImageView) == 96);

        Jzvd.WIFI_TIP_DIALOG_SHOWED = true; // the user has agreed to play off Wi-Fi
        player.startButton.performClick();
        idle();
        assertSame(player, JzvdMgr.getCurrentJzvd());
        // Here the activity's back press, not a page button, has to release the player.
        home.onBackPressed();
        idle();
        assertNull(JzvdMgr.getCurrentJzvd());
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void uploadAnImage_postsTheFormClearsItAndDoneGoesHome() throws Exception {
        View upload = openUpload();
        File photo = tmp.newFile("photo.png");
        // The copied PNG is 96 px wide, the width awaited after picking.
        Files.copy(Paths.get("stubs/backend/img/red.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);

        Intent picker = pick(upload, R.id.imgLyr, photo);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        waitUntil(() -> shownWidth(Tab_Fan_Upload.userImg) == 96);
        // Picking an image dims and disables the video box, so a post carries only one kind of
        // media.
        assertEquals(0.5f, Tab_Fan_Upload.vidLyr.getAlpha(), 0f);
        assertFalse(Tab_Fan_Upload.vidLyr.isEnabled());

        fill(upload, "Fan", "fan@example.com");
        ((TextView) upload.findViewById(R.id.phoneTxt)).setText("9876543210");
        // Returns the first entry the backend recorded after this submit.
        Map<String, String> item = submitAndAwaitPending(upload);
        assertEquals("image", item.get("kind"));
        assertEquals("Add", item.get("action"));
        assertEquals("Fan", item.get("fanName"));
        assertEquals("fan@example.com", item.get("email"));
        assertEquals("9876543210", item.get("mobile"));
        // The stored upload matches the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(Paths.get(item.get("fanImg"))));

        // By the time the done dialog shows, the form has been cleared and the image box shows
        // ic_image again.
        Dialog done = awaitDialogWith(R.id.doneBtn);
        assertEquals("", ((TextView) upload.findViewById(R.id.firstNametxt)).getText().toString());
        assertEquals("", ((TextView) upload.findViewById(R.id.emailTxt)).getText().toString());
        assertEquals("", ((TextView) upload.findViewById(R.id.phoneTxt)).getText().toString());
        assertEquals(R.mipmap.ic_image, shadowOf(Tab_Fan_Upload.userImg.getDrawable()).getCreatedFromResId());
        // Done takes the user back to the home screen and closes the dialog.
        done.findViewById(R.id.doneBtn).performClick();
        idle();
        assertTrue(top(home) instanceof Frag_Home);
        assertFalse(done.getWindow().getDecorView().isAttachedToWindow());
    }

    @Test
    public void uploadAVideo_sendsItWithAStillFrame() throws Exception {
        View upload = openUpload();
        File clip = video("clip.mp4", 3000);

        Intent picker = pick(upload, R.id.vidLyr, clip);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("video/*", picker.getType());
        // The 64-pixel frame registered by video is the one shown as the video's icon.
        waitUntil(() -> shownWidth(Tab_Fan_Upload.userVideoIcon) == 64);
        assertEquals(0.5f, Tab_Fan_Upload.imgLyr.getAlpha(), 0f);
        assertFalse(Tab_Fan_Upload.imgLyr.isEnabled());

        fill(upload, "Fan", "fan@example.com");
        Map<String, String> item = submitAndAwaitPending(upload);
        assertEquals("video", item.get("kind"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(Paths.get(item.get("fanImg"))));
        // The still sent as fanThumb is that 64 px frame.
        assertEquals(64, BitmapFactory.decodeFile(item.get("fanThumb")).getWidth());
        awaitDialogWith(R.id.doneBtn);
    }

    @Test
    public void cancelAbortsAnUploadUnderWay() throws Exception {
        View upload = openUpload();
        // 15728639 bytes is one byte under the video limit, so the size check lets it through.
        pick(upload, R.id.vidLyr, video("long.mp4", 15 * MB - 1));
        fill(upload, "Fan", "fan@example.com");
        View progress = upload.findViewById(R.id.progressview);
        int before = backend.pending().size();

        // While the backend is held, the upload cannot finish, so the progress view stays up long
        // enough for cancel to be tapped.
        try (Socket holder = holdBackend()) {
            upload.findViewById(R.id.submitBtn).performClick();
            waitUntil(() -> progress.getVisibility() == View.VISIBLE);
            upload.findViewById(R.id.cancelBtn).performClick();
            assertEquals(View.GONE, progress.getVisibility());
        }
        // After the holder is closed, the main looper is idled for 1.5 s. An upload that was not
        // aborted would have time to arrive, so an unchanged count and no dialog show that cancel
        // stopped it.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(before, backend.pending().size());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aVideoWithoutAStillFrameIsNotSent() throws Exception {
        View upload = openUpload();
        pick(upload, R.id.vidLyr, file("noframe.mp4", 3000)); // nothing the media retriever can read
        fill(upload, "Fan", "fan@example.com");
        int before = backend.pending().size();
        submit(upload);
        // The file has no frame the retriever can give, so the form treats it as if no media were
        // picked.
        assertEquals("Please upload your Video or Photo", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.pending().size());
    }

    // ---- rules ----

    /** Each tab tells its grid of every row it adds, at the row's place. */
    @Test
    public void imageAndVideoTabsReportEachAddedRowAtItsPlace() throws Exception {
        // The grids are kept in an array because the final wait's lambda reads them.
        RecyclerView[] grids = new RecyclerView[2];
        // The tabs cannot load while the backend is held, so the observers are in place before any
        // row arrives.
        try (Socket holder = holdBackend()) {
            openFans();
            for (int i = 0; i < grids.length; i++) {
                grids[i] = page(i).findViewById(R.id.recyclerview);
                RecyclerView.Adapter<?> adapter = grids[i].getAdapter();
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int start, int count) {
                        // Each insert must name positions that exist afterwards. For example, 22
                        // rows inserted at 0 into 22 items gives 22 <= 22.
                        assertTrue(start + count <= adapter.getItemCount());
                    }
                });
            }
        }
        // Once the holder closes, both first pages load and each insert passes through the check.
        waitUntil(() -> grids[0].getAdapter().getItemCount() == 22 && grids[1].getAdapter().getItemCount() == 3);
    }

    /**
     * Leaving the app just after a player went fullscreen: the player keeps fullscreen through the
     * pause, and the screen is stopped once the player has let go of it.
     */
    @Test
    public void playerScreensStopWhenTheAppIsLeftRightAfterFullScreen() throws Exception {
        Runnable[] players = {
                () -> FragHelper.Frag_View_Video(home, ApiHelper.img_path + "clip.mp4", ApiHelper.img_path + "red.png"),
                () -> FragHelper.Frag_Exclusive_Single(home, "522"),
        };
        for (Runnable open : players) {
            // Each player gets a fresh activity, so one run's lifecycle does not carry into the
            // next.
            ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
            home = screen.get();
            open.run();
            // Waits until the page's view exists and its player has been given a data source.
            waitUntil(() -> top(home).getView() != null
                    && ((JzvdStd) top(home).getView().findViewById(R.id.videoplayer)).jzDataSource != null);
            JzvdStd player = top(home).getView().findViewById(R.id.videoplayer);
            Jzvd.WIFI_TIP_DIALOG_SHOWED = true; // the user has agreed to play off Wi-Fi
            player.startButton.performClick();
            idle();
            player.fullscreenButton.performClick();
            // Pausing right after fullscreen, then sleeping 400 ms, lets what the player does on
            // pause run before stop and destroy. The test fails only if something throws.
            screen.pause();
            Thread.sleep(400);
            screen.stop().destroy();
        }
    }

    @Test
    public void submitRefusesInTheCodesOrder() {
        View upload = openUpload();
        TextView name = upload.findViewById(R.id.firstNametxt);
        TextView email = upload.findViewById(R.id.emailTxt);

        // With write denied, submit asks for both permissions and stops before the field checks,
        // so no name error is set yet.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        submit(upload);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(name.getError());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        submit(upload);
        // One submit sets both field errors and shows no toast, so the empty-field check comes
        // before the email format toast.
        assertEquals("First name is required", name.getError().toString());
        assertEquals("Email is required", email.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        // fan@example has no dot in its domain, so the format check refuses it.
        fill(upload, "Fan", "fan@example");
        submit(upload);
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());

        email.setText("fan@example.com");
        submit(upload);
        // With valid fields and no media picked, the media check is the last refusal, and no
        // dialog is shown.
        assertEquals("Please upload your Video or Photo", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void sizeLimitsAtTheirEdges() throws Exception {
        View upload = openUpload();
        // The image limit is 2 * MB = 2097152 bytes.
        assertSizeEdge(upload, R.id.imgLyr, "a.png", 2 * MB, "Image size must be less than 2 MB");

        View fans = top(home).getView();
        tab(fans, 0);
        tab(fans, 2);
        // The video limit is 15 * MB = 15728640 bytes. page(2) is read again after the tab
        // switches.
        assertSizeEdge(page(2), R.id.vidLyr, "a.mp4", 15 * MB, "Video size must be less than 15 MB");
    }

    @Test
    public void emailCheckTellsGoodFromBadAddresses() {
        // Accepted forms include plus, underscore and hyphenated subdomains, multi-part domains
        // and upper case.
        for (String good : new String[]{"fan@example.com", "first.last@mail.example.co.in", "fan+tag@example.com",
                "a_b-c@sub-domain.example.org", "FAN@EXAMPLE.COM"}) {
            assertTrue(good, GlobalFunctions.isEmailValid(good));
        }
        // Refused forms include: empty, no at sign, no dot after it, a one-letter or digit-bearing
        // top-level domain, a missing local part or domain label, a dot next to the at sign, a
        // doubled at sign or dot, and a space.
        for (String bad : new String[]{"", "fan", "fan@example", "fan@example.c", "fan@example.c0m", "@example.com",
                "fan@.com", ".fan@example.com", "fan.@example.com", "fan@@example.com", "fan@example..com",
                "fan name@example.com"}) {
            assertFalse(bad, GlobalFunctions.isEmailValid(bad));
        }
    }

    // ---- helpers ----

    /** A file one byte under the limit passes on to the name check; one at the limit gets the size dialog. */
    void assertSizeEdge(View upload, int box, String name, long limit, String message) throws Exception {
        TextView firstName = upload.findViewById(R.id.firstNametxt);
        // The first name is left empty so that a file passing the size check stops at the name
        // check, which shows which check stopped it.
        fill(upload, "", "fan@example.com");

        pick(upload, box, file("under-" + name, limit - 1));
        submit(upload);
        assertEquals("First name is required", firstName.getError().toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Clearing the error means a null error after the next submit shows the name check was not
        // reached.
        firstName.setError(null);
        pick(upload, box, file("at-" + name, limit));
        submit(upload);
        assertNull(firstName.getError());
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sizetext)).getText().toString());
        // Resets the shadow's dialog record so that later empty-dialog checks start clean.
        ShadowDialog.reset();
    }

    View openFans() {
        home = startHome();
        // The bottom bar's fans icon is the entry point.
        home.findViewById(R.id.ic_fans).performClick();
        idle();
        return top(home).getView();
    }

    View openUpload() {
        tab(openFans(), 2);
        return page(2);
    }

    /** The view of the tab at a pager position of the fans screen. */
    View page(int position) {
        // Pager items carry their position in their arguments, which FragmentPagerItem reads back.
        // The fans screen is found by its HOME_FANS tag.
        Fragment fans = home.getSupportFragmentManager().findFragmentByTag(FragHelper.HOME_FANS);
        for (Fragment f : fans.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && FragmentPagerItem.getPosition(f.getArguments()) == position) {
                return f.getView();
            }
        }
        // Reached when the pager has not built that position yet.
        throw new AssertionError("no tab at " + position);
    }

    /** Holds the stand-in, which serves one request at a time, with a request left unfinished. */
    static Socket holdBackend() throws Exception {
        // The request promises one body byte but never sends it, so the server keeps waiting on
        // it.
        Socket holder = new Socket("127.0.0.1", backend.port());
        holder.getOutputStream().write(("POST /app/appFanImage.php HTTP/1.1\r\nHost: 127.0.0.1\r\n"
                + "Content-Length: 1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        // 200 ms gives the server time to accept the connection and start reading before the test
        // goes on.
        Thread.sleep(200);
        return holder;
    }

    void tab(View fans, int position) {
        ((SmartTabLayout) fans.findViewById(R.id.viewpagertab)).getTabAt(position).performClick();
        idle();
    }

    /** Taps a box of the upload form and answers the picker with the file, as the host does. */
    Intent pick(View upload, int box, File file) {
        upload.findViewById(box).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://fans.media" + file.getPath())));
        idle();
        return picker;
    }

    void fill(View upload, String name, String email) {
        ((TextView) upload.findViewById(R.id.firstNametxt)).setText(name);
        ((TextView) upload.findViewById(R.id.emailTxt)).setText(email);
    }

    void submit(View upload) {
        upload.findViewById(R.id.submitBtn).performClick();
        idle();
    }

    Map<String, String> submitAndAwaitPending(View upload) {
        int before = backend.pending().size();
        submit(upload);
        // Returns the entry at index before, which is the first one added by this submit.
        waitUntil(() -> backend.pending().size() > before);
        return backend.pending().get(before);
    }

    Dialog awaitDialogWith(int id) {
        // Other dialogs may be the latest one, so the wait also requires the dialog to be showing
        // and to contain the view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    File file(String name, long size) throws Exception {
        File f = tmp.newFile(name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file exactly size bytes without writing content.
            r.setLength(size);
        }
        return f;
    }

    /** A video file whose middle frame (64x48) the host's media retriever can give. */
    File video(String name, long size) throws Exception {
        File f = file(name, size);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // The duration is 2000 ms. The frame is registered at 1000000 µs, which is 1 s, the middle
        // of the clip.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return f;
    }

    static int shownWidth(ImageView view) {
        // Gives -1 when there is no drawable or it is not a bitmap, so waits keep checking instead
        // of throwing.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    static JSONObject api(String path) throws Exception {
        // Reads the backend's JSON directly, so expected values come from the same data the app
        // received.
        try (InputStream in = new URL(ApiHelper.baseurl + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
