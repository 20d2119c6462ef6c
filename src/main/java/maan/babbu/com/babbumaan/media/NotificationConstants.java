package maan.babbu.com.babbumaan.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import maan.babbu.com.babbumaan.R;

class NotificationConstants {

    // Default album art of the notification; null when it cannot be decoded.
    static Bitmap getDefaultAlbumArt(Context context) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_audioimg);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
