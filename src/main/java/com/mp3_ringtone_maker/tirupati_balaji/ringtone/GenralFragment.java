/*
 * Builds one pager page as a RecyclerView of songs: the position given through setPosition picks a
 * category, SongDao reads that category's songs, and a SongAdapter tied to the host activity shows
 * them.
 */
package com.mp3_ringtone_maker.tirupati_balaji.ringtone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.SongAdapter;
import unnamed.SongDao;

/**
 * One tab page: the songs of one category. Page position 0 shows category "1".
 */
public class GenralFragment extends Fragment {
    private int position;

    public void setPosition(int position) {
        // Must be called before the view is created; otherwise position stays 0 and the page shows
        // category "1".
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_genral, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Categories are 1-based strings, so page position 2 reads category "3".
        String category = String.valueOf(position + 1);
        // The cast requires the host to be a MainActivity or a subclass of it.
        recyclerView.setAdapter(new SongAdapter((MainActivity) getActivity(), new SongDao(getActivity()).getSongsByCategory(category)));
        return recyclerView;
    }
}
