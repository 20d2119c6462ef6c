/*
 * Drives screen navigation inside HomeActivity's single fragment container, R.id.fragment_place.
 * Each navigation method builds a fragment, passes its inputs in a Bundle, and commits a fade-in
 * transaction tagged with one of this class's tag strings. All of them except Frag_Home add the
 * fragment on top and push a back-stack entry; Frag_Home instead replaces the content and pops
 * every entry. Afterwards most of them check the matching bottom-navigation item and call
 * HomeActivity.mplayer_close, and some also lock the drawer. The recreate methods find a fragment
 * by those same tags and detach then reattach it to rebuild its view, while getCurrentFragment
 * records the top fragment's tag in VISIBLE_FRAG. Every method except the selected_ helpers casts
 * its Activity to HomeActivity, so callers must pass that activity or get a ClassCastException.
 */
package maan.babbu.com.babbumaan.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Exclusive.Frag_Cat_Tab;
import maan.babbu.com.babbumaan.fragments.Exclusive.Frag_Exclusive_Single;
import maan.babbu.com.babbumaan.fragments.Frag_Aboutus;
import maan.babbu.com.babbumaan.fragments.Frag_Awards;
import maan.babbu.com.babbumaan.fragments.Frag_FanUpload;
import maan.babbu.com.babbumaan.fragments.Frag_Fans_Tab;
import maan.babbu.com.babbumaan.fragments.Frag_Home;
import maan.babbu.com.babbumaan.fragments.Frag_LoginWith;
import maan.babbu.com.babbumaan.fragments.Frag_MoviesList;
import maan.babbu.com.babbumaan.fragments.Frag_MusicList;
import maan.babbu.com.babbumaan.fragments.Frag_Privacy;
import maan.babbu.com.babbumaan.fragments.Frag_RecentPlaylist;
import maan.babbu.com.babbumaan.fragments.Frag_SingleMovie;
import maan.babbu.com.babbumaan.fragments.Frag_SingleSong;
import maan.babbu.com.babbumaan.fragments.Frag_SingleVideo;
import maan.babbu.com.babbumaan.fragments.Frag_Videos;
import maan.babbu.com.babbumaan.fragments.Frag_ViewImage;
import maan.babbu.com.babbumaan.fragments.Frag_View_Video;
import maan.babbu.com.babbumaan.fragments.Frag_WebVIew;

public class FragHelper {

    /**
     * Tag of the fragment last found in the container by getCurrentFragment. It is null until that
     * method finds a fragment, and it keeps its old value whenever the container is empty.
     */
    public static String VISIBLE_FRAG;

    /*
     TAGS
     */
    public static String HOME_FRAGMENT = "HOME_FRAGMENT";
    /**
     * Tags given to add or replace. findFragmentByTag in the recreate methods and the value stored
     * in VISIBLE_FRAG both refer back to these strings, so changing one changes which fragment
     * those lookups find.
     */
    public static String HOME_MUSICLIST = "Frag_MusicList";
    public static String HOME_MOVIES = "Frag_MoviesList";
    public static String HOME_FANS = "Frag_Fans";
    public static String HOME_VIDEOS = "Frag_Videos";
    public static String SINGLE_SONG = "SINGLE_SONG";
    /**
     * Holds the text SINGLE_VIDEO and tags both the single-movie screen and the single-video
     * screen.
     */
    public static String SINGLE_MOVIE = "SINGLE_VIDEO";
    public static String TAG_ABOUTUS = "Frag_Aboutus";
    public static String TAG_AWARDS = "Frag_Awards";
    public static String TAG_PRIVACY = "Frag_Privacy";
    public static String TAG_LOGINWITH = "Frag_LoginWith";
    public static String TAG_FANUPLOAD = "Frag_FanUpload";
    public static String TAG_WEBVIEW = "Frag_WebVIew";
    public static String TAG_VIEW_IMAGE = "TAG_VIEW_IMAGE";
    public static String TAG_VIEW_VIDEO = "TAG_VIEW_VIDEO";
    public static String TAG_RECENTPLAYLIST = "Frag_RecentPlaylist";
    public static String Frag_EXCLUSIVE_LIST = "Frag_Exclusive_List";
    public static String Frag_EXCLUSIVE = "Frag_Exclusive_Single";

    public static Fragment getCurrentFragment(Activity activity) {
        FragmentManager fragmentManager =
                ((HomeActivity) activity).getSupportFragmentManager();
        // findFragmentById returns the most recently added fragment in the container. Because the
        // methods below stack fragments with add, this is the one on top, not the first one added.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_place);

        // An empty container returns null and leaves VISIBLE_FRAG unchanged.
        if (currentFragment != null) {
            VISIBLE_FRAG = currentFragment.getTag();
        }

        return currentFragment;
    }

