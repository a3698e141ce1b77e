/*
 * Passes note saves, id lookups, listing and deletion straight to NotesRepo with no checks or
 * caching. Behaviour for missing ids or null notes is whatever the repository does.
 */
package com.galnovia.worklog.managers;

import com.galnovia.worklog.dal.NotesRepo;
import com.galnovia.worklog.domain.Note;

import java.util.List;

import javax.inject.Inject;

public class NotesManager {

    private NotesRepo mNotesRepo;

    @Inject
    public NotesManager(NotesRepo notesRepo) {
        this.mNotesRepo = notesRepo;
    }

    public void saveNote(Note note) {
        mNotesRepo.saveNote(note);
    }

    public List<Note> getAllNotes() {
        return mNotesRepo.getAllNotes();
    }

    public Note getNoteById(int noteId) {
        return mNotesRepo.getNoteById(noteId);
    }

    public void deleteNoteById(int noteId) {
        mNotesRepo.deleteNoteById(noteId);
    }
}
