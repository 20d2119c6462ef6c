package maan.babbu.com.babbumaan.media;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import maan.babbu.com.babbumaan.database.DatabaseHelper;

/**
 * The player's time and seek-bar conversions at their edges, and the playlist table's delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {

    @Test
    public void timesShowMinutesAndSecondsAndHoursFromTheFirstHour() {
        assertEquals("0:00", Utility.milliSecondsToTimer(0));
        assertEquals("0:59", Utility.milliSecondsToTimer(59999));
        assertEquals("1:00", Utility.milliSecondsToTimer(60000));
        assertEquals("59:59", Utility.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", Utility.milliSecondsToTimer(3600000));
        assertEquals("10:01:05", Utility.milliSecondsToTimer(36065000));
    }

    @Test
    public void percentAndSeekPositionConvertAtTheEnds() {
        assertEquals(0, Utility.getProgressPercentage(5000, 0));
        assertEquals(0, Utility.getProgressPercentage(1999, 200000));
        assertEquals(99, Utility.getProgressPercentage(198000, 200000));
        assertEquals(100, Utility.getProgressPercentage(200000, 200000));
        assertEquals(50, Utility.getProgressPercentage(Integer.MAX_VALUE, 2L * Integer.MAX_VALUE));
        assertEquals(0, Utility.progressToTimer(0, 200000));
        assertEquals(198000, Utility.progressToTimer(99, 200000));
        assertEquals(Integer.MAX_VALUE, Utility.progressToTimer(100, Integer.MAX_VALUE));
    }

    @Test
    public void deleteTrackRemovesEveryCopyOfTheId() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"7", "8", "7"}) {
            db.inserTtracks(id, "Track " + id, "cover", "file", "share", "date");
        }
        db.deleteTrack(RuntimeEnvironment.getApplication(), "7");
        Cursor rows = db.getAllTracks();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("8", rows.getString(1));
    }
}
