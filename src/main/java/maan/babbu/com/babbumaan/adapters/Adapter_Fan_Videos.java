/*
 * A RecyclerView adapter that shows Fans_Videos items as thumbnails. Each bind loads the item's
 * fanThumb URL into the tile. It also sets a click listener that opens the video-view fragment
 * through FragHelper, with both the video and its thumbnail. This click has no connectivity check.
 * The adapter must be built with a HomeActivity, because the handler casts the context.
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

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.models.Fans_Videos;

public class Adapter_Fan_Videos extends RecyclerView.Adapter<Adapter_Fan_Videos.ViewHolder> {

    Context context;
    private List<Fans_Videos> contactList;

    public Adapter_Fan_Videos(Activity activity, List<Fans_Videos> contactList) {
        // The list is held by reference, so the caller must notify this adapter after changing it.
        this.contactList = contactList;
        this.context = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_fan_videos, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Fans_Videos info = contactList.get(position);
        // The thumbnail is loaded with the same ImageHelper method that the fan image adapters
        // use.
        ImageHelper.LoadAudioImage_fans(context,info.fanThumb,holder.vThmnl);
        holder.vThmnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the video value and its thumbnail URL are passed, so the viewer receives
                // both from the tapped item.
                FragHelper.Frag_View_Video((HomeActivity) context,info.video,info.fanThumb);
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
        ImageView vThmnl;
        public ViewHolder(View view) {
            super(view);
            // vThmnl is the only view the holder binds, and it receives the click listener in
            // onBindViewHolder.
            vThmnl = (ImageView) view.findViewById(R.id.vThmnl);
        }
    }

}
