/*
 * Holds the four text values exactly as the constructor gets them and returns them through its
 * getters; the final fields cannot change after construction, and the argument order is name,
 * category, favourite, showName.
 */
package unnamed;

/**
 * One row of the "songs" table, as written by SongDao.addSong.
 */
public class SongRecord {
    private final String name, category, favourite, showName;

    public SongRecord(String name, String category, String favourite, String showName) {
        this.name = name;
        this.category = category;
        this.favourite = favourite;
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getFavourite() {
        return favourite;
    }

    public String getShowName() {
        return showName;
    }
}
