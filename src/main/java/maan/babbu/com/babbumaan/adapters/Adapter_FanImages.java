/*
 * A RecyclerView adapter that shows FansI_Images items as a grid of images. Each bind loads the
 * item's image URL into the tile. It also sets a click listener on the image that opens the
 * image-viewer fragment with that URL through FragHelper. This click has no connectivity check and
 * no check on the item's id. The context must be a HomeActivity, because the click handler casts
 * it.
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

import java.util.ArrayList;
import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.models.FansI_Images;

public class Adapter_FanImages extends RecyclerView.Adapter<Adapter_FanImages.ViewHolder> {
    private List<FansI_Images> contactList;
    Context context;
    private ArrayList<String> imagesList;

    public Adapter_FanImages(Activity activity, List<FansI_Images> contactList) {
        // The list is stored by reference, and getItemCount reads its current size.
        this.contactList = contactList;
        this.context = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_fan_images, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        imagesList = new ArrayList<>();
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final FansI_Images insta_info = contactList.get(position);
        ImageHelper.LoadAudioImage_fans(context,insta_info.image,holder.instaimg);
        // The listener is set on the image view itself, not on the columnview container, and it is
        // replaced on every bind.
        holder.instaimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Adapter_Fans, this opens the viewer for any item, whether or not the
                // device is online and whether or not the item has an id.
                FragHelper.Frag_ViewImage((HomeActivity)context,insta_info.image);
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
        ImageView instaimg;
        public ViewHolder(View view) {
            super(view);
            columnview = (LinearLayout) view.findViewById(R.id.columnview);
            instaimg = (ImageView) view.findViewById(R.id.instaimg);
        }
    }
}
