/*
 * Every public loader forwards to loadImage, which builds display options and hands the request to
 * the ImageLoader singleton. Those options use one placeholder for loading, an empty URL and
 * failure, and cache in memory and on disk. Only the slider variant passes a listener, which sets
 * isLoadedSliderImg each time a banner finishes loading.
 */
package maan.babbu.com.babbumaan.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import maan.babbu.com.babbumaan.R;

/**
 * Loads images through the shared Universal Image Loader that BmActivity sets up. The Context is
 * not used.
 */
public class ImageHelper {

    /**
     * Set once a slider banner has loaded; the home slider only auto-advances after that.
     */
    public static boolean isLoadedSliderImg;

    public static void LoadAudioImage_grid(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void LoadAudioImage_list(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void LoadAudioImage_fans(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void LoadVidoImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void LoadNewsImage(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void LoadImage_Slider(Context context, String url, ImageView imageView) {
        loadImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Nothing here resets the flag, so after the first completed banner it stays true
                // for the rest of the process.
                isLoadedSliderImg = true;
            }
        });
    }

    /**
     * A null listener means the caller gets no callback. A failed load shows the same drawable as
     * one still loading.
     */
    private static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_audioimg)
                .showImageForEmptyUri(R.drawable.loading_audioimg)
                .showImageOnFail(R.drawable.loading_audioimg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The singleton must already be configured before this call, or the library rejects the
        // request.
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }
}
