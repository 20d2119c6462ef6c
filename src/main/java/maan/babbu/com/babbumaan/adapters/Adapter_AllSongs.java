/*
 * A RecyclerView adapter that shows SeeAllSongs_Info items as tiles, each with a cover image, a
 * song name and a label. Each bind gives the tile a click listener. When the device is online, the
 * listener opens the single-song fragment through FragHelper with the item's id, name, image and
 * label. Otherwise it shows a no-internet snackbar. The adapter must be built with a HomeActivity,
 * because the click handler casts the context to one.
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
import maan.babbu.com.babbumaan.models.SeeAllSongs_Info;

public class Adapter_AllSongs extends RecyclerView.Adapter<Adapter_AllSongs.ViewHolder> {

    /**
     * The list is kept by reference, not copied. After the caller changes it, the caller must call
     * the adapter's notify methods.
     */
    private List<SeeAllSongs_Info> contactList;
    Context context;

    public Adapter_AllSongs(Activity activity, List<SeeAllSongs_Info> contactList) {
        this.contactList = contactList;
        this.context = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_seeall, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final SeeAllSongs_Info info = contactList.get(position);
        holder.songname.setText(info.name);
        // The label goes into the view bound as singername, which is R.id.duration in the layout.
        holder.singername.setText(info.label);
        ImageHelper.LoadAudioImage_grid(context,info.prodImg,holder.coverimg);


        // A new listener is set on every bind, so a recycled row opens the item it now shows. The
        // final info captures that item.
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast throws ClassCastException if the adapter was built with any activity
                // other than HomeActivity.
                if (GlobalFunctions.isOnline((HomeActivity)context)) {

                    FragHelper.Frag_SingleSong((HomeActivity)context,info.id,info.name,info.prodImg,info.label);

                }else
                    SnackBarHelper.nointernet(context,v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    //init xml
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout columnview;
        ImageView coverimg;
        TextView songname,singername;

        public ViewHolder(View view) {
            super(view);
            columnview = (LinearLayout) view.findViewById(R.id.columnview);
            coverimg = (ImageView) view.findViewById(R.id.coverimg);
            songname=(TextView)view.findViewById(R.id.songname);
            singername=(TextView)view.findViewById(R.id.duration);

        }
    }
}
