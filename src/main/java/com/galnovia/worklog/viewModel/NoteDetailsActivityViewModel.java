/*
 * Keeps the one note a details screen edits and forwards saving and deleting to NotesManager.
 * setNote or createNewNote must run first, since getNote, saveNote and deleteNote use mNote
 * without a null check; the deleted and adding-new flags can only be switched on.
 */
package com.galnovia.worklog.viewModel;

import android.graphics.Color;

import com.galnovia.worklog.domain.Note;
import com.galnovia.worklog.managers.NotesManager;

import javax.inject.Inject;

public class NoteDetailsActivityViewModel {

    private NotesManager mNotesManager;
    private boolean mNoteDeleted;
    private Note mNote;
    private boolean mIsAddingNewNote;

    @Inject
    public NoteDetailsActivityViewModel(NotesManager notesManager) {
        mNotesManager = notesManager;
    }


    public void setNote(Note note) {
        mNote = note;
    }

    public void createNewNote() {
        // A new note gets a fixed default color and the current time as its creation date; its id
        // stays whatever the Note constructor leaves.
        mNote = new Note();
        mNote.setColor(Color.parseColor("#3E6259"));
        mNote.setDateCreated(System.currentTimeMillis());
    }

    public void deleteNote() {
        mNotesManager.deleteNoteById(mNote.getId());
        mNoteDeleted = true;
    }

    public boolean isNoteDeleted() {
        return mNoteDeleted;
    }

    public void saveNote() {
        mNotesManager.saveNote(mNote);
    }

    public boolean isAddingNewNote() {
        return mIsAddingNewNote;
    }

    public void setIsAddingNewNote() {
        mIsAddingNewNote = true;
    }

    public Note getNote() {
        return mNote;
    }



}
