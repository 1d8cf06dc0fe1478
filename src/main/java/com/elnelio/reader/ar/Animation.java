package com.elnelio.reader.ar;

/**
 * One animation of a 3D model (an &lt;animation&gt; of 3dmodel.xml): Unity plays it by name; the list
 * shows its title and thumbnail, a path inside the book.
 */
public class Animation {
    private String id;
    private String name;
    private String title;
    private String thumbnail;
    private String bookId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
}
