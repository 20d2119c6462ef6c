/*
 * A RecyclerView adapter that shows FansI_Images items as image tiles from the adapter_fans_home
 * layout. Each bind loads the item's image and sets a click listener on the tile container. When
 * the device is online and the item has a non-null id, the listener opens the image-viewer
 * fragment with that image through FragHelper. When offline, it shows a no-internet snackbar. The
 * context must be a HomeActivity for the cast in the click handler.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.helpers.SnackBarHelper;
import maan.babbu.com.babbumaan.models.FansI_Images;

public class Adapter_Fans extends RecyclerView.Adapter<Adapter_Fans.ViewHolder> {

    Context context;
    private List<FansI_Images> contactList;

    public Adapter_Fans(Activity activity, List<FansI_Images> contactList) {
        // The list is kept by reference, so the caller must notify this adapter when its contents
        // change.
        this.contactList = contactList;
        this.context = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_fans_home, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final FansI_Images info = contactList.get(position);
        ImageHelper.LoadAudioImage_fans(context,info.image,holder.cover);
        // A new listener is set on every bind, so a recycled tile always acts on the item now
        // bound to it.
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalFunctions.isOnline((HomeActivity)context)) {
                    // An item with a null id does nothing on tap, even when the device is online.
                    // The id only decides whether the viewer opens; the viewer receives the image
                    // URL.
                    if (info.id != null) {
                        FragHelper.Frag_ViewImage((HomeActivity)context,info.image);
                    }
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

        RelativeLayout columnview;
        TextView songname,singername;
        ImageView cover;

        public ViewHolder(View view) {
            super(view);
            columnview = (RelativeLayout) view.findViewById(R.id.columnview);
            // The ImageView is looked up by R.id.coverimg in adapter_fans_home.
            cover = (ImageView) view.findViewById(R.id.coverimg);

        }
    }
}
