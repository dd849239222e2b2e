package unnamed;

import java.util.List;

/**
 * One row of the song list: a header (type 0) or its child (type 1).
 */
public class SongItem {
    public int type;
    public String title;
    /**
     * This is the file name with ".mp3"; its raw resource has the same name without the extension.
     */
    public String fileName;
    /**
     * Child rows of a collapsed header; null while they are shown in the list.
     */
    public List<SongItem> children;

    public SongItem(int type, String title, String fileName) {
        this.type = type;
        this.title = title;
        this.fileName = fileName;
    }
}
