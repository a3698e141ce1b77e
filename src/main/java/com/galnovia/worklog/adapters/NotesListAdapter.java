/*
 * Renders notes as coloured cards and hides the title or the content when it is empty, passing a
 * tapped note to an optional OnNoteListener. Binding and tapping both index the list the adapter
 * was built with, so the owner must keep that list and the adapter's notify calls in step.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.Note;

import java.util.List;

public class NotesListAdapter extends RecyclerView.Adapter<NotesListAdapter.ItemViewHolder> {
    private Context mContext;
    private List<Note> mNoteList;
    private OnNoteListener mOnNoteListener;

    public NotesListAdapter(Context context, List<Note> noteList, OnNoteListener onNoteListener) {
        this.mContext = context;
        this.mNoteList = noteList;
        this.mOnNoteListener = onNoteListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // getColor() is passed straight to the card as its colour int.
        Note note = mNoteList.get(holder.getAdapterPosition());
        holder.mCardView.setCardBackgroundColor(note.getColor());
        // The tapped note is looked up at click time rather than captured here, so a card that has
        // moved reports its current note.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card being removed or not yet laid out after a change has no position.
                if (mOnNoteListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnNoteListener.onNoteClick(mNoteList.get(holder.getAdapterPosition()));
                }
            }
        });

        // Null and empty titles both set GONE, so the card shrinks instead of keeping a blank
        // line; each branch sets visibility, so a recycled card reflects the current note.
        if ((note.getTitle() != null) && (!note.getTitle().isEmpty())) {
            holder.mTxtTitle.setVisibility(View.VISIBLE);
            holder.mTxtTitle.setText(note.getTitle());
        } else {
            holder.mTxtTitle.setVisibility(View.GONE);
        }

        // Content follows the same rule, so a note with neither title nor content shows as an
        // empty coloured card.
        if ((note.getContent() != null) && (!note.getContent().isEmpty())) {
            holder.mTxtContent.setVisibility(View.VISIBLE);
            holder.mTxtContent.setText(note.getContent());
        } else {
            holder.mTxtContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mNoteList.size();
    }

    public interface OnNoteListener {
        void onNoteClick(Note note);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtTitle;
        AppCompatTextView mTxtContent;
        CardView mCardView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mTxtTitle = itemView.findViewById(R.id.txt_title);
            this.mTxtContent = itemView.findViewById(R.id.txt_content);
            this.mCardView = itemView.findViewById(R.id.root_view);
        }
    }
}
