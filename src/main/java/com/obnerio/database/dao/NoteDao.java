/*
 * Gives Room access to the note table. Every query is scoped by userName. Reads return either a
 * plain result or an RxJava Maybe, and the two kinds run the same SQL.
 */
package com.obnerio.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.obnerio.database.entities.NoteBean;

import java.util.List;

import io.reactivex.Maybe;

/**
 * Notes and highlights of the reader (table note), by user name. Status 0 hides a note from the
 * reader; status 3 hides it from the sync list.
 */
@Dao
public interface NoteDao {
    /**
     * Uses Room's default ABORT conflict rule, so a note whose primary key already exists throws.
     */
    @Insert
    void insert(NoteBean... obj);

    /**
     * Rows are matched by primary key, and a note with no stored row is left unwritten.
     */
    @Update
    void update(NoteBean... obj);

    @Query("DELETE FROM note WHERE userName = :userName AND mBookId = :bookId AND uuid = :uuid")
    void deleteNoteById(String userName, String bookId, String uuid);

    /**
     * Clears every note of the user in all books, whatever its status.
     */
    @Query("DELETE FROM note WHERE userName = :userName")
    void deleteNoteById(String userName);

    /**
     * Matches rows on either of the two page indexes, both compared as strings, and only of the
     * one articleType given.
     */
    @Query("SELECT * FROM note WHERE userName = :userName AND mBookId = :bookId AND (pageIndex = :pageIndex OR pageIndex = :oddPageIndex) AND articleType = :type AND status <> 0")
    Maybe<List<NoteBean>> getNoteList(String userName, String bookId, String pageIndex, String oddPageIndex, int type);

    @Query("SELECT * FROM note WHERE userName = :userName AND mBookId = :bookId AND status <> 0")
    List<NoteBean> getNoteList(String userName, String bookId);

    @Query("SELECT * FROM note WHERE userName = :userName AND mBookId = :bookId AND status <> 0")
    Maybe<List<NoteBean>> getMaybeNoteList(String userName, String bookId);

    /**
     * Unlike the book-scoped reads, these keep status 0 rows and leave out status 3 ones.
     */
    @Query("SELECT * FROM note WHERE userName = :userName AND status <> 3")
    List<NoteBean> getNoteList(String userName);

    @Query("SELECT * FROM note WHERE userName = :userName AND status <> 0")
    List<NoteBean> getLocalNoteList(String userName);

    /**
     * Room gives null when no row matches, and only the first row when several do.
     */
    @Query("SELECT * FROM note WHERE userName = :userName AND uuid = :uuid AND status <> 0")
    NoteBean getNoteByUUID(String userName, String uuid);

    @Query("SELECT * FROM note WHERE userName = :userName AND status <> 3")
    Maybe<List<NoteBean>> getMaybeNoteList(String userName);
}
