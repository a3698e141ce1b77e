/*
 * Shows the user's notes in a RecyclerView laid out as a staggered grid of one or two columns, and
 * opens NoteDetailsActivity_ to add or edit a note. onCreate injects the logger and view model and
 * asks the view model to load notes. setupViews, which needs the view fields bound first, builds
 * the adapter over the view model's list, the layout manager, and a scroll listener that raises
 * the toolbar. Results from the details screen come back through onActivityResult and are handed
 * to the view model as deleted, edited or added notes; updateNotesList then refreshes the empty
 * label and the adapter.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.activities.NoteDetailsActivity;
import com.galnovia.worklog.activities.NoteDetailsActivity_;
import com.galnovia.worklog.adapters.NotesListAdapter;
import com.galnovia.worklog.domain.Note;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.viewModel.NotesFragmentViewModel;

import javax.inject.Inject;

public class NotesFragment extends Fragment {
    /**
     * One request code serves both adding and editing, so every details result is handled in the
     * same branch of onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_NOTE = 10;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;
    private NotesListAdapter.OnNoteListener mOnNoteListener;

    @Inject
    AnswersLogger mAnswersLogger;

    private NotesListAdapter mNotesListAdapter;

    /**
     * These three view fields are assigned by NotesFragment_ when its view is created and set back
     * to null when the view is destroyed, so they are only usable in between.
     */
    RecyclerView mNotesList;

    TextView mEmptyView;

    Toolbar mToolbar;

    @Inject
    NotesFragmentViewModel mViewModel;

    public static NotesFragment newInstance() {
        return new NotesFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before retrieveNotesList below, since mViewModel and mAnswersLogger stay null
        // until this call fills them.
        WorkLogApplication.getInstance().getComponent().inject(this);
        setHasOptionsMenu(true);
        mViewModel.retrieveNotesList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notes_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view_compact:
                // A span count of 2 gives the compact two-column grid and 1 a single-column list;
                // the value is stored in the view model so the next setupViews starts with it, and
                // is applied to the live layout manager right away.
                mViewModel.setNotesNotificationsSpanCount(2);
                mStaggeredLayoutManager.setSpanCount(2);
                break;
            case R.id.action_view_list:
                mViewModel.setNotesNotificationsSpanCount(1);
                mStaggeredLayoutManager.setSpanCount(1);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public void updateNotesList() {
        // Calls that arrive while the fragment is not attached touch nothing.
        if (isAdded()) {
            // The empty label shows only when the view model's note list has no entries; the
            // adapter is told to redraw either way.
            if (mViewModel.getAllNotes().isEmpty())
                mEmptyView.setVisibility(View.VISIBLE);
            else
                mEmptyView.setVisibility(View.GONE);
            mNotesListAdapter.notifyDataSetChanged();
        }
    }

    public void onBtnAddNoteClick() {
        mAnswersLogger.logEvent(FabricConstants.BTN_ADD_NOTE);
        // No note extra is attached, unlike the click path in setupViews; the result comes back
        // under REQUEST_CODE_EDIT_NOTE.
        Intent openAddNoteActivity = new Intent(getActivity(), NoteDetailsActivity_.class);
        startActivityForResult(openAddNoteActivity, REQUEST_CODE_EDIT_NOTE);
    }

    public void setupViews() {

        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ((AppCompatActivity) getActivity())
                    .getSupportActionBar()
                    .setTitle(R.string.notes);
        }

        /**
         * OnScrollListener for Toolbar elevation
         */

        mNotesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Yields one position per column; the listener reads the mStaggeredLayoutManager
                // field at scroll time, so it sees the manager assigned later in this method.
                int[] firstVisibleItemPositions =
                        mStaggeredLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                // mToolbar is cleared when NotesFragment_ tears the view down, so this check keeps
                // the listener from touching it then.
                if (mToolbar != null) {
                    if (firstVisibleItemPositions.length > 0) {
                        // Only the first column decides: a position above 0 means the top item is
                        // no longer fully visible, so the toolbar gets toolbar_elevation, while 0,
                        // or -1 when no item is fully visible, keeps it flat; for example, [3, 4]
                        // in two-column mode raises it and [0, 1] does not.
                        if (firstVisibleItemPositions[0] > 0) {
                            mToolbar.setElevation(
                                    getResources().getDimension(R.dimen.toolbar_elevation));
                        } else {
                            mToolbar.setElevation(0.0F);
                        }
                    } else {
                        mToolbar.setElevation(0.0F);
                    }
                }
            }
        });

        mOnNoteListener = new NotesListAdapter.OnNoteListener() {
            @Override
            public void onNoteClick(Note note) {
                mAnswersLogger.logEvent(FabricConstants.CLICK_NOTE_ITEM);
                Intent editNoteIntent = new Intent(getActivity(), NoteDetailsActivity_.class);
                // The clicked note travels to the details screen as an extra under
                // NoteDetailsActivity.EXTRA_NOTE.
                editNoteIntent.putExtra(NoteDetailsActivity.EXTRA_NOTE, note);
                startActivityForResult(editNoteIntent, REQUEST_CODE_EDIT_NOTE);
            }
        };
        // On a NotesFragment_ instance this call is handed to UiThreadExecutor instead of running
        // inline.
        updateNotesList();
        // The adapter gets the list returned by getAllNotes and the click listener built above.
        mNotesListAdapter = new NotesListAdapter(
                getActivity(),
                mViewModel.getAllNotes(),
                mOnNoteListener);
        // Starts with the column count saved through onOptionsItemSelected, scrolling vertically.
        mStaggeredLayoutManager = new StaggeredGridLayoutManager(
                mViewModel.getNotesNotificationsSpanCount(), StaggeredGridLayoutManager.VERTICAL);
        mNotesList.setLayoutManager(mStaggeredLayoutManager);
        mNotesList.setItemAnimator(new DefaultItemAnimator());
        mNotesList.setAdapter(mNotesListAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and unmatched result codes, such as a cancelled screen, change
        // nothing; each handled case also needs the note extra, and without it the result is
        // ignored.
        if (requestCode == REQUEST_CODE_EDIT_NOTE) {
            switch (resultCode) {
                case NoteDetailsActivity.RESULT_CODE_NOTE_DELETED:
                    if (data != null && data.hasExtra(NoteDetailsActivity.EXTRA_NOTE)) {
                        // The returned note is applied to the view model first, then the list is
                        // refreshed to show the change.
                        mViewModel.noteDeleted((Note) data.getSerializableExtra(NoteDetailsActivity.EXTRA_NOTE));
                        updateNotesList();
                    }
                    break;
                case NoteDetailsActivity.RESULT_CODE_NOTE_EDITED:
                    if (data != null &&
                            data.hasExtra(NoteDetailsActivity.EXTRA_NOTE)) {
                        mViewModel.noteEdited((Note) data.getSerializableExtra(NoteDetailsActivity.EXTRA_NOTE));
                        updateNotesList();
                    }
                    break;
                case NoteDetailsActivity.RESULT_CODE_NOTE_ADDED:
                    if (data != null &&
                            data.hasExtra(NoteDetailsActivity.EXTRA_NOTE)) {
                        mViewModel.noteAdded((Note) data.getSerializableExtra(NoteDetailsActivity.EXTRA_NOTE));
                        updateNotesList();
                    }
                    break;
            }
        }
    }
}
