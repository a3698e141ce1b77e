/*
 * Shows remote backup files as a RecyclerView list, one row per RemoteBackupFileViewModel,
 * labelled with its creation date, and reports taps through OnItemClickListener. The adapter keeps
 * a reference to the list it was given rather than a copy, so the owner must call the adapter's
 * notify methods after changing that list.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.viewModel.ui.RemoteBackupFileViewModel;

import java.util.List;
import java.util.Locale;

public class BackupListAdapter extends RecyclerView.Adapter<BackupListAdapter.ItemViewHolder> {
    private Context mContext;
    private List<RemoteBackupFileViewModel> mRemoteBackupFileViewModels;
    private OnItemClickListener mOnItemClickListener;

    public BackupListAdapter(Context context,
                             List<RemoteBackupFileViewModel> remoteBackupFileViewModels,
                             OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mRemoteBackupFileViewModels = remoteBackupFileViewModels;
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_backup_file, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The item is read at getAdapterPosition; a null entry skips all binding, so a recycled
        // row keeps the date text and click listener from its previous item.
        final RemoteBackupFileViewModel item =
                mRemoteBackupFileViewModels.get(holder.getAdapterPosition());

        if (item != null) {
            // Locale.US fixes how created_on_formatter formats numbers, whatever the device
            // locale; getCreatedDate() is its only argument.
            holder.mTxtCreatedDate.setText(
                    String.format(Locale.US, mContext.getString(R.string.created_on_formatter), item.getCreatedDate()));

            // The lambda captures the item bound here, so a tap reports that item even if the list
            // has shifted since this bind.
            holder.mRootView.setOnClickListener((view -> mOnItemClickListener.onItemClicked(item)));
        }
    }

    @Override
    public int getItemCount() {
        return mRemoteBackupFileViewModels.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtCreatedDate;
        private View mRootView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mTxtCreatedDate = itemView.findViewById(R.id.txt_created_date);
            this.mRootView = itemView.findViewById(R.id.root_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(RemoteBackupFileViewModel item);
    }
}
