package com.obnerio.active.bean;

/**
 * One of the books an activation code opens: its name, ISBN and cover.
 */
public class ActiveBookBean {
    private String name;
    private String isbn;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