    /**
     * Resets navigation to the home screen. It replaces everything in the container, empties the
     * back stack and checks the home item, so it does not stack on top like the other screens.
     */
    public static void Frag_Home(Activity activity) {
        Frag_Home frag_home = new Frag_Home();
        FragmentManager fm = ((HomeActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (transaction != null) {
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            // Uses replace without addToBackStack, so every fragment currently in the container is
            // removed and no entry is recorded for this step.
            transaction.replace(R.id.fragment_place, frag_home, HOME_FRAGMENT);
            transaction.commit();
            // popBackStack only enqueues a pop, so getBackStackEntryCount stays the same while
            // this loop runs. With 3 entries the loop runs 3 times and queues 3 pops, which empty
            // the stack once they execute.
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
        }
        selected_Home(activity);
    }

    /**
     * Stacks the fans tab screen over whatever is showing and records a back-stack entry, so
     * popping it reveals the screen beneath. The HOME_FANS tag is what Tab_Fan_Upload looks up
     * later.
     */
    public static void Frag_Fans(Activity activity) {
        Frag_Fans_Tab frag_fans = new Frag_Fans_Tab();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            // Calling addToBackStack before setCustomAnimations is fine here, because the fade-in
            // applies to the add that follows it. The exit animation of 0 means no exit animation.
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_fans, HOME_FANS);
            transaction.commit();
        }
        selected_Fans(activity);
        HomeActivity.mplayer_close();
    }

