/*
 * Robolectric tests of the detail screen and of DownloadTask: the song is saved under the external
 * Ringtones folder, entered into MediaStore, made the default sound of its type or handed to a
 * picked contact, and failures are reported. Each detail screen is opened with the intent that the
 * song list really starts. AsyncTask work runs inline, and idling the main looper delivers its
 * result. The tests check the resolver's recorded inserts and updates, the defaults in
 * RingtoneManager, the latest toast and the progress dialog.
 */
package com.mp3_ringtone_maker.tirupati_balaji.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class ShivDetailsActivityTest {

    @Before
    public void runDownloadsInLine() {
        // Runs each AsyncTask's background work on the calling thread; the result is still posted,
        // so the tests idle the main looper after each start.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the detail screen of the third song ("Balaji Narayana") as the song list does. */
    private static ShivDetailsActivity openDetails() {
        // The intent carries position 3, and SongAdapter.songs still holds the list that openSong
        // expanded, so index 3 is the child of "Balaji Narayana".
        return Robolectric.buildActivity(ShivDetailsActivity.class, MainActivityTest.openSong(2)).setup().get();
    }

    private static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File savedSong(String fileName) {
        // The folder where the tests expect DownloadTask to save a song under its file name.
        return new File(Environment.getExternalStorageDirectory(), "Ringtones/" + fileName);
    }

    private static ShadowContentResolver resolver(Activity activity) {
        return shadowOf(activity.getContentResolver());
    }

    @Test
    public void showsTheSongWithItsFourActions() {
        ShivDetailsActivity details = openDetails();
        assertEquals("Balaji Narayana", ((TextView) details.findViewById(R.id.txt)).getText().toString());
        assertTrue(details.findViewById(R.id.relativeViewRingtone).hasOnClickListeners());
        assertTrue(details.findViewById(R.id.relativeViewAlaram).hasOnClickListeners());
        assertTrue(details.findViewById(R.id.relativeViewNotification).hasOnClickListeners());
        assertTrue(details.findViewById(R.id.relativeViewContact).hasOnClickListeners());
    }

    @Test
    public void ringtoneCopiesTheSongRegistersItAndMakesItTheDefault() throws Exception {
        ShivDetailsActivity details = openDetails();
        tap(details, R.id.relativeViewRingtone);

        // With a null base URL, the song is copied byte for byte from the raw resource of the same
        // name.
        File saved = savedSong("balaji_narayana.mp3");
        try (InputStream raw = details.getResources().openRawResource(R.raw.balaji_narayana)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = resolver(details).getInsertStatements();
        assertEquals(1, inserts.size());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        Uri registered = RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone is the inserted table URI plus the new row's id; removing the
        // trailing /id must give the insert URI back.
        assertEquals(inserts.get(0).getUri(), Uri.parse(registered.toString().replaceAll("/\\d+$", "")));
        assertEquals("Balaji Narayana is set as ringtone", ShadowToast.getTextOfLatestToast());
        // The dialog shown during the work must be closed once the task ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alarmAndNotificationFlagTheSongAndSetTheirOwnDefault() {
        ShivDetailsActivity details = openDetails();
        tap(details, R.id.relativeViewAlaram);
        assertTrue(resolver(details).getInsertStatements().get(0).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals("Balaji Narayana is set as alarm", ShadowToast.getTextOfLatestToast());

        tap(details, R.id.relativeViewNotification);
        // The second action makes its own insert, at index 1, and flags it as a notification
        // sound.
        assertTrue(resolver(details).getInsertStatements().get(1).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertEquals("Balaji Narayana is set as notification sound", ShadowToast.getTextOfLatestToast());

        // Both defaults point into the same table and differ only in the row id, so the test
        // removes the trailing digits before comparing them.
        assertEquals(RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_ALARM).toString().replaceAll("\\d+$", ""),
                RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_NOTIFICATION).toString().replaceAll("\\d+$", ""));
        // Setting the alarm and notification sounds leaves the default ringtone unset.
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aSongAlreadyInMediaStoreIsUpdatedAndItsRowBecomesTheDefault() {
        ShivDetailsActivity details = openDetails();
        RoboCursor existing = new RoboCursor();
        existing.setColumnNames(Arrays.asList(MediaStore.MediaColumns._ID));
        // A cursor that returns row id 7 makes the lookup find the song already in MediaStore, so
        // the task updates that row and uses it as the default instead of inserting a new one.
        existing.setResults(new Object[][]{{7L}});
        resolver(details).setCursor(existing);
        tap(details, R.id.relativeViewRingtone);

        assertEquals(0, resolver(details).getInsertStatements().size());
        assertEquals(1, resolver(details).getUpdateStatements().size());
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(details, RingtoneManager.TYPE_RINGTONE).toString().endsWith("/7"));
    }

    @Test
    public void aFileAlreadySavedIsReusedAsItIs() throws Exception {
        ShivDetailsActivity details = openDetails();
        File saved = savedSong("balaji_narayana.mp3");
        saved.getParentFile().mkdirs();
        // A file of three bytes stands where the song would be saved; the task must leave it as it
        // is and still succeed.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        tap(details, R.id.relativeViewRingtone);

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        assertEquals("Balaji Narayana is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withABaseUrlTheSongIsDownloadedAndAFailedTryLeavesNoFile() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back later from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/songs/", exchange -> {
            byte[] body = ("song at " + exchange.getRequestURI().getPath()).getBytes();
            // The first request gets a 503 and every later one gets a 200, so one failed try and
            // one good try are seen in order.
            exchange.sendResponseHeaders(requests.incrementAndGet() == 1 ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ShivDetailsActivity details = openDetails();
            String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/songs/";
            new DownloadTask("new song.mp3", "New Song", baseUrl, RingtoneManager.TYPE_RINGTONE, details).execute();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("The song could not be saved", ShadowToast.getTextOfLatestToast());
            // The failed try must leave no partial file behind.
            assertFalse(savedSong("new song.mp3").exists());

            new DownloadTask("new song.mp3", "New Song", baseUrl, RingtoneManager.TYPE_RINGTONE, details).execute();
            shadowOf(Looper.getMainLooper()).idle();
            // getPath decodes the request path, so the space in the file name reads back as a
            // space; the body shows that the URL was the base URL followed by the file name.
            assertEquals("song at /songs/new song.mp3", new String(Files.readAllBytes(savedSong("new song.mp3").toPath())));
            assertEquals("New Song is set as ringtone", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadOrAMissingSongIsReported() throws Exception {
        int freePort;
        // Opening and closing a socket gives a port with no listener, so the download's connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        ShivDetailsActivity details = openDetails();
        new DownloadTask("lost.mp3", "Lost", "http://127.0.0.1:" + freePort + "/", RingtoneManager.TYPE_RINGTONE, details).execute(new String[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The song could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed download must not add anything to MediaStore.
        assertEquals(0, resolver(details).getInsertStatements().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no base URL and no raw resource of that name, the copy fails and gives the same
        // toast.
        new DownloadTask("no such song.mp3", "No Such Song", null, RingtoneManager.TYPE_RINGTONE, details).execute(new String[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The song could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactOpensThePickerAndThePickedContactGetsTheSong() {
        ShivDetailsActivity details = openDetails();
        tap(details, R.id.relativeViewContact);

        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The song is registered before the picker opens, and its row URI is kept in
        // AppConstants.selectedRingtoneUri for the reply.
        assertEquals(resolver(details).getInsertStatements().get(0).getUri().toString(),
                AppConstants.selectedRingtoneUri.replaceAll("/\\d+$", ""));

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5");
        // receiveResult answers with the request code the picker was started with, so
        // onActivityResult, inherited from MainActivity, sets that contact's custom ringtone.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = resolver(details).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(AppConstants.selectedRingtoneUri, update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
