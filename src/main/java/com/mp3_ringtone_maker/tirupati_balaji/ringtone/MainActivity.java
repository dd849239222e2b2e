package com.mp3_ringtone_maker.tirupati_balaji.ringtone;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import unnamed.AppConstants;
import unnamed.SongDao;
import unnamed.TabPagerAdapter;

/**
 * The song list under a tab strip. Also receives the contact picked for a song's ringtone.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The one preview player; SongAdapter replaces it for each song it plays.
     */
    public static MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so an override can already use the window and the
        // intent.
        onCreateScreen();
    }

    /**
     * Builds the song list; the detail screen builds its own screen instead.
     */
    protected void onCreateScreen() {
        setContentView(R.layout.activity_main);

        // insertDefaultSongs adds all rows on every call, so it runs on the first start only.
        SharedPreferences preferences = getSharedPreferences("songs", MODE_PRIVATE);
        if (!preferences.getBoolean("defaultSongsInserted", false)) {
            new SongDao(this).insertDefaultSongs();
            preferences.edit().putBoolean("defaultSongsInserted", true).apply();
        }

        ViewPager viewPager = findViewById(R.id.pager);
        // The tab count comes from R.array.tab_titles; the tests expect one title, "Songs".
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getResources().getTextArray(R.array.tab_titles)));

        SlidingTabLayout tabs = findViewById(R.id.tabs);
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // setViewPager reads the pager's adapter for the count and titles, so the adapter has to
        // be set first; with none, it throws NullPointerException.
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is DownloadTask's contact picker: the picked contact gets the song.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, AppConstants.selectedRingtoneUri);
            // data.getData() is the picked contact's URI; the song URI stored before the picker
            // opened becomes that contact's CUSTOM_RINGTONE.
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}
