/*
 * A RecyclerView adapter that lists Exclusive_Info items as video cards, each with a thumbnail, a
 * name and the pageDesc2 text. Each bind sets a click listener on the card. When the device
 * reports online, the listener opens the single exclusive fragment for the item's id through
 * FragHelper. Otherwise it shows a no-internet snackbar. The context is cast to HomeActivity on
 * every click, so the adapter must be created from that activity.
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
import maan.babbu.com.babbumaan.models.Exclusive_Info;

public class Adapter_Exclusive extends RecyclerView.Adapter<Adapter_Exclusive.ViewHolder> {
    /**
     * The list is held by reference, so changes to it must be followed by notify calls on this
     * adapter.
     */
    private List<Exclusive_Info> contactList;
    Context context;
    public Adapter_Exclusive(Activity activity, List<Exclusive_Info> contactList) {
        this.contactList = contactList;
        this.context = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_videos, parent, false);
        return new ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Exclusive_Info info = contactList.get(position);
        holder.song_seeall.setText(info.name);
        // The second line of the card shows pageDesc2, not a singer field.
        holder.singere_seeall.setText(info.pageDesc2);
        ImageHelper.LoadVidoImage(context,info.videoImg,holder.cover_seeall);
        // The listener is replaced on every bind, so a recycled card opens the item now bound to
        // it.
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both nested checks must report online before the fragment opens. A failure at
                // either level shows the same no-internet snackbar.
                if (GlobalFunctions.isOnline((HomeActivity)context)) {
                    if (GlobalFunctions.isOnline((HomeActivity)context)) {
                        // Only the item's id is handed to the exclusive fragment.
                        FragHelper.Frag_Exclusive_Single((HomeActivity)context,info.id);
                    }else
                        SnackBarHelper.nointernet(context,v);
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

        TextView song_seeall,singere_seeall;
        ImageView cover_seeall;
        public ViewHolder(View view) {
            super(view);
            columnview = (LinearLayout) view.findViewById(R.id.columnview);
            cover_seeall = (ImageView) view.findViewById(R.id.cover_seeall);
            song_seeall=(TextView)view.findViewById(R.id.song_seeall);
            singere_seeall=(TextView)view.findViewById(R.id.singere_seeall);
        }
    }

}
