/*
 * Saves, lists, finds and deletes Note rows through the DAO from DatabaseHelper. Each method
 * catches SQLException and prints it, so callers get an empty list or null, or nothing happens,
 * when a failure occurs.
 */
package com.galnovia.worklog.dal;

import com.galnovia.worklog.domain.Note;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotesRepo {
    private DatabaseHelper mDatabaseHelper;

    @Inject
    public NotesRepo(DatabaseHelper mDatabaseHelper) {
        this.mDatabaseHelper = mDatabaseHelper;
    }

    public void saveNote(Note note) {
        try {
            Dao<Note, Integer> dao = mDatabaseHelper.getDao(Note.class);
            dao.createOrUpdate(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        try {
            Dao<Note, Integer> dao = mDatabaseHelper.getDao(Note.class);
            QueryBuilder<Note, Integer> queryBuilder = dao.queryBuilder();
            // False makes the order descending, so the newest dateCreated comes first.
            queryBuilder.orderBy("dateCreated", false);

            notes.addAll(queryBuilder.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notes;
    }

    /**
     * Null means either that no note has this id or that the query failed.
     */
    public Note getNoteById(int id) {
        Dao<Note, Integer> dao;

        try {
            dao = mDatabaseHelper.getDao(Note.class);
            QueryBuilder<Note, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("id", id);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes the rows matching the id in one delete statement; an id with no row removes nothing.
     */
    public void deleteNoteById(int id) {
        Dao<Note, Integer> dao;

        try {
            dao = mDatabaseHelper.getDao(Note.class);
            DeleteBuilder<Note, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("id", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
