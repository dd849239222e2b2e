/*
 * Robolectric tests of the main screen: the tab bar, the one-time default songs, play and stop,
 * expanding and collapsing rows, and opening the detail screen. The helpers reach into the first
 * pager page's RecyclerView and idle the main looper after a tap, so that posted updates have run
 * before any row is checked. The tests read the static SongAdapter.songs and MainActivity.player,
 * which the adapter shares across screens. openSong is also used by the detail screen tests to get
 * a real start intent.
 */
package com.mp3_ringtone_maker.tirupati_balaji.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.SongAdapter;
import unnamed.SongDao;
import unnamed.SongItem;

/**
 * A screen 1200dp tall lets rows far down the list be laid out, because
 * findViewHolderForAdapterPosition returns null for a row that is not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {

    static RecyclerView songList(MainActivity activity) {
        // The main screen's first fragment is the first pager page, and its root view is the
        // RecyclerView itself.
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    static View row(RecyclerView list, int position, int viewId) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static void tap(RecyclerView list, int position, int viewId) {
        row(list, position, viewId).performClick();
        // Idling runs the work that the click posted, such as adapter updates, before the caller
        // looks at rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen, taps a song row open and taps its child row, which starts the detail screen. */
    static Intent openSong(int position) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = songList(activity);
        // Tapping a header expands it and inserts its child at position + 1; clicking that child
        // starts the detail screen.
        tap(list, position, R.id.relativeFull);
        list.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
        // Returns null if the clicks started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheTabAndTheSixteenSongsWrittenOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertEquals("Songs", ((TextView) strip.getChildAt(0)).getText().toString());
        RecyclerView list = songList(activity);
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("Balaji Dhun", ((TextView) row(list, 0, R.id.header_title)).getText().toString());

        // A second start on the same app must not add the default songs again, so the count stays
        // 16.
        assertEquals(16, songList(Robolectric.setupActivity(MainActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void playButtonPlaysStopsSwitchesAndResetsWhenTheSongEnds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (SongItem song : SongAdapter.songs) {
            // Maps each file name to its raw resource, for example balaji_dhun.mp3 to balaji_dhun,
            // and registers a 1000 ms, no-delay media info for its android.resource URI so that
            // ShadowMediaPlayer can prepare and play it.
            int resId = activity.getResources().getIdentifier(song.fileName.replace(".mp3", ""), "raw", activity.getPackageName());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + resId),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        RecyclerView list = songList(activity);

        tap(list, 0, R.id.btn_play);
        assertTrue(MainActivity.player.isPlaying());
        assertRow(list, 0, true);
        assertRow(list, 1, false);

        // Starting another row moves the playing state to it, and row 0 goes back to the play
        // icon.
        tap(list, 1, R.id.btn_play);
        assertRow(list, 0, false);
        assertRow(list, 1, true);

        // A second tap on the playing row stops it.
        tap(list, 1, R.id.btn_play);
        assertFalse(MainActivity.player.isPlaying());
        assertRow(list, 1, false);

        tap(list, 2, R.id.btn_play);
        assertRow(list, 2, true);
        // Waiting 1500 ms passes the 1000 ms song length, so completion fires and the row resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(MainActivity.player.isPlaying());
        assertRow(list, 2, false);

        tap(list, 3, R.id.btn_play);
        // Sends a permanent focus loss through the listener of the last audio focus request;
        // playback must stop and the row must reset.
        shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.player.isPlaying());
        assertRow(list, 3, false);
    }

    /**
     * A playing row shows the pause icon and the equalizer and hides the more button; a stopped
     * row shows the reverse.
     */
    private static void assertRow(RecyclerView list, int position, boolean playing) {
        ImageView playButton = (ImageView) row(list, position, R.id.btn_play);
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        assertEquals(playing ? View.VISIBLE : View.GONE, row(list, position, R.id.equalizer_view).getVisibility());
        assertEquals(playing ? View.GONE : View.VISIBLE, row(list, position, R.id.moreImg).getVisibility());
    }

    @Test
    public void tappingASongShowsItsChildAndCollapsesTheOneOpenBefore() {
        RecyclerView list = songList(Robolectric.setupActivity(MainActivity.class));
        // Expanding row 0 inserts its child at index 1, giving 17 rows.
        tap(list, 0, R.id.relativeFull);
        assertEquals(17, SongAdapter.songs.size());
        assertEquals(1, SongAdapter.songs.get(1).type);
        // Row 2 is now the second song, moved down by the open child. Tapping it collapses the
        // first song's child and opens the second song's child, which keeps the header's title.
        tap(list, 2, R.id.relativeFull);
        assertEquals(17, SongAdapter.songs.size());
        assertEquals(0, SongAdapter.songs.get(1).type);
        assertEquals("Balaji Mantra", SongAdapter.songs.get(2).title);
        assertEquals(1, SongAdapter.songs.get(2).type);

        // Tapping the open header collapses it again, back to 16 rows.
        tap(list, 1, R.id.relativeFull);
        assertEquals(16, SongAdapter.songs.size());

        // A list may start with a header's child shown: collapsing it, then expanding another.
        List<SongItem> songs = new SongDao(list.getContext()).getSongsByCategory("1");
        // Shows the first header's child in the list while the header's children stay null,
        // matching a header that is already open.
        songs.add(1, songs.get(0).children.get(0));
        songs.get(0).children = null;
        list.setAdapter(new SongAdapter((MainActivity) list.getContext(), songs));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 0 collapses the child that was shown; the second song then sits at row 1,
        // and tapping it puts its child at index 2.
        tap(list, 0, R.id.relativeFull);
        tap(list, 1, R.id.relativeFull);
        assertEquals("Balaji Mantra", songs.get(2).title);
        assertEquals(1, songs.get(2).type);
    }

    @Test
    public void childRowShowsTheSongAndATapOpensTheDetailScreenAndFinishesTheList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = songList(activity);
        // Row 2 is the third song; tapping a header starts nothing, and its child appears at row 3
        // with the same title.
        tap(list, 2, R.id.relativeFull);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Balaji Narayana", ((TextView) row(list, 3, R.id.txt)).getText().toString());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShivDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is the child's index in SongAdapter.songs, which is where the detail screen
        // reads the song.
        assertEquals(3, intent.getIntExtra("position", -1));
        assertTrue(activity.isFinishing());
    }
}
