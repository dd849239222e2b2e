/*
 * Robolectric tests of SongDao on the app's database. The default songs must read back in order as
 * 16 collapsed headers, each holding a single child with the same file. Songs added under one
 * category must read back under that category only, and an unknown category must give empty lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongDaoTest {

    private final SongDao dao = new SongDao(RuntimeEnvironment.getApplication());

    @Test
    public void defaultSongsAreReadBackInOrderAsCollapsedHeaders() {
        dao.insertDefaultSongs();
        List<SongItem> songs = dao.getSongsByCategory("1");

        assertEquals(16, songs.size());
        SongItem first = songs.get(0);
        assertEquals(0, first.type);
        assertEquals("Balaji Dhun", first.title);
        assertEquals("balaji_dhun.mp3", first.fileName);
        assertEquals(1, first.children.size());
        assertEquals(1, first.children.get(0).type);
        assertEquals("balaji_dhun.mp3", first.children.get(0).fileName);
        assertEquals("Violin Song", songs.get(15).title);
        // Show names come back in insertion order, so index 1 is the second default song.
        assertEquals("Balaji Mantra", dao.getShowNamesByCategory("1").get(1));
    }

    @Test
    public void songsAreReadByTheirOwnCategoryOnly() {
        // The test expects addSong to return a value above zero for a stored row.
        assertTrue(dao.addSong(new SongRecord("om", "2", "1", "Om")) > 0);
        dao.addSong(new SongRecord("govinda", "1", "0", "Govinda"));

        assertEquals(Arrays.asList("Om"), dao.getShowNamesByCategory("2"));
        // The stored name "om" reads back as file name "om.mp3".
        assertEquals("om.mp3", dao.getSongsByCategory("2").get(0).fileName);
        // A category with no rows gives empty lists, not null.
        assertTrue(dao.getSongsByCategory("3").isEmpty());
        assertTrue(dao.getShowNamesByCategory("3").isEmpty());
    }
}
