/*
 * Plays one video in a JzvdStd player. The "viduri" argument gives the source and "fanThumb" gives
 * the thumbnail image. Lifecycle hooks tie the player to the screen: onPause releases all videos,
 * and onStop and onDestroy call Jzvd.backPress. The icon button goes back.
 */
package maan.babbu.com.babbumaan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.ImageHelper;

public class Frag_View_Video extends Fragment {
    View getview;
    String geturi,getfanThumb;


    @Override
    public void onDestroy() {
        // Jzvd.backPress() takes a fullscreen or tiny-window player back first; the fragment's own
        // teardown runs either way.
        Jzvd.backPress();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Jzvd.backPress();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing all players here stops playback whenever the screen is paused.
        Jzvd.releaseAllVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_view_video, container, false);
        getview = v;

        init();
        callFunc();
        return v;
    }

    void init() {
        Bundle bundle = getArguments();
        // This needs an arguments bundle with "viduri" and "fanThumb"; a null bundle would throw
        // here.
        geturi = bundle.getString("viduri");
        getfanThumb = bundle.getString("fanThumb");
    }

    void callFunc() {
        onClicks();
     integVideoPlayer(geturi);
    }



  void   integVideoPlayer(String uri){
      JzvdStd jzvdStd = (JzvdStd) getview.findViewById(R.id.videoplayer);
      jzvdStd.setHovered(true);
      // setUp reads the geturi field that init sets, so init must run first. SCREEN_WINDOW_NORMAL
      // plays inside the layout rather than full screen, and the title is empty.
      jzvdStd.setUp(geturi,"",Jzvd.SCREEN_WINDOW_NORMAL);

      // The thumbnail URL is loaded into the player's own thumbnail view.
      ImageHelper.LoadAudioImage_fans(getActivity(),getfanThumb,jzvdStd.thumbImageView);

  }

    void insideProgress_Show() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Show();
        }
    }

    void insideProgress_Hide() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Hide();
        }
    }

    void onClicks() {
        ImageView caticon = (ImageView) getview.findViewById(R.id.caticon);
        caticon.setImageResource(R.mipmap.ic_fans);
        getview.findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }
}
