/*
 * Lists saved playlist tracks, each with a cover, a name, a play button and an overflow menu. It
 * marks the row of the current track with a loading, playing or paused indicator. Each bind reads
 * the saved track key from default shared preferences into GlobalsVariables, then setPlayIcon
 * compares it with the row and reads the global loading, playing and paused flags. The play button
 * stores the row position in a global, starts playback through HomeActivity.playFunc and recreates
 * the recent-playlist fragment. The menu's delete item removes the track from DatabaseHelper by id
 * and recreates the fragment the same way.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taishi.library.Indicator;

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.database.DatabaseHelper;
import maan.babbu.com.babbumaan.fragments.Frag_RecentPlaylist;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.models.Playlist_Info;

public class Adapter_RecentPlaylist extends RecyclerView.Adapter<Adapter_RecentPlaylist.ViewHolder> {
    private List<Playlist_Info> contactList;
    /**
     * Cast to HomeActivity for playback and for the delete path, so it must be a HomeActivity.
     */
    Activity context;
    Frag_RecentPlaylist getfragment;
    /**
     * Reassigned with a new helper on every bind.
     */
    DatabaseHelper databaseHelper;

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each row's own views, so a row bound again draws into its own views.
         */
        LinearLayout rowview;
        TextView songname;
        ImageView playBtn, coverimg, pauseIndic;
        ImageView menudots;
        ContentLoadingProgressBar trackloade;
        Indicator indicator;

        public ViewHolder(View view) {
            super(view);
            rowview = (LinearLayout) view.findViewById(R.id.rowview);
            songname = (TextView) view.findViewById(R.id.songname);
            coverimg = (ImageView) view.findViewById(R.id.coverimg);
            trackloade = (ContentLoadingProgressBar) view.findViewById(R.id.trackloade);
            indicator = (Indicator) view.findViewById(R.id.indicator);
            playBtn = (ImageView) view.findViewById(R.id.playBtn);
            pauseIndic = (ImageView) view.findViewById(R.id.pauseIndic);
            menudots = (ImageView) view.findViewById(R.id.menudots);

        }

    }


    public Adapter_RecentPlaylist(Activity context, List<Playlist_Info> contactList, Frag_RecentPlaylist getfragment) {
        this.contactList = contactList;
        this.context = context;
        this.getfragment = getfragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_recent_playlist, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        final Playlist_Info info = contactList.get(pos);
        databaseHelper = new DatabaseHelper(context);

        ImageHelper.LoadAudioImage_list(context, info.cover, holder.coverimg);
        holder.songname.setText(info.name);
        // Refreshes the shared global on every bind so setPlayIcon compares against the latest
        // saved value. It is null when nothing was saved under the key.
        GlobalsVariables.SAVETRACKID_VALUE = PreferenceManager.getDefaultSharedPreferences(context).getString(GlobalsVariables.SAVETRACKID_KEY, null);
        setPlayIcon(holder, info);
        // Built once per bind and anchored to this row's dots icon. Its item listener is attached
        // only when the dots are tapped.
        final PopupMenu popup = new PopupMenu(context, holder.menudots);
        popup.inflate(R.menu.item_popup_menu);
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped row's position in a shared global before playFunc runs.
                GlobalsVariables.GET_PLAYLIST_LENGTH = pos;
                ((HomeActivity) context).playFunc(info.id, info.name, info.cover, info.file, info.shareurl, info.date);
                FragHelper.recreate_RecentFrag(context);

            }
        });

        holder.menudots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu1:
                                // Deletes by the track's id, then closes the helper before the
                                // fragment is recreated.
                                databaseHelper.deleteTrack(context, info.id);
                                databaseHelper.close();
                                FragHelper.recreate_RecentFrag((HomeActivity) context);
                                break;
                        }
                        // Returning false tells PopupMenu the click was not consumed.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Resets the row to its idle look first, with only the play button visible, because state from
     * an earlier bind would otherwise stay on the views. It then overrides that look for the
     * current track only.
     */
    void setPlayIcon(ViewHolder holder, Playlist_Info info) {
        holder.playBtn.setVisibility(View.VISIBLE);
        holder.trackloade.setVisibility(View.GONE);
        holder.indicator.setVisibility(View.GONE);
        holder.pauseIndic.setVisibility(View.GONE);

        // The match key is name followed by date, with no separator. For example, name "Intro" and
        // date "X1" match a saved value of "IntroX1"; the id plays no part.
        if (GlobalsVariables.SAVETRACKID_VALUE != null && GlobalsVariables.SAVETRACKID_VALUE.equals(info.name + info.date)) {
            // Dims the dots to alpha 65 of 255 and disables them, so the current track's menu
            // cannot be opened.
            holder.menudots.setImageAlpha(65);
            holder.menudots.setEnabled(false);
            // Loading is checked before playing, and playing before paused. If none of the three
            // flags is set, the row keeps the play button from the reset but its dots stay dimmed.
            if (GlobalsVariables.isTrackLoading) {
                holder.pauseIndic.setVisibility(View.GONE);
                holder.trackloade.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.GONE);
                holder.indicator.setVisibility(View.GONE);

            } else if (GlobalsVariables.isTrackPlaying) {
                holder.pauseIndic.setVisibility(View.GONE);
                holder.trackloade.setVisibility(View.GONE);
                holder.playBtn.setVisibility(View.GONE);
                holder.indicator.setVisibility(View.VISIBLE);
            } else if (GlobalsVariables.isTrackPause) {
                holder.trackloade.setVisibility(View.GONE);
                holder.playBtn.setVisibility(View.GONE);
                holder.indicator.setVisibility(View.GONE);
                holder.pauseIndic.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }
}
