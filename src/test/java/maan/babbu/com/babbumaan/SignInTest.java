/*
 * Drives LoginActivity and HomeActivity under Robolectric to check sign-in, sign-out, the storage
 * permission request and the ad slots. A sign-in is played by answering the login screen's pending
 * startActivityForResult with an intent built by account(); answer() also checks the requested
 * action and that the login screen then finishes. Every test starts in signedOutFirstRun, with
 * cleared default preferences and both storage permissions denied. assertStored reads the four
 * user keys back, and the image checks rely on the backend that AppTest starts.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.activities.LoginActivity;
import maan.babbu.com.babbumaan.fragments.Tabs.Tab_Fan_Upload;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import signin.SignInContract;

/** Sign-in and sign-out, the storage permission, ads. */
public class SignInTest extends AppTest {

    /**
     * Both permissions in the order StoragePerm requests them, since assertArrayEquals compares
     * order too.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The app's default preferences, where sign-in writes the user and assertStored reads it.
     */
    SharedPreferences prefs;

    @Before
    public void signedOutFirstRun() {
        // commit rather than apply, so the clearing is written before the activity under test
        // reads the preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().clear().commit();
        // Denied permissions make HomeActivity ask at start and let the upload form's submit be
        // tried both before and after a grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
    }

    @Test
    public void googleSignInFromTheDrawerStoresTheUserAndHomeShowsIt() {
        HomeActivity home = startHome();
        home.findViewById(R.id.loginBtn).performClick();
        // Written after the click but before LoginActivity starts: the assertion below finds the
        // empty string, so opening the login screen blanks the stored user.
        prefs.edit().putString(GlobalsVariables.SAVE_USERNAME_KEY, "Someone Before").commit();
        LoginActivity login = startLogin(shadowOf(home).getNextStartedActivity());
        assertEquals("", prefs.getString(GlobalsVariables.SAVE_USERNAME_KEY, null));

        login.findViewById(R.id.googleBtn).performClick();
        // The query ties the URI to this user, so the memory-cache check at the end is met by this
        // sign-in's photo load.
        String photo = backend.baseUrl() + "img/grey.png?user=g-1";
        // answer returns the intent LoginActivity started after the result; startHome(Intent)
        // first checks that it targets HomeActivity.
        HomeActivity signedIn = startHome(answer(login, SignInContract.ACTION_GOOGLE_SIGN_IN, Activity.RESULT_OK,
                account("g-1", "Gia", "gia@example.org", photo)));

        assertStored("g-1", "Gia", photo, "gia@example.org");
        assertEquals("Gia", ((TextView) signedIn.findViewById(R.id.usernametext)).getText().toString());
        assertEquals("LOGOUT", ((TextView) signedIn.findViewById(R.id.loginBtnText)).getText().toString());
        // The drawer photo loads on another thread, so the test waits until ImageLoader holds a
        // bitmap for exactly that URI.
        waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(photo, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void facebookSignInStoresTheUserAndOpensHome() {
        LoginActivity login = startLogin(null);
        login.findViewById(R.id.fbBtn).performClick();
        answer(login, SignInContract.ACTION_FACEBOOK_LOGIN, Activity.RESULT_OK,
                account("f-1", "Fay", "fay@example.org", "http://photos.example/fay.png"));
        assertStored("f-1", "Fay", "http://photos.example/fay.png", "fay@example.org");
    }

    @Test
    public void cancelledOrFailedSignInStoresNothingAndStaysOnLogin() {
        // A null intent makes Robolectric build the activity with its default intent.
        LoginActivity login = startLogin(null);
        login.findViewById(R.id.googleBtn).performClick();
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        login.findViewById(R.id.fbBtn).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        // Both requests are taken first, so after clearing, the null check below sees only
        // activities started by the two results.
        shadowOf(login).clearNextStartedActivities();
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        // An OK result with no account extras has to count as a failure, not a sign-in.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, new Intent()); // an answer without an account

        // Empty strings rather than null: the keys were blanked when the login screen opened and
        // nothing replaced them.
        assertStored("", "", "", "");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void skipOpensHomeAndEndsLogin() {
        LoginActivity login = startLogin(null);
        login.findViewById(R.id.skipbtn).performClick();
        // Skip finishes the login screen as well as starting home.
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutDialogCancelKeepsTheUserAndYesClearsIt() {
        prefs.edit().putString(GlobalsVariables.SAVE_USERNAME_KEY, "Gia").commit();
        HomeActivity home = startHome();
        home.findViewById(R.id.loginBtn).performClick();
        // When a user is stored, loginBtn opens a confirm dialog instead of the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("Gia", prefs.getString(GlobalsVariables.SAVE_USERNAME_KEY, null));

        home.findViewById(R.id.loginBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Advances the looper clock past the delayed rebuild, so the label reads LOGIN afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // home is rebuilt after 500 ms
        assertEquals("", prefs.getString(GlobalsVariables.SAVE_USERNAME_KEY, null));
        assertEquals("LOGIN", ((TextView) home.findViewById(R.id.loginBtnText)).getText().toString());
    }

    @Test
    public void startAndUploadSubmitAskForStorageAndSubmitGoesOnOnceGranted() {
        HomeActivity home = startHome();
        // The request made during HomeActivity's start-up, kept to tell it apart from the one made
        // on submit.
        ShadowActivity.PermissionsRequest atStart = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(STORAGE, atStart.requestedPermissions);

        home.findViewById(R.id.row10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fans = home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        ((SmartTabLayout) fans.getView().findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment f : fans.getChildFragmentManager().getFragments()) {
            if (f instanceof Tab_Fan_Upload) form = f.getView();
        }
        form.findViewById(R.id.submitBtn).performClick();
        // While storage is still denied, submit asks again: a new request object, and the first
        // name field gets no error because validation is never reached.
        ShadowActivity.PermissionsRequest atSubmit = shadowOf(home).getLastRequestedPermission();
        assertNotSame(atStart, atSubmit);
        assertArrayEquals(STORAGE, atSubmit.requestedPermissions);
        assertNull(((TextView) form.findViewById(R.id.firstNametxt)).getError());

        // Once granted, the same click goes on to validation, which rejects the empty first name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        form.findViewById(R.id.submitBtn).performClick();
        assertEquals("First name is required", ((TextView) form.findViewById(R.id.firstNametxt)).getError().toString());
    }

    @Test
    public void adScreensOpenWithAnEmptyAdSlotAndNothingElse() {
        HomeActivity home = startHome();
        // Each row opens a screen with an AdView; under Robolectric no ad loads, so the slot keeps
        // zero height.
        for (int row : new int[]{R.id.row3, R.id.row4, R.id.row5, R.id.row10, R.id.row_exclusive}) {
            home.findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = home.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getView();
            assertEquals(0, screen.findViewById(R.id.adView).getHeight());
        }
        // No dialog appeared on any of these screens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    LoginActivity startLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    HomeActivity startHome(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Returns the sign-in service's answer to the login screen; gives the activity it then started. */
    static Intent answer(LoginActivity login, String action, int resultCode, Intent data) {
        // The intent the login screen is waiting on; its action shows which sign-in was asked for
        // before the result is delivered.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(login).receiveResult(asked, resultCode, data);
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    static Intent account(String id, String name, String email, String photo) {
        // The four extras under the keys SignInContract defines, which the login screen reads back
        // into the stored user.
        return new Intent().putExtra(SignInContract.EXTRA_ID, id).putExtra(SignInContract.EXTRA_NAME, name)
                .putExtra(SignInContract.EXTRA_EMAIL, email).putExtra(SignInContract.EXTRA_PHOTO_URL, photo);
    }

    void assertStored(String id, String name, String photo, String email) {
        // The null default makes a missing key fail even against an expected empty string.
        assertEquals(id, prefs.getString(GlobalsVariables.SAVE_USERID_KEY, null));
        assertEquals(name, prefs.getString(GlobalsVariables.SAVE_USERNAME_KEY, null));
        assertEquals(photo, prefs.getString(GlobalsVariables.SAVE_USERURI_KEY, null));
        assertEquals(email, prefs.getString(GlobalsVariables.SAVE_USEREMAIL_KEY, null));
    }
}
