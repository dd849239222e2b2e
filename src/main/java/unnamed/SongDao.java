/*
 * Reads and writes the "songs" SQLite table through SongsDbHelper: addSong inserts one record,
 * insertDefaultSongs seeds sixteen, and the two category queries return either display names or
 * header rows for SongAdapter. Every method that opens a database handle closes it before
 * returning normally. The order of the columns array fixes the cursor indexes both readers use.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SongDao {

    /**
     * Order matters: in every cursor below, index 1 is name and index 4 is showName.
     */
    String[] columns = {"id", "name", "category", "favourite", "showName"};

    SongsDbHelper dbHelper;
    Context context;

    public SongDao(Context context) {
        this.context = context;
        this.dbHelper = new SongsDbHelper(this.context);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert; no id value is supplied.
     */
    public long addSong(SongRecord s) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", s.getName());
        values.put("category", s.getCategory());
        values.put("favourite", s.getFavourite());
        values.put("showName", s.getShowName());

        long newRowId = db.insert("songs", null, values);

        // Closing here means each call reopens the database, so seeding opens and closes it
        // sixteen times.
        db.close();
        return newRowId;
    }

    String readShowName(Cursor cursor) {
        return cursor.getString(4);
    }

    /**
     * Returns the showName of every row whose category equals the argument, in whatever order
     * SQLite yields, since no sort is given; an unmatched category gives an empty list.
     */
    public ArrayList<String> getShowNamesByCategory(String category) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "category= ?";
        String[] selectionArgs = {category};
        Cursor cursor = db.query(
                "songs",   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> listItems = new ArrayList<String>();

        // moveToFirst is false for an empty result, which skips the loop and falls through to the
        // cleanup below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String song = this.readShowName(cursor);
                listItems.add(song);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            return listItems;
        }
        if (cursor != null) cursor.close();
        db.close();
        return listItems;
    }

    /**
     * Each call inserts all sixteen rows again, and nothing here checks for rows already present;
     * every record gets the same second and third arguments, "1" and "0".
     */
    public void insertDefaultSongs() {
        SongRecord songRecord;

        songRecord = new SongRecord("balaji_dhun", "1", "0", "Balaji Dhun");
        addSong(songRecord);
        songRecord = new SongRecord("balaji_mantra", "1", "0", "Balaji Mantra");
        addSong(songRecord);
        songRecord = new SongRecord("balaji_narayana", "1", "0", "Balaji Narayana");
        addSong(songRecord);
        songRecord = new SongRecord("govind_govind", "1", "0", "Govind Govind");
        addSong(songRecord);
        songRecord = new SongRecord("govinda", "1", "0", "Govinda");
        addSong(songRecord);
        songRecord = new SongRecord("govinda_sms", "1", "0", "Govinda Sms");
        addSong(songRecord);
        songRecord = new SongRecord("namo_venkatesa", "1", "0", "Namo Venkatesa");
        addSong(songRecord);
        songRecord = new SongRecord("om_venkatesvara", "1", "0", "Om Venkatesvara");
        addSong(songRecord);
        songRecord = new SongRecord("shrinivasa_govinda", "1", "0", "Shrinivasa Govinda");
        addSong(songRecord);
        songRecord = new SongRecord("suprabhatam", "1", "0", "Suprabhatam");
        addSong(songRecord);
        songRecord = new SongRecord("tirumala_vasaa", "1", "0", "Tirumala Vasaa");
        addSong(songRecord);
        songRecord = new SongRecord("tirumala_vasaa_instumental", "1", "0", "Tirumala Vasaa Instumental");
        addSong(songRecord);
        songRecord = new SongRecord("tirupati_balaji", "1", "0", "Tirupati Balaji");
        addSong(songRecord);
        songRecord = new SongRecord("tirupati_girivasa", "1", "0", "Tirupati Girivasa");
        addSong(songRecord);
        songRecord = new SongRecord("vettaikaaran", "1", "0", "Vettaikaaran");
        addSong(songRecord);
        songRecord = new SongRecord("violin_song", "1", "0", "Violin Song");
        addSong(songRecord);


    }

    /**
     * Turns each matching row into a header carrying one child in its children list, both with the
     * show name and the file name; an empty list comes back when nothing matches.
     */
    public ArrayList<SongItem> getSongsByCategory(String category) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "category= ?";
        String[] selectionArgs = {category};
        Cursor cursor = db.query(
                "songs",   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );
        ArrayList<SongItem> items = new ArrayList<SongItem>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String showName = cursor.getString(4);
                String name = cursor.getString(1);
                // The stored name has no extension; ".mp3" is added here and removed again at the
                // last '.' to find the raw resource, e.g. "govinda" becomes "govinda.mp3" and
                // back.
                String nameWithExtension = name + ".mp3";

                // header row (type 0) holding its collapsed child row (type 1)
                SongItem header = new SongItem(0, showName, nameWithExtension);
                // The child starts outside the list, and a non-null children list is what
                // SongAdapter reads as collapsed, so the header shows collapsed until tapped.
                header.children = new ArrayList<>();
                header.children.add(new SongItem(1, showName, nameWithExtension));
                items.add(header);

            } while (cursor.moveToNext());
            cursor.close();
            db.close();

            return items;
        }
        if (cursor != null) cursor.close();
        db.close();

        return items;
    }

}
