/*
 * Keeps one SQLite table of tracks on the device. onCreate builds it at schema version 1,
 * inserTtracks appends a row, getAllTracks reads every row and deleteTrack removes rows by the id
 * column.
 */
package maan.babbu.com.babbumaan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local recent-playlist table. Column 0 is the row id; columns 1 to 6 are id, name, cover, file,
 * shareurl and date, and rows come back in insertion order.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "playlist.db";
    private static final String TABLE_NAME = "tracks";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id TEXT, name TEXT, cover TEXT, file TEXT, shareurl TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table before recreating it, so every stored row is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean inserTtracks(String id, String name, String cover, String file, String shareurl, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("cover", cover);
        contentValues.put("file", file);
        contentValues.put("shareurl", shareurl);
        contentValues.put("date", date);
        // SQLiteDatabase.insert returns -1 on failure, so false means no row was written.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getAllTracks() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY _id", null);
    }

    /**
     * The Context argument is not used. Every row whose id column matches is removed, so a track
     * inserted twice goes in one call.
     */
    public void deleteTrack(Context context, String id) {
        getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{id});
    }
}
