/*
 * Shows NewReleasesInfo entries as grid-style rows with a song name, a release date and a cover,
 * and opens a single-song screen on tap. onCreateViewHolder inflates adapter_newreleases.
 * onBindViewHolder fills the row from the entry at its position and attaches a click handler. On
 * tap, the handler checks connectivity, and when online with a non-null id it passes id, name,
 * image and the lebel field to FragHelper.Frag_SingleSong. When offline it shows a no-internet
 * snackbar.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.SnackBarHelper;
import maan.babbu.com.babbumaan.models.NewReleasesInfo;

public class Adapter_NewReleases extends RecyclerView.Adapter<Adapter_NewReleases.ViewHolder> {
    /**
     * Not copied; binding and getItemCount read the list the caller passed in.
     */
    private List<NewReleasesInfo> contactList;
    /**
     * Cast to HomeActivity on tap, so the constructor's Activity must be a HomeActivity.
     */
    Context context;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView featured_cover;
        TextView featured_songname, featured_singername;
        LinearLayout columnview;

        public ViewHolder(View view) {
            super(view);
            columnview = (LinearLayout) view.findViewById(R.id.columnview);
            featured_cover = (ImageView) view.findViewById(R.id.coverimg);
            featured_songname = (TextView) view.findViewById(R.id.songname);
            // The view with id duration holds the release date in this adapter.
            featured_singername = (TextView) view.findViewById(R.id.duration);
        }
    }

    public Adapter_NewReleases(Activity context, List<NewReleasesInfo> contactList) {
        this.contactList = contactList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_newreleases, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener keeps the entry bound at this position.
        final NewReleasesInfo info = contactList.get(position);
        holder.featured_songname.setText(info.name);
        holder.featured_singername.setText(info.releaseDate);
        // Uses the grid variant of the audio image loader rather than the news loader used by the
        // movie adapters.
        ImageHelper.LoadAudioImage_grid(context, info.prodImg, holder.featured_cover);
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalFunctions.isOnline((HomeActivity) context)) {
                    // Rows with a null id ignore taps while online.
                    if (info.id != null) {
                        FragHelper.Frag_SingleSong((HomeActivity) context, info.id, info.name, info.prodImg, info.lebel);
                    }
                } else {
                    SnackBarHelper.nointernet(context, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }
}
