/*
 * Lists the playlist tracks stored in the local database, read once each time the view is created.
 * init opens a DatabaseHelper and finds the list and empty-state views; reclrSetup then fills
 * reclist from the cursor and closes both cursor and helper. An empty table reveals notrackview.
 */
package maan.babbu.com.babbumaan.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.adapters.Adapter_RecentPlaylist;
import maan.babbu.com.babbumaan.database.DatabaseHelper;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.models.Playlist_Info;

public class Frag_RecentPlaylist extends Fragment {
    View getview;
    RecyclerView recyclerview;
    LinearLayoutManager llm;
    Adapter_RecentPlaylist adapter;
    List<Playlist_Info> reclist;
    RelativeLayout notrackview;
    DatabaseHelper databaseHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_recentplaylist, container, false);
        getview = view;
        init();
        callFunc();
        return view;
    }

    /**
     * Must run before reclrSetup, which uses the helper and the views found here.
     */
    void init() {
        databaseHelper = new DatabaseHelper(getActivity());
        recyclerview = (RecyclerView) getview.findViewById(R.id.recyclerview);
        notrackview = (RelativeLayout) getview.findViewById(R.id.notrackview);


    }

    void callFunc() {
        onClicks();
        reclrSetup();
    }


    public void reclrSetup() {
        recyclerview.setHasFixedSize(true);
        llm = new GridLayoutManager(getActivity(), GlobalsVariables.RECYCLER_LISTVIEW);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        // Reverse layout puts item 0 at the bottom end, with later cursor rows above it.
        llm.setReverseLayout(true);
        reclist = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        // The adapter also receives this fragment.
        adapter = new Adapter_RecentPlaylist(getActivity(), reclist, Frag_RecentPlaylist.this);
        recyclerview.setAdapter(adapter);

        Cursor cursor = databaseHelper.getAllTracks();
        // With no stored tracks the empty-state view is shown; nothing here hides it again.
        if (cursor.getCount() == 0) {
            notrackview.setVisibility(View.VISIBLE);
        }
        while (cursor.moveToNext()) {
            Playlist_Info modelclass = new Playlist_Info();
            // Columns are read by position from 1 to 6 and column 0 is not read, so the query's
            // column order must match these indexes.
            modelclass.id = cursor.getString(1);
            modelclass.name = cursor.getString(2);
            modelclass.cover = cursor.getString(3);
            modelclass.file = cursor.getString(4);
            modelclass.shareurl = cursor.getString(5);
            modelclass.date = cursor.getString(6);
            reclist.add(modelclass);
            adapter.notifyDataSetChanged();
        }
        // Both are closed once every row is copied, so the rows live on only in reclist.
        cursor.close();
        databaseHelper.close();
    }

    /**
     * Shows the secondary loader only when attached to an activity.
     */
    void insideProgress_Show() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Show();
        }
    }

    void insideProgress_Hide() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).secondary_loader_Hide();
        }
    }

    void onClicks() {
        TextView tv_titletext = (TextView) getview.findViewById(R.id.toolbartitle);
        ImageView ivback = (ImageView) getview.findViewById(R.id.caticon);
        ivback.setImageResource(R.mipmap.ic_playlist);
        (getview.findViewById(R.id.iconBtn)).setOnClickListener(new View.OnClickListener() {
            // Goes back through the activity's back handling.
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onBackPressed();
            }
        });
    }

}
