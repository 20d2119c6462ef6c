/*
 * Shows Video_Info items as rows with name, release date and thumbnail, using the home-screen row
 * layout. Tapping a row opens the video detail screen through FragHelper when the device is online
 * and the item has an id. When offline, the tap shows a no-internet snackbar. The context is cast
 * to HomeActivity for the online check and the navigation.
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
import maan.babbu.com.babbumaan.models.Video_Info;

public class Adapter_Videos_Home extends RecyclerView.Adapter<Adapter_Videos_Home.ViewHolder> {

    /**
     * Items in display order; position indexes straight into it, and its size is the item count.
     */
    private List<Video_Info> contactList;
    Context context;

    public Adapter_Videos_Home(Activity context, List<Video_Info> contactList) {
        this.contactList = contactList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter_videos_home row layout, which carries the same view ids that the
        // ViewHolder looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videos_home, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured as final so the click listener uses the item bound at this position.
        final Video_Info track = contactList.get(position);
        // Set text
        holder.song_seeall.setText(track.name);
        holder.singere_seeall.setText(track.releaseDate);
        ImageHelper.LoadVidoImage(context, track.prodImg, holder.cover_seeall);

        // The whole row is the tap target.
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline device reaches the snackbar through either else branch.
                if (GlobalFunctions.isOnline((HomeActivity) context)) {
                    if (GlobalFunctions.isOnline((HomeActivity) context)) {
                        // A null id makes the tap do nothing, with no snackbar or message.
                        if(track.id!=null){
                            // The name is passed twice, as the title and as the last argument.
                            FragHelper.Frag_SingleVideo((HomeActivity) context, track.id, track.name,track.prodImg,track.name);
                        }
                    } else {
                        SnackBarHelper.nointernet(context, v);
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


    /**
     * Caches the row's views; the same ids are used as in Adapter_Videos.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView song_seeall, singere_seeall;
        ImageView cover_seeall;
        LinearLayout columnview;
        public ViewHolder(View itemView) {
            super(itemView);

            columnview=(LinearLayout) itemView.findViewById(R.id.columnview);
            cover_seeall=(ImageView) itemView.findViewById(R.id.cover_seeall);
            song_seeall = (TextView) itemView.findViewById(R.id.song_seeall);
            singere_seeall = (TextView) itemView.findViewById(R.id.singere_seeall);

        }
    }
}
