/*
 * Drives the home activity through the exclusive section with Robolectric. It opens the category
 * screen and checks that each tab lists its items from the backend twenty at a time and shows a
 * no-data label when its category is empty. It then opens an item page, from a list row or from a
 * home banner, checks the page's fields, and checks that going back releases the video player. The
 * static helpers are used in a fixed order: openExclusive returns the category fragment, tabView
 * finds a tab's built view inside it, itemsArrive waits on that tab's list count, and assertRow
 * and text read views only after content is there.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;

import java.lang.reflect.Field;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Exclusive.Frag_Cat_Tab;
import maan.babbu.com.babbumaan.fragments.Exclusive.Tabs.Tab_Cat_Podcast;
import maan.babbu.com.babbumaan.fragments.Exclusive.Tabs.Tab_Cat_Shayari;
import maan.babbu.com.babbumaan.fragments.Exclusive.Tabs.Tab_Cat_Videos;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;

/** The exclusive screen's three category tabs and the exclusive item page. */
public class ExclusiveTest extends AppTest {

    @Test
    public void tabsListTheirCategoryTwentyAPageAndTheNextOnScrolling() {
        Fragment screen = openExclusive(startHome());
        SmartTabLayout tabs = screen.getView().findViewById(R.id.viewpagertab);
        assertEquals("Videos", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Shayari", ((TextView) tabs.getTabAt(1)).getText().toString());
        assertEquals("Podcast", ((TextView) tabs.getTabAt(2)).getText().toString());

        View videos = tabView(screen, Tab_Cat_Videos.class);
        // Twenty rows is the first page. The later wait for 22 shows that the second page added
        // two more rows.
        RecyclerView list = itemsArrive(videos, 20);
        assertRow(list, 0, "Backstage 22", "A short look behind the scenes");
        ImageView thumbnail = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_seeall);
        // the 48 px placeholder gives way to the item's 96 px image from the backend
        waitUntil(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 96);
        // Scrolling 100000 px goes far past any list height, so the last row comes into view and
        // the next page is asked for.
        list.scrollBy(0, 100000);
        itemsArrive(videos, 22);
        assertEquals(View.GONE, videos.findViewById(R.id.nodata).getVisibility());

        // Clicking the tab selects the Shayari page, and only then is tabView asked to find its
        // view.
        tabs.getTabAt(1).performClick();
        View shayari = tabView(screen, Tab_Cat_Shayari.class);
        assertRow(itemsArrive(shayari, 3), 0, "Verse 3", "A spoken verse");
        assertEquals(View.GONE, shayari.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void emptyCategoryShowsItsNoDataLabel() {
        Fragment screen = openExclusive(startHome());
        ((SmartTabLayout) screen.getView().findViewById(R.id.viewpagertab)).getTabAt(2).performClick();
        View podcast = tabView(screen, Tab_Cat_Podcast.class);
        waitUntil(() -> podcast.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        // A count of 0 shows that the label is not covering rows that did load.
        assertEquals(0, ((RecyclerView) podcast.findViewById(R.id.recyclerview_seeall)).getAdapter().getItemCount());
    }

    @Test
    public void itemPageShowsTheItemAndBackReleasesThePlayer() {
        HomeActivity home = startHome();
        RecyclerView list = itemsArrive(tabView(openExclusive(home), Tab_Cat_Videos.class), 20);
        // Row 0 is Backstage 22. itemPage waits both for the page fragment's tag and for that name
        // to appear.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment page = itemPage(home);

        assertEquals("2018-10-06", text(page, R.id.songreleasedate));
        assertEquals("Backstage moment number 22.", text(page, R.id.songdescr).trim());
        JzvdStd player = page.getView().findViewById(R.id.videoplayer);
        // The player is given the item's media file under img_path, not under the API base URL.
        assertEquals(ApiHelper.img_path + "clip.mp4", player.jzDataSource.getCurrentUrl());
        // the transparent placeholder gives way to the item's red picture from the backend
        waitUntil(() -> pixel(player.thumbImageView) == RED);

        Jzvd.WIFI_TIP_DIALOG_SHOWED = true; // the user has already agreed to play off Wi-Fi
        player.startButton.performClick();
        // Starting playback registers this player as the current one in JzvdMgr, which is what the
        // later null check relies on.
        assertEquals(player, JzvdMgr.getCurrentJzvd());
        // iconBtn is the page's own back control. Idling the main looper runs the fragment removal
        // before the asserts read its results.
        page.getView().findViewById(R.id.iconBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(FragHelper.Frag_EXCLUSIVE));
        assertNull(JzvdMgr.getCurrentJzvd());
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void bannerWithAVidOpensThatItemsPage() throws Exception {
        HomeActivity home = startHome();
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentByTag(FragHelper.HOME_FRAGMENT);
        ViewPager slider = homeFragment.getView().findViewById(R.id.viewPager);
        // Five banners must be loaded before position 3 can be selected.
        waitUntil(() -> slider.getAdapter().getCount() == 5);
        slider.setCurrentItem(3, false); // the fourth banner carries vID 522
        // the pager keeps each page's position in its LayoutParams, which is not public
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        // ViewPager keeps only nearby pages as children and in no fixed order, so the page at
        // position 3 is found through the hidden field rather than by child index.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (position.getInt(slider.getChildAt(i).getLayoutParams()) == 3) {
                slider.getChildAt(i).findViewById(R.id.sliderimg).performClick();
            }
        }
        // The page must appear and show Backstage 22, which proves the banner's vID led to that
        // item.
        itemPage(home);
    }

    static Fragment openExclusive(HomeActivity home) {
        home.findViewById(R.id.row_exclusive).performClick();
        // Idling flushes the pending fragment transaction so findFragmentById sees the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        assertTrue(screen instanceof Frag_Cat_Tab);
        return screen;
    }

    /** The page's view once the pager has built it. */
    static View tabView(Fragment screen, Class<?> tab) {
        // A one-element array lets the lambda hand the found fragment out, because a lambda can
        // only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                // A fragment can be attached before its view exists, so a null view does not count
                // as found. If several fragments match, the last one wins.
                if (tab.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    static RecyclerView itemsArrive(View tab, int count) {
        RecyclerView list = tab.findViewById(R.id.recyclerview_seeall);
        // The wait needs an exact count, so a list that skips past the count never matches.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    static void assertRow(RecyclerView list, int position, String name, String shortText) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // on-screen rows can be checked.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.song_seeall)).getText().toString());
        assertEquals(shortText, ((TextView) row.findViewById(R.id.singere_seeall)).getText().toString());
    }

    /** The exclusive item page, once its item (Backstage 22) has arrived. */
    static Fragment itemPage(HomeActivity home) {
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FragHelper.Frag_EXCLUSIVE) != null);
        Fragment page = home.getSupportFragmentManager().findFragmentByTag(FragHelper.Frag_EXCLUSIVE);
        // The fragment is added before its item loads, so the name text is what shows that loading
        // finished.
        waitUntil(() -> text(page, R.id.songname).equals("Backstage 22"));
        return page;
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
