/*
 * Fetches one audio file into an app-named folder on external storage, records it in MediaStore,
 * and then either makes it a ringtone, alarm or notification default or opens a contact picker for
 * it. As an AsyncTask, onPreExecute shows the shared progress dialog, doInBackground runs
 * downloadFile off the main thread, and onPostExecute passes its "Success" or "fail" string to
 * handleResult, which closes the dialog. The file comes over HTTP when baseUrl is set and from the
 * app's raw resources otherwise. downloadFile sets outputFile and handleResult reads it, so they
 * must run in that order.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.mp3_ringtone_maker.tirupati_balaji.ringtone.MainActivity;
import com.mp3_ringtone_maker.tirupati_balaji.ringtone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownloadTask extends AsyncTask {

    Context context;
    String fileName, baseUrl;
    File outputFile;
    String title;
    /**
     * A RingtoneManager TYPE_* value, applied as that type's default, or 100, which opens a
     * contact picker instead.
     */
    int ringtoneType;

    public DownloadTask(String fileName, String title, String baseUrl, int ringtoneType, Context context) {
        this.fileName = fileName;
        this.title = title;
        this.baseUrl = baseUrl;
        this.ringtoneType = ringtoneType;
        this.context = context;
    }


    protected void onProgress(String... values) {
    }


    protected String downloadFile(String... strings) {
        try {
            InputStream inputStream;
            File loc = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
            loc.mkdir();
            outputFile = new File(loc, fileName);
            // A file from an earlier run counts as done, so each tone is fetched or copied only
            // once per storage folder.
            if (outputFile.exists()) {
                return "Success";
            }
            if (baseUrl != null) {
                // fileName is appended to baseUrl unchanged, so baseUrl must end with a separator;
                // only spaces are escaped, e.g. "my tone.mp3" becomes "my%20tone.mp3".
                URL url = new URL((baseUrl + fileName).replace(" ", "%20"));
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();

                // Opened only after connect() succeeds; if getInputStream then throws, as it does
                // for an HTTP error status, the catch below deletes this new empty file.
                FileOutputStream fos = new FileOutputStream(outputFile);
                inputStream = c.getInputStream();

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                inputStream.close();
                c.disconnect();
                return "Success";
            } else {
                AssetFileDescriptor fileDescriptor = null;
                try {
                    // The extension is dropped to name the raw resource, e.g. "balaji_dhun.mp3"
                    // opens raw/balaji_dhun in this package; fileName must contain a '.' for this
                    // substring to be valid.
                    fileDescriptor = context.getContentResolver().openAssetFileDescriptor(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + fileName.substring(0, fileName.lastIndexOf('.'))), "r");
                } catch (FileNotFoundException e) {
                    // No output file exists yet on this path, so nothing needs deleting.
                    return "fail";
                }

                byte[] buffer = new byte[1024];

                inputStream = fileDescriptor.createInputStream();
                FileOutputStream fos = new FileOutputStream(outputFile);

                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }

                fos.close();
                inputStream.close();
                return "Success";
            }
        } catch (IOException e) {
            //Read exception if something went wrong
            Log.d("Error....", e.toString());
            // The file was created by this call; a part of it must not be reused as a whole song.
            outputFile.delete();
        }

        return "fail";
    }

    protected void handleResult(String result) {
        ProgressDialogHelper.dismissProgress();
        if (result.equals("Success")) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, title);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            contentValues.put(MediaStore.MediaColumns.SIZE, outputFile.length());
            contentValues.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

            // Each standard type sets its own MediaStore flag and shows a toast of the title
            // followed by that type's message; any other value, 100 included, is flagged as a
            // ringtone without a toast.
            switch (ringtoneType) {
                case RingtoneManager.TYPE_RINGTONE:
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    Toast.makeText(context, title + context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();


                    break;
                case RingtoneManager.TYPE_ALARM:
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                    Toast.makeText(context, title + context.getString(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();


                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    Toast.makeText(context, title + context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();

                    break;
                default:

                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    break;
            }
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputFile.getAbsolutePath());
            // Looking up by path means a second run for the same file updates and reuses its
            // MediaStore row instead of inserting another one.
            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{outputFile.getAbsolutePath()}, null);
            Uri resUri;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                try {
                    contentResolver.update(uri, contentValues, MediaStore.MediaColumns.DATA + "=?", new String[]{outputFile.getAbsolutePath()});
                } catch (Exception ex) {
                }
                resUri = ContentUris.withAppendedId(uri, id);
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                resUri = contentResolver.insert(uri, contentValues);
            }
            if (resUri != null) {
                // 100 marks a ringtone for a single contact
                if (ringtoneType == 100) {
                    try {
                        // Stored in a static field before the picker opens, because the chosen
                        // contact arrives later in a separate activity-result callback.
                        AppConstants.selectedRingtoneUri = resUri.toString();
                        // The picker is started from the hosting MainActivity with request code 1,
                        // so context must be that activity.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        ((MainActivity) context).startActivityForResult(intent, 1);
                    } catch (Throwable e) {
                    }
                } else {
                    // ringtoneType doubles as RingtoneManager's type argument, making the tone the
                    // system default for that type.
                    RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, resUri);
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.dwld_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // AsyncTask's raw Object[] parameters are copied into a String[]; each must be a String,
        // or copyOf throws ArrayStoreException.
        return downloadFile(Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        ProgressDialogHelper.showProgress(context);
    }


    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgress((String[]) values);
    }


}
