/*
 * Shows songs in a RecyclerView as header rows (type 0) and child rows (type 1), all taken from
 * one static list. Tapping a header collapses it by moving the child rows that follow it into its
 * children list; otherwise it first collapses every other expanded header and then inserts its own
 * children after it. The play button plays the song's raw resource through the shared
 * MainActivity.player and records its file name in currentSongId; each rebind uses both to give
 * the playing row the equalizer and pause icon. Tapping a child opens ShivDetailsActivity,
 * finishes MainActivity and shows a loaded interstitial; a new ad loads after each dismissal.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mp3_ringtone_maker.tirupati_balaji.ringtone.MainActivity;
import com.mp3_ringtone_maker.tirupati_balaji.ringtone.R;
import com.mp3_ringtone_maker.tirupati_balaji.ringtone.ShivDetailsActivity;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by list position and sized once from the initial list; expanded[i] is true while the
     * header at position i has its children inserted after it, and the array keeps its first size
     * as rows come and go.
     */
    boolean[] expanded, selected;
    /**
     * Static, so every adapter and any other class share one list; each constructor call replaces
     * it.
     */
    public static List<SongItem> songs;
    Context context;
    /**
     * File name of the song started from a header, or null once a tap or a loss of audio focus
     * stops it.
     */
    public static String currentSongId;
    AudioManager audioManager;
    SongDao database;
    MainActivity activity;
    private InterstitialAd interstitialAd;
    private int adIndex = 0;

    public SongAdapter(MainActivity context, List<SongItem> songs) {
        this.context = context;
        this.songs = songs;
        expanded = new boolean[songs.size()]; // default all false
        selected = new boolean[songs.size()]; //default all false
        database = new SongDao(this.context);
        this.activity = context;

        // The first ad load starts when the adapter is built, so one may be ready by the first
        // child tap.
        initInterstitialAd(context);
        loadInterstitialAd();
    }


    private void initInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(activity, context.getResources().getString(R.string.fbintertital3));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad once one is closed, so a later child tap can show another.
                loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadInterstitialAd() {
        // Skips the request while an ad is already loaded.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void showInterstitialAd() {
        // Does nothing when no ad has loaded yet.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type is its view type, so onCreateViewHolder and onBindViewHolder switch on
        // the same 0 and 1 values.
        return songs.get(position).type;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SongItem item = songs.get(position);

        switch (item.type) {

            case 0: {
                final HeaderViewHolder header = (HeaderViewHolder) holder;
                header.song = item;
                header.title.setText(item.title);
                // The idle look is applied first because a recycled holder may still show another
                // row's playing state.
                header.equalizer.stopBars();
                header.equalizer.setVisibility(View.GONE);
                header.playButton.setImageResource(R.drawable.ic_play);
                header.moreButton.setVisibility(View.VISIBLE);

                // A row looks as if it is playing only when the shared player is playing and its
                // file name matches currentSongId.
                if (MainActivity.player.isPlaying() && currentSongId.equals(item.fileName)) {
                    header.equalizer.animateBars();
                    header.equalizer.setVisibility(View.VISIBLE);
                    header.playButton.setImageResource(R.drawable.ic_pause);
                    header.moreButton.setVisibility(View.GONE);
                }

                header.fullLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.children == null) { // need to collapse
                            // create children list
                            item.children = new ArrayList<>();

                            // find the children of this song
                            int pos = songs.indexOf(header.song);
                            int count = 0; // child count
                            // Each removal shifts the next row to pos + 1, so the loop rereads
                            // that index until it meets a header or the list end; e.g. a header at
                            // 2 with one child at 3 removes index 3 once, so the range (3, 1) is
                            // removed.
                            while (songs.size() > pos + 1 && songs.get(pos + 1).type == 1) {
                                item.children.add(songs.remove(pos + 1));
                                count++;
                            }
                            notifyItemRangeRemoved(pos + 1, count); // remove subset from adapter

                            // set expanded state
                            expanded[pos] = false;

                        } else { // need to expand
                            // close all expanded before expanding new
                            for (int i = 0; i < expanded.length && i < songs.size(); i++) {
                                SongItem song = songs.get(i);
                                if (expanded[i]) { // need to collapse
                                    // create children list
                                    song.children = new ArrayList<>();

                                    // find the children of this song
                                    int pos = i;
                                    int count = 0; // child count
                                    while (songs.size() > pos + 1 && songs.get(pos + 1).type == 1) {
                                        song.children.add(songs.remove(pos + 1));
                                        count++;
                                    }
                                    notifyItemRangeRemoved(pos + 1, count); // remove subset from adapter
                                    // set expanded state
                                    expanded[i] = false;
                                }
                            }

                            // expand selected
                            int pos = songs.indexOf(header.song);
                            // pos is looked up again after the collapse loop because earlier
                            // collapses shift rows up: if header A at 0 was expanded with a child
                            // at 1 and header B at 2 was tapped, B is now at 1 and its children go
                            // in from 2.
                            Iterator<SongItem> iterator = item.children.iterator();
                            int insertPosition = pos + 1;
                            while (iterator.hasNext()) {
                                SongItem child = iterator.next();
                                songs.add(insertPosition, child);
                                insertPosition++;
                            }
                            // insertPosition - pos - 1 is the number inserted. For example, pos 2
                            // with one child ends with insertPosition 4, giving the range (3, 1).
                            notifyItemRangeInserted(pos + 1, insertPosition - pos - 1); // add subset to adapter
                            item.children = null; // children are now shown in the list
                            // set expanded state
                            expanded[pos] = true;
                        }
                    }
                });

                header.playButton.setOnClickListener(new View.OnClickListener() {

                    private boolean requestAudioFocus() {
                        int result = audioManager.requestAudioFocus(new AudioFocusListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        // A tap on the row that is playing stops it; a tap on any other header
                        // switches playback to that song.
                        if (MainActivity.player.isPlaying() && currentSongId.equals(item.fileName)) {
                            currentSongId = null;
                            MainActivity.player.stop();
                            header.equalizer.stopBars();
                            header.equalizer.setVisibility(View.GONE);
                            header.playButton.setVisibility(View.VISIBLE);
                            header.moreButton.setVisibility(View.VISIBLE);
                            ((ImageView) view).setImageResource(R.drawable.ic_play);
                            // Rebinding every row lets onBindViewHolder bring each row's look in
                            // line with the new state.
                            notifyDataSetChanged();
                        } else {

                            currentSongId = item.fileName;
                            // Fetched here because requestAudioFocus below reads this field.
                            audioManager = (AudioManager) SongAdapter.this.context.getSystemService(Context.AUDIO_SERVICE);

                            // The previous player is stopped and released before a new one
                            // replaces it, so songs don't overlap.
                            if (MainActivity.player != null) {
                                MainActivity.player.stop();
                                MainActivity.player.reset();
                                MainActivity.player.release();
                            }

                            // The raw resource is found by the file name without its extension,
                            // e.g. "govinda.mp3" looks up raw "govinda" through getIdentifier at
                            // run time.
                            MainActivity.player = MediaPlayer.create(context, context.getResources().getIdentifier(currentSongId.substring(0, currentSongId.lastIndexOf('.')), "raw", context.getPackageName()));

                            // Must run after the new player is assigned, since the
                            // AudioFocusListener built inside captures MainActivity.player when it
                            // is created.
                            requestAudioFocus();

                            MainActivity.player.start();

                            notifyDataSetChanged();

                            // On completion the player is no longer playing, so the rebind returns
                            // the row to its play icon.
                            MainActivity.player.setOnCompletionListener(new CompletionListener());
                        }

                    }

                    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
                        // The player started with this request; a later tap replaces it.
                        final MediaPlayer player = MainActivity.player;

                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            // A loss stops this request's song if it still plays. Every row is then
                            // rebound, as this holder may show another song by now.
                            if (focusChange < 0 && player == MainActivity.player && player.isPlaying()) {
                                currentSongId = null;
                                player.stop();
                            }
                            // These views are reset on every focus change, gains included.
                            header.equalizer.stopBars();
                            header.equalizer.setVisibility(View.GONE);
                            header.moreButton.setVisibility(View.VISIBLE);
                            notifyDataSetChanged();
                        }
                    }

                    class CompletionListener implements MediaPlayer.OnCompletionListener {

                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            break;

            // A child row shows its song. A tap on it opens ShivDetailsActivity with that row's
            // adapter position and finishes this activity.
            case 1: {
                ((ChildViewHolder) holder).textView.setText(item.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, ShivDetailsActivity.class);
                        // getAdapterPosition counts header rows too, so a child under a header at
                        // 2 sends 3.
                        intent.putExtra("position", holder.getAdapterPosition());
                        activity.startActivity(intent);
                        activity.finish();
                        showInterstitialAd();
                    }
                });
            }
            break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = null;

        // Only types 0 and 1 are inflated; passing false leaves attaching the view to
        // RecyclerView.
        switch (viewType) {
            case 0:
                inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView = inflater.inflate(R.layout.recycle_header, parent, false);
                holder = new HeaderViewHolder(itemView);
                break;

            case 1:
                inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View itemView1 = inflater.inflate(R.layout.recycler_child, parent, false);
                holder = new ChildViewHolder(itemView1);
                break;
        }
        return holder;
    }

    /**
     * Holds one header row's views and the SongItem last bound to it, which the click handler uses
     * to find the header's current position.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout fullLayout;
        public ImageView playButton, moreButton;
        public SongItem song;
        EqualizerView equalizer;

        public HeaderViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.header_title);
            fullLayout = v.findViewById(R.id.relativeFull);
            playButton = v.findViewById(R.id.btn_play);
            equalizer = v.findViewById(R.id.equalizer_view);
            moreButton = v.findViewById(R.id.moreImg);
        }
    }

    /**
     * Holds the views of one recycler_child row; onBindViewHolder fills textView and sets the
     * click on itemView.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout alarmLayout, ringtoneLayout, notificationLayout, contactLayout;
        public TextView textView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt);
            notificationLayout = itemView.findViewById(R.id.relativeViewNotification);
            alarmLayout = itemView.findViewById(R.id.relativeViewAlaram);
            ringtoneLayout = itemView.findViewById(R.id.relativeViewRingtone);
            contactLayout = itemView.findViewById(R.id.relativeViewContact);
        }
    }
}
