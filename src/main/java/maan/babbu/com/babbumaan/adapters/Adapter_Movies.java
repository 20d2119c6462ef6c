/*
 * Shows a list of Movies_Info entries as rows with a title, a date line and a cover image, and
 * opens a single-movie screen when a row is tapped. RecyclerView calls onCreateViewHolder to
 * inflate a row from adapter_movies, onBindViewHolder to fill it from the entry at that position,
 * and getItemCount to size the list. The tap handler checks connectivity first. It then either
 * hands the entry's id, name, image and date to FragHelper or shows a no-internet snackbar.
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
import maan.babbu.com.babbumaan.models.Movies_Info;

public class Adapter_Movies extends RecyclerView.Adapter<Adapter_Movies.ViewHolder> {
    /**
     * Stored by reference, not copied, so every bind and count reads the caller's current list.
     */
    private List<Movies_Info> contactList;
    /**
     * Must be a HomeActivity by the time a row is tapped, because the click handler casts it even
     * though the constructor accepts any Activity.
     */
    Context context;
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover_seeall;
        TextView newstitle, featured_singername;
        LinearLayout columnview;

        public ViewHolder(View view) {
            super(view);
            columnview = (LinearLayout) view.findViewById(R.id.columnview);
            cover_seeall = (ImageView) view.findViewById(R.id.coverimg);
            newstitle = (TextView) view.findViewById(R.id.songname);
            featured_singername = (TextView) view.findViewById(R.id.duration);
        }
    }
    public Adapter_Movies(Activity context, List<Movies_Info> contactList) {
        this.contactList = contactList;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_movies, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener created below keeps this row's entry instead of
        // looking it up by position later.
        final Movies_Info info = contactList.get(position);
        holder.newstitle.setText(info.name);
        // The view found as R.id.duration shows the entry's date text here.
        holder.featured_singername.setText(info.date);
        ImageHelper.LoadNewsImage(context, info.prodImg, holder.cover_seeall);
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalFunctions.isOnline((HomeActivity) context)) {
                    // A null id makes the tap do nothing while online, and no snackbar is shown.
                    if (info.id != null) {
                        FragHelper.Frag_SingleMovie((HomeActivity) context, info.id, info.name, info.prodImg, info.date);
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
