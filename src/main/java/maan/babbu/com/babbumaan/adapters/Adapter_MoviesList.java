/*
 * Shows Movies_Info entries as rows inflated from adapter_movies_list, each with a title, a date
 * line and a cover image, and opens a single-movie screen on tap. Binding reads the entry at the
 * row's position and loads its cover through ImageHelper. The tap handler first checks
 * connectivity through GlobalFunctions and otherwise shows a no-internet snackbar. Unlike
 * Adapter_Movies, it passes info.id to FragHelper without checking it for null.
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

public class Adapter_MoviesList extends RecyclerView.Adapter<Adapter_MoviesList.ViewHolder> {
    /**
     * Held by reference, so the adapter shows whatever the caller's list holds when binding and
     * counting.
     */
    private List<Movies_Info> contactList;
    /**
     * The tap handler casts this to HomeActivity, so the Activity given to the constructor has to
     * be one.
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
    public Adapter_MoviesList(Activity context, List<Movies_Info> contactList) {
        this.contactList = contactList;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_movies_list, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous listener below captures this exact entry.
        final Movies_Info info = contactList.get(position);
        holder.newstitle.setText(info.name);
        holder.featured_singername.setText(info.date);
        ImageHelper.LoadNewsImage(context, info.prodImg, holder.cover_seeall);
        holder.columnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalFunctions.isOnline((HomeActivity) context)) {
                    // The id is passed as it is, including when it is null.
                    FragHelper.Frag_SingleMovie((HomeActivity) context, info.id, info.name, info.prodImg, info.date);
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
