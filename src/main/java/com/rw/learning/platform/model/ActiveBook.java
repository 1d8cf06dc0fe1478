package com.rw.learning.platform.model;

/**
 * A book that one activation code unlocks (one code, several books).
 */
public class ActiveBook {
    private String name;
    private String pic;
    private String isbn;
    private String isbncode;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getIsbncode() {
        return isbncode;
    }
}
