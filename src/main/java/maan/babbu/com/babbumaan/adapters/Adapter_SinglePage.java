/*
 * Shows a list of Single_Info tracks as rows with cover, title and duration, each with a play
 * button and a menu button. Tapping play saves the track's title plus date as the current-track
 * key in the default SharedPreferences and passes the track to HomeActivity.playFunc. It then
 * rebinds every row, so setPlayIcon can mark the current row as loading, playing or paused from
 * the GlobalsVariables flags. Tapping the menu button copies the row's track into the crndt_*
 * fields, and the bottom sheet handler reads them later to share the track or add it to the local
 * playlist table. Click handlers cast the context to HomeActivity.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.taishi.library.Indicator;

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.database.DatabaseHelper;
import maan.babbu.com.babbumaan.fragments.Frag_SingleSong;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.ShareIntentHelper;
import maan.babbu.com.babbumaan.models.Single_Info;

public class Adapter_SinglePage extends RecyclerView.Adapter<Adapter_SinglePage.ViewHolder> implements BottomSheetListener {

    /**
     * Rows in display order; the bind position indexes straight into this list, and its size is
     * the item count.
     */
    private List<Single_Info> contactList;
    /**
     * Static, so all instances share one value and each new adapter replaces it; the click
     * handlers cast it to HomeActivity.
     */
    public static Context context;
    DatabaseHelper databaseHelper;
    SharedPreferences sharedPreferences;
    /**
     * The track whose menu button was tapped last. The menu click sets these, and
     * onSheetItemSelected and trackAddToPlaylist read them, so a sheet action applies to the most
     * recent tap.
     */
    String crndt_id, crndt_title, crndt_image, crndt_file, crndt_shareurl, crndt_date, downloadedtrack;
    Frag_SingleSong getfragment;
    /**
     * hasFile records whether the last tapped track has a non-empty file, and showOptionSheet uses
     * it to pick the menu; ifSongAlreadyAdded is the result of the duplicate scan in
     * trackAddToPlaylist.
     */
    boolean ifSongAlreadyAdded, hasFile;
    /**
     * crndt_pos holds the 1-based position of the last menu tap, so row 0 stores 1.
     */
    int crndt_pos, index;
    SharedPreferences.Editor speditor;

    /**
     * The fragment is called to show its listen dialog when a track has no playable file.
     */
    public Adapter_SinglePage(Activity context, List<Single_Info> contactList, Frag_SingleSong getfragment) {
        this.contactList = contactList;
        this.context = context;
        this.getfragment = getfragment;
    }

    public Adapter_SinglePage() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_page, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Reassigned for every new holder; trackAddToPlaylist opens its own DatabaseHelper instead
        // of using this one.
        databaseHelper=new DatabaseHelper(context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        index = 0;
        final Single_Info track = contactList.get(position);
        ImageHelper.LoadAudioImage_list(context, track.image, holder.coverimg);
        // Set text
        holder.songname.setText(track.title);
        holder.singername.setText(track.duration);
        // Re-reads the saved current-track key on each bind, so after a tap and
        // notifyDataSetChanged every row compares itself against the new key.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        GlobalsVariables.SAVETRACKID_VALUE = sharedPreferences.getString(GlobalsVariables.SAVETRACKID_KEY, null);
        setPlayIcon(holder, track);
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                GlobalsVariables.SAVETRACKID_VALUE = sharedPreferences.getString(GlobalsVariables.SAVETRACKID_KEY, null);
                // Continues when either id or title is present.
                if (track.id != null || track.title != null) {
                    // An empty file string means there is nothing to stream, so the fragment's
                    // dialog is shown instead of starting playback.
                    if (track.file.length() != 0) {
                        hasFile = true;
                        speditor = sharedPreferences.edit();
                        // The key is title followed directly by date, so title "Rain" with date
                        // "d" is stored as "Raind"; setPlayIcon builds the same string to find the
                        // current row.
                        speditor.putString(GlobalsVariables.SAVETRACKID_KEY, track.title + track.date);
                        speditor.apply();
                        // Stores the tapped row's position in the shared GlobalsVariables field.
                        GlobalsVariables.GET_PLAYLIST_LENGTH=position;
                        ((HomeActivity) context).playFunc(track.id, track.title, track.image, track.file, track.shareurl, track.date);
                        // Rebinds all rows so the previously active row falls back to the play
                        // icon and the tapped row shows its new state.
                        notifyDataSetChanged();

                    } else {
                        hasFile = false;
                        getfragment.showListenSongDialog();
                    }
                }
            }
        });
        holder.dotimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked out again on each tap because hasFile is shared by all rows and picks the
                // sheet menu.
                if (track.file.length() != 0) {
                    hasFile = true;
                } else {
                    hasFile = false;
                }
                crndt_pos = position + 1;
                crndt_id = track.id;
                crndt_title = track.title;
                crndt_image = track.image;
                crndt_file = track.file;
                crndt_shareurl = track.shareurl;
                crndt_date = track.date;
                // The sheet's listener is this adapter, so the chosen item comes back through
                // onSheetItemSelected, which uses the fields just set.
                showOptionSheet(track.title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Tracks with a file get the list_sheet menu and tracks without one get list_sheet_2.
     */
    public void showOptionSheet(String title) {
        if(hasFile){
            new BottomSheet.Builder(context).
                    setSheet(R.menu.list_sheet).
                    setTitle(title).
                    dark().setListener(this).show();
        }else{
            new BottomSheet.Builder(context).
                    setSheet(R.menu.list_sheet_2).
                    setTitle(title).
                    dark().setListener(this).show();
        }
    }

    @Override
    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem item, @Nullable Object object) {
        // Items are matched by their visible title text, so renaming a menu title in the menu
        // resources stops its action from running.
        if (item.getTitle().equals("Digital stores")) {
            getfragment.showListenSongDialog();
        } else if(item.getTitle().equals("Add to playlist")){
            trackAddToPlaylist();
        }else if(item.getTitle().equals("Share")){
            // The share link is the base share URL with the saved track's shareurl appended.
            String url=ApiHelper.baseurl_share_music+crndt_shareurl;
            ShareIntentHelper.songShare(context,url);
        }
    }

    @Override
    public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object object) {

    }

    @Override
    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object object, int i) {

    }

    /**
     * Every indicator is first reset to the plain play state, because a recycled holder may still
     * show another row's icon. For the current track, loading takes precedence over playing, and
     * playing over paused. If none of the three flags is set, the reset state stays.
     */
    void setPlayIcon(ViewHolder myViewHolder, Single_Info track) {
        myViewHolder.playBtn.setVisibility(View.VISIBLE);
        myViewHolder.trackloade.setVisibility(View.INVISIBLE);
        myViewHolder.indicator.setVisibility(View.INVISIBLE);
        myViewHolder.pauseIndic.setVisibility(View.INVISIBLE);
        if (GlobalsVariables.SAVETRACKID_VALUE == null) {
            myViewHolder.playBtn.setVisibility(View.VISIBLE);
            myViewHolder.trackloade.setVisibility(View.INVISIBLE);
            myViewHolder.indicator.setVisibility(View.INVISIBLE);
            myViewHolder.pauseIndic.setVisibility(View.INVISIBLE);
        } else {
            // Matches the key written in the play click, title followed by date.
            if (GlobalsVariables.SAVETRACKID_VALUE.equals(track.title+track.date)) {
                if (GlobalsVariables.isTrackLoading) {
                    myViewHolder.pauseIndic.setVisibility(View.INVISIBLE);
                    myViewHolder.trackloade.setVisibility(View.VISIBLE);
                    myViewHolder.playBtn.setVisibility(View.INVISIBLE);
                    myViewHolder.indicator.setVisibility(View.INVISIBLE);
                } else if (GlobalsVariables.isTrackPlaying) {
                    myViewHolder.pauseIndic.setVisibility(View.INVISIBLE);
                    myViewHolder.trackloade.setVisibility(View.INVISIBLE);
                    myViewHolder.playBtn.setVisibility(View.INVISIBLE);
                    myViewHolder.indicator.setVisibility(View.VISIBLE);
                } else if (GlobalsVariables.isTrackPause) {
                    myViewHolder.trackloade.setVisibility(View.INVISIBLE);
                    myViewHolder.playBtn.setVisibility(View.INVISIBLE);
                    myViewHolder.indicator.setVisibility(View.INVISIBLE);
                    myViewHolder.pauseIndic.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the row views that onBindViewHolder fills and that setPlayIcon toggles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView songname, singername;
        LinearLayout rowview;
        ContentLoadingProgressBar trackloade;
        Indicator indicator;
        ImageView playBtn, pauseIndic, coverimg, dotimg;

        public ViewHolder(View itemView) {
            super(itemView);

            rowview = (LinearLayout) itemView.findViewById(R.id.rowview);
            songname = (TextView) itemView.findViewById(R.id.songname);
            // The view with id duration holds the track's duration text, set in onBindViewHolder.
            singername = (TextView) itemView.findViewById(R.id.duration);
            coverimg = (ImageView) itemView.findViewById(R.id.coverimg);

            trackloade = (ContentLoadingProgressBar) itemView.findViewById(R.id.trackloade);
            indicator = (Indicator) itemView.findViewById(R.id.indicator);
            playBtn = (ImageView) itemView.findViewById(R.id.playBtn);
            pauseIndic = (ImageView) itemView.findViewById(R.id.pauseIndic);
            dotimg = (ImageView) itemView.findViewById(R.id.dotimg);
        }
    }

    /**
     * Scans every stored track, comparing column 1 with crndt_id; String.valueOf turns a null id
     * into the text "null". The track is inserted only when no row matches. A successful insert
     * refreshes HomeActivity's lists and shows a toast. A failed insert shows nothing. The cursor
     * is closed before the insert and the helper is closed at the end.
     */
    void trackAddToPlaylist() {
        ifSongAlreadyAdded = false;
        DatabaseHelper db = new DatabaseHelper(context);
        Cursor res = db.getAllTracks();
        while (res.moveToNext()) {

            if (String.valueOf(crndt_id).equals(res.getString(1))) {
                ifSongAlreadyAdded = true;
            }
        }
        res.close();
        if (ifSongAlreadyAdded) {
            Toast.makeText(context, "Already added", Toast.LENGTH_SHORT).show();
        } else {
            boolean isInserted = db.inserTtracks(crndt_id, crndt_title, crndt_image, crndt_file, crndt_shareurl, crndt_date);
            if (isInserted) {
                ((HomeActivity) context).updateMp_Lists();
                Toast.makeText(context, "Song Added", Toast.LENGTH_SHORT).show();
            }
        }
        db.close();
    }
}
