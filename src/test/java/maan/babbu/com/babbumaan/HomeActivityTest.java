/*
 * Starts HomeActivity once and checks the screen it first shows: the home fragment sits in the
 * fragment container, the bottom bar has five menu items, and each listed drawer row, including
 * the login button, is found.
 */
package maan.babbu.com.babbumaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;

import org.junit.Test;

import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.fragments.Frag_Home;

public class HomeActivityTest extends AppTest {

    @Test
    public void startShowsHomeBottomBarAndDrawer() {
        HomeActivity home = startHome();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof Frag_Home);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        assertEquals(5, navigation.getMenu().size());
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Each id is looked up inside the drawer's view rather than the whole activity, so a row
        // placed elsewhere in the layout fails the check.
        for (int row : new int[]{R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row6, R.id.row7,
                R.id.row8, R.id.row9, R.id.row10, R.id.row11, R.id.row_exclusive, R.id.row_playlist,
                R.id.rowStore, R.id.rowOneHope, R.id.loginBtn}) {
            assertNotNull(drawer.findViewById(row));
        }
    }
}
