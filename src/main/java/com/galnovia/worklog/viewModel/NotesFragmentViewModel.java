/*
 * Holds an in-memory list of notes for a notes screen and passes storage calls to NotesManager.
 * retrieveNotesList refills the list from the manager; noteAdded, noteEdited and noteDeleted then
 * patch that list in place without touching storage, and the span count passes through to
 * SettingsRepository.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.Note;
import com.galnovia.worklog.managers.NotesManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotesFragmentViewModel {

    private NotesManager mNotesManager;
    private List<Note> mNoteList;
    private SettingsRepository mSettingsRepository;

    @Inject
    public NotesFragmentViewModel(NotesManager notesManager, SettingsRepository settingsRepository) {
        mNotesManager = notesManager;
        mSettingsRepository = settingsRepository;
        mNoteList = new ArrayList<>();
    }

    public void saveNote(Note note) {
        mNotesManager.saveNote(note);
    }

    public List<Note> getAllNotes() {
        return mNoteList;
    }

    public void retrieveNotesList() {
        mNoteList.clear();
        mNoteList.addAll(mNotesManager.getAllNotes());
    }

    public Note getNoteById(int noteId) {
        return mNotesManager.getNoteById(noteId);
    }

    public void deleteNoteById(int noteId) {
        mNotesManager.deleteNoteById(noteId);
    }

    public void noteDeleted(Note note) {
        for (Note n : mNoteList) {
            if (n.getId() == note.getId()) {
                // Only the first id match is removed; breaking right after the removal keeps the
                // for-each iterator from throwing ConcurrentModificationException.
                mNoteList.remove(n);
                break;
            }
        }
    }

    /**
     * Returns the insertion index that keeps a newest-first list ordered by creation date, placing
     * equal dates after existing ones. For dates [50, 30, 10] and new date 20: middle 30 is not
     * older, so left becomes 2; middle 10 is older, so right becomes 1; the result 2 gives [50,
     * 30, 20, 10]. An empty list gives 0.
     */
    private int binarySearch(Note note) {

        int left = 0;
        int right = mNoteList.size() - 1;

        while (left <= right) {
            int middle = (left + right) / 2;

            if (mNoteList.get(middle).getDateCreated() < note.getDateCreated())
                right = middle - 1;
            else
                left = middle + 1;
        }

        return left;
    }

    public void noteEdited(Note note) {
        for (int i = 0 ; i < mNoteList.size() ; i++) {
            if (mNoteList.get(i).getId() == note.getId()) {
                mNoteList.set(i, note);
                break;
            }
        }
    }

    public void noteAdded(Note note) {
        if (note != null)
            mNoteList.add(binarySearch(note), note);
    }

    public int getNotesNotificationsSpanCount() {
        return mSettingsRepository.getNotesNotificationsSpanCount();
    }

    public void setNotesNotificationsSpanCount(int spanCount) {
        mSettingsRepository.setNotesNotificationsSpanCount(spanCount);
    }
}
