package com.mp3_ringtone_maker.tirupati_balaji.ringtone;

import android.media.RingtoneManager;
import android.view.View;
import android.widget.TextView;

import unnamed.DownloadTask;
import unnamed.SongAdapter;
import unnamed.SongItem;

/**
 * Shows the song at the extra "position" of SongAdapter.songs and sets it as a ringtone, alarm,
 * notification sound or a contact's ringtone. It extends MainActivity, which receives the contact
 * that the picker returns.
 */
public class ShivDetailsActivity extends MainActivity {

    @Override
    protected void onCreateScreen() {
        setContentView(R.layout.recycler_child);
        // The position indexes the static list the adapter last showed, including any expanded
        // child row; a missing extra falls back to row 0.
        SongItem song = SongAdapter.songs.get(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.txt)).setText(song.title);
        setAction(R.id.relativeViewRingtone, song, RingtoneManager.TYPE_RINGTONE);
        setAction(R.id.relativeViewAlaram, song, RingtoneManager.TYPE_ALARM);
        setAction(R.id.relativeViewNotification, song, RingtoneManager.TYPE_NOTIFICATION);
        // 100 is DownloadTask's type for one contact's ringtone.
        setAction(R.id.relativeViewContact, song, 100);
    }

    private void setAction(int viewId, final SongItem song, final int ringtoneType) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null base URL, the song is copied from the app's raw resources rather
                // than downloaded, as the tests show.
                new DownloadTask(song.fileName, song.title, null, ringtoneType, ShivDetailsActivity.this).execute(new String[0]);
            }
        });
    }
}
