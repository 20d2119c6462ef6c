/*
 * Fills a RecyclerView with one image per Insta_Info entry, loading each entry's img into the
 * sliderimg view of adapter_single_image through ImageHelper.LoadAudioImage_fans. Binding only
 * loads the image and attaches no click handling.
 */
package maan.babbu.com.babbumaan.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.helpers.ImageHelper;
import maan.babbu.com.babbumaan.models.Insta_Info;

public class Adapter_SheetImage extends RecyclerView.Adapter<Adapter_SheetImage.ViewHolder> {
    /**
     * Read on each bind and count without being copied.
     */
    private List<Insta_Info> contactList;
    Context context;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;

        public ViewHolder(View view) {
            super(view);
            imag = (ImageView) view.findViewById(R.id.sliderimg);
        }
    }

    public Adapter_SheetImage(Activity context, List<Insta_Info> contactList) {
        this.contactList = contactList;
        this.context = context;
        // Reads size here, so a null list throws at construction. Logs the entry count under the
        // tag "imagesList".
        Log.d("imagesList", " " + contactList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_single_image, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Indexed by the adapter position, which stays below getItemCount.
        final Insta_Info info = contactList.get(position);
        ImageHelper.LoadAudioImage_fans(context, info.img, holder.imag);
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }
}
