// Stands in for the e-book reader's book record (com.ixleria.kooreader.book.Book): the id, the
// file of an opened book, its title, its encoding and its language, as StartActivity makes it.
package com.ixleria.kooreader.book;

public class Book {

    private final long id;
    private final String path;
    private final String title;
    private final String encoding;
    private final String language;

    public Book(long id, String path, String title, String encoding, String language) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.encoding = encoding;
        this.language = language;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
