/*
 * Extends NotesFragment with view binding and threading. It inflates fragment_notes when the
 * parent gives no view, binds mNotesList, mEmptyView and mToolbar by id, wires btn_add_note to
 * onBtnAddNoteClick, and then calls setupViews. onCreate registers this object on its own notifier
 * and onViewCreated fires it, which triggers onViewChanged. onDestroyView clears the root and the
 * three bound fields, and updateNotesList is overridden to run the parent's version on the main
 * thread.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotesFragment_
    extends NotesFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is current only for the span of init_ and super.onCreate, after
        // which the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then bind nothing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_notes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing mToolbar here is what the null check in the parent's scroll listener guards
        // against.
        mNotesList = null;
        mEmptyView = null;
        mToolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NotesFragment_.FragmentBuilder_ builder() {
        return new NotesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mNotesList = ((RecyclerView) hasViews.internalFindViewById(R.id.notes_list));
        mEmptyView = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.my_toolbar));
        // If the layout lacks this id, the add button simply gets no click listener.
        View view_btn_add_note = hasViews.internalFindViewById(R.id.btn_add_note);
        if (view_btn_add_note!= null) {
            view_btn_add_note.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnAddNoteClick();
                }

            }
            );
        }
        // setupViews dereferences mNotesList and mToolbar, so it must run after the bindings
        // above.
        setupViews();
    }

    @Override
    public void updateNotesList() {
        // UiThreadExecutor posts the parent's update to the main thread with zero delay, so any
        // thread may request a refresh; the parent's isAdded check is evaluated when the task
        // runs, not when it was requested.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NotesFragment_.super.updateNotesList();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NotesFragment_.FragmentBuilder_, NotesFragment>
    {


        @Override
        public NotesFragment build() {
            // Always builds this subclass and applies the builder's args.
            NotesFragment_ fragment_ = new NotesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