    /**
     * Same stacking pattern as Frag_Fans, for the movie list, and it checks the film item.
     */
    public static void Frag_Movies(Activity activity) {
        Frag_MoviesList frag_movielist = new Frag_MoviesList();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_movielist, HOME_MOVIES);
            transaction.commit();
        }
        selected_Movies(activity);
        HomeActivity.mplayer_close();
    }

    /**
     * Same stacking pattern, for the video list, and it checks the videos item.
     */
    public static void Frag_Videos(Activity activity) {
        Frag_Videos frag_videoslist = new Frag_Videos();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_videoslist, HOME_VIDEOS);
            transaction.commit();
        }
        selected_Videos(activity);
        HomeActivity.mplayer_close();
    }

    /**
     * Unlike the tab screens, this one keeps the home item checked and also locks the navigation
     * drawer.
     */
    public static void Frag_Awards(Activity activity) {
        Frag_Awards frag_awards = new Frag_Awards();
        HomeActivity home_activity = ((HomeActivity) activity);
        FragmentTransaction transaction = home_activity.getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_awards, TAG_AWARDS);
            transaction.commit();
        }
        selected_Home(activity);
        HomeActivity.mplayer_close();
        home_activity.lockDrawer();
    }

    /**
     * Same stacking pattern, for the music list, and it checks the music item.
     */
    public static void Frag_MusicList(Activity activity) {
        Frag_MusicList frag_musiclist = new Frag_MusicList();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_musiclist, HOME_MUSICLIST);
            transaction.commit();
        }
        selected_Music(activity);
        HomeActivity.mplayer_close();
    }

    /**
     * Opens the detail screen for one song. The name is stored under key song and releaseYear
     * under key date. Arguments are set before the transaction commits, so they are already in
     * place when the fragment is created.
     */
    public static void Frag_SingleSong(Activity activity, String id, String name, String cover, String releaseYear) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("song", name);
        bundle.putString("cover", cover);
        bundle.putString("date", releaseYear);

        Frag_SingleSong frag_single = new Frag_SingleSong();
        FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();

        frag_single.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(R.animator.fade_in, 0);
        transaction.add(R.id.fragment_place, frag_single, SINGLE_SONG);
        transaction.commit();
        selected_Home(activity);
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();
    }

    /**
     * Uses the same four Bundle keys as Frag_SingleSong, so the movie name is also stored under
     * song. It checks the film item instead of home.
     */
    public static void Frag_SingleMovie(Activity activity, String id, String name, String cover, String releaseYear) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("song", name);
        bundle.putString("cover", cover);
        bundle.putString("date", releaseYear);

        Frag_SingleMovie frag_single = new Frag_SingleMovie();
        FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();

        frag_single.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(R.animator.fade_in, 0);
        transaction.add(R.id.fragment_place, frag_single, SINGLE_MOVIE);
        transaction.commit();
        selected_Movies(activity);
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();
    }

    /**
     * Uses the same Bundle keys again and the SINGLE_MOVIE tag that the single-movie screen also
     * uses, but it checks the home item.
     */
    public static void Frag_SingleVideo(Activity activity, String id, String name, String cover, String releaseYear) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("song", name);
        bundle.putString("cover", cover);
        bundle.putString("date", releaseYear);

        Frag_SingleVideo frag_single = new Frag_SingleVideo();
        FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();

        frag_single.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(R.animator.fade_in, 0);
        transaction.add(R.id.fragment_place, frag_single, SINGLE_MOVIE);
        transaction.commit();
        selected_Home(activity);
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();

    }

    /**
     * Static information screen: it is stacked, the home item is checked, the player is closed and
     * the drawer is locked.
     */
    public static void Frag_Aboutus(Activity activity) {
        Frag_Aboutus frag_aboutus = new Frag_Aboutus();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_aboutus, TAG_ABOUTUS);
            transaction.commit();
        }
        selected_Home(activity);
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();

    }

    /**
     * Same steps as Frag_Aboutus, for the privacy screen.
     */
    public static void Frag_Privacy(Activity activity) {
        Frag_Privacy frag_privacy = new Frag_Privacy();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_privacy, TAG_PRIVACY);
            transaction.commit();
        }
        selected_Home(activity);
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();

    }

    /**
     * Leaves the bottom-navigation selection and the drawer as they are; it only closes the player
     * after stacking the screen.
     */
    public static void Frag_LoginWith(Activity activity) {
        Frag_LoginWith frag_loginWith = new Frag_LoginWith();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_loginWith, TAG_LOGINWITH);
            transaction.commit();
        }
        HomeActivity.mplayer_close();
    }

    /**
     * Only stacks the upload screen. There is no tab change, player close or drawer lock, so
     * whatever state the screen beneath set stays in effect.
     */
    public static void Frag_FanUpload(Activity activity) {
        Frag_FanUpload frag_fanUpload = new Frag_FanUpload();
        FragmentTransaction transaction = ((HomeActivity) activity).getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_fanUpload, TAG_FANUPLOAD);
            transaction.commit();
        }
    }

    /**
     * The link and title are stored in the Bundle under the keys link and title.
     */
    public static void Frag_WebVIew(Activity activity, String link, String title) {

        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("title", title);

        Frag_WebVIew frag_webView = new Frag_WebVIew();
        FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();

        frag_webView.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_webView, TAG_WEBVIEW);
            transaction.commit();
        }
        selected_Home(activity);
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();
    }

    /**
     * The image reference goes under key img. No tab is checked, so the previous bottom-navigation
     * selection stays.
     */
    public static void Frag_ViewImage(Activity activity, String img) {

        Bundle bundle = new Bundle();
        bundle.putString("img", img);

        Frag_ViewImage viewImage = new Frag_ViewImage();
        FragmentManager fragmentManager = ((HomeActivity) activity).getSupportFragmentManager();

        viewImage.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, viewImage, TAG_VIEW_IMAGE);
            transaction.commit();
        }
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();
    }

    /**
     * The video URI is stored under viduri and the image URI under fanThumb. The tab selection is
     * left unchanged.
     */
    public static void Frag_View_Video(Activity activity, String viduri,String imgUri) {

        Bundle bundle = new Bundle();
        bundle.putString("viduri", viduri);
        bundle.putString("fanThumb", imgUri);

        Frag_View_Video viewVideo = new Frag_View_Video();
        FragmentManager fm = ((HomeActivity) activity).getSupportFragmentManager();
        viewVideo.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        if (transaction != null) {
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, viewVideo, TAG_VIEW_VIDEO);
            transaction.commit();
        }
        HomeActivity.mplayer_close();
        ((HomeActivity) activity).lockDrawer();
    }

    public static void Frag_RecentPlaylist(Activity activity) {
        Frag_RecentPlaylist frag_recentPlaylist = new Frag_RecentPlaylist();
        HomeActivity home_activity = ((HomeActivity) activity);
        FragmentTransaction transaction = home_activity.getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_recentPlaylist, TAG_RECENTPLAYLIST);
            // The back-stack entry is named TAG_RECENTPLAYLIST rather than null, so a popBackStack
            // call can address this entry by that name.
            transaction.addToBackStack(TAG_RECENTPLAYLIST);
            transaction.commit();
        }
        selected_Music(activity);
        HomeActivity.mplayer_close();
        home_activity.lockDrawer();
    }

    /**
     * Stacks the category tab screen under a named back-stack entry, checks the home item, closes
     * the player and locks the drawer.
     */
    public static void Frag_Exclusive_List(Activity activity) {
        Frag_Cat_Tab frag_cat_tab = new Frag_Cat_Tab();
        HomeActivity home_activity = ((HomeActivity) activity);
        FragmentTransaction transaction = home_activity.getSupportFragmentManager().beginTransaction();
        if (transaction != null) {
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_cat_tab, Frag_EXCLUSIVE_LIST);
            transaction.addToBackStack(Frag_EXCLUSIVE_LIST);
            transaction.commit();
        }
        selected_Home(activity);
        HomeActivity.mplayer_close();
        home_activity.lockDrawer();
    }

    /**
     * Same steps as Frag_Exclusive_List; the single item's id is stored in the Bundle under key
     * id.
     */
    public static void Frag_Exclusive_Single(Activity activity, String sid) {
        Bundle bundle = new Bundle();
        bundle.putString("id", sid);
        Frag_Exclusive_Single frag_single = new Frag_Exclusive_Single();
        HomeActivity home_activity = ((HomeActivity) activity);
        FragmentManager fm = home_activity.getSupportFragmentManager();
        frag_single.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        if (transaction != null) {
            transaction.setCustomAnimations(R.animator.fade_in, 0);
            transaction.add(R.id.fragment_place, frag_single, Frag_EXCLUSIVE);
            transaction.addToBackStack(Frag_EXCLUSIVE);
            transaction.commit();
        }
        selected_Home(activity);
        HomeActivity.mplayer_close();
        home_activity.lockDrawer();
    }

    /**
     * Rebuilds the fans tab in place: detach destroys the fragment's view and attach creates it
     * again, within one transaction that adds no back-stack entry. It expects a fragment tagged
     * HOME_FANS to exist already, which only Frag_Fans adds here.
     */
    public static void Tab_Fan_Upload(Activity activity) {
        HomeActivity home_activity = ((HomeActivity)activity);
        Fragment fan_tab_frag = home_activity.getSupportFragmentManager().
                findFragmentByTag(HOME_FANS);
        FragmentTransaction fragT = home_activity.getSupportFragmentManager().beginTransaction();
        // Both steps must share one transaction. Detach on its own would leave the fragment
        // without a view, and attach on its own does nothing to a fragment that is already
        // attached.
        fragT.detach(fan_tab_frag);
        fragT.attach(fan_tab_frag);
        fragT.commit();
    }

    /**
     * Same detach-then-attach refresh, applied to the fragment that Frag_RecentPlaylist tagged.
     */
    public static void recreate_RecentFrag(Activity activity) {
        HomeActivity home_activity = ((HomeActivity)activity);
        Fragment recentPlay_Frag = home_activity.getSupportFragmentManager().
                findFragmentByTag(TAG_RECENTPLAYLIST);
        FragmentTransaction fragT = home_activity.getSupportFragmentManager().beginTransaction();
        fragT.detach(recentPlay_Frag);
        fragT.attach(recentPlay_Frag);
        fragT.commit();
    }

    /**
     * Refreshes the fragment tagged HOME_FRAGMENT, a tag that only Frag_Home assigns.
     */
    public static void recreate_HOME(Activity activity) {
        HomeActivity home_activity = ((HomeActivity)activity);

        Fragment home_Frag = home_activity.getSupportFragmentManager().
                findFragmentByTag(HOME_FRAGMENT);

        FragmentTransaction fragT =
                home_activity.getSupportFragmentManager().beginTransaction();
        fragT.detach(home_Frag);
        fragT.attach(home_Frag);
        fragT.commit();
    }

    /**
     * Refreshes the fragment tagged SINGLE_SONG, a tag that only Frag_SingleSong assigns.
     */
    public static void recreate_SingleSong(Activity activity) {
        HomeActivity home_activity = ((HomeActivity)activity);

        Fragment single_Frag = home_activity.getSupportFragmentManager().
                findFragmentByTag(SINGLE_SONG);

        FragmentTransaction fragT =
                home_activity.getSupportFragmentManager().beginTransaction();
        fragT.detach(single_Frag);
        fragT.attach(single_Frag);
        fragT.commit();
    }

        /*
        Helper methods for selecting current bottombar Tab
         */

    static void selected_Home(Activity activity) {
        // Looks up the bottom bar in the activity's layout on every call. The layout must hold a
        // BottomNavigationView with id navigation whose menu contains the item; otherwise the
        // chained calls throw a NullPointerException.
        BottomNavigationView bottomNavigationView = (BottomNavigationView)
                activity.findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.home).setChecked(true);
    }

    /**
     * Same lookup, checking the film item; Frag_Movies and Frag_SingleMovie call it.
     */
    static void selected_Movies(Activity activity) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView)
                activity.findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.ic_film).setChecked(true);
    }

    /**
     * Same lookup, checking the music item; Frag_MusicList and Frag_RecentPlaylist call it.
     */
    static void selected_Music(Activity activity) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView)
                activity.findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.ic_music).setChecked(true);
    }

    /**
     * Same lookup, checking the fans item; only Frag_Fans calls it.
     */
    static void selected_Fans(Activity activity) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView)
                activity.findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.ic_fans).setChecked(true);
    }

    /**
     * Same lookup, checking the videos item; only Frag_Videos calls it.
     */
    static void selected_Videos(Activity activity) {
        BottomNavigationView bottomNavigationView = (BottomNavigationView)
                activity.findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.videos).setChecked(true);
    }
}
