/*
 * Binds a list of work logs to RecyclerView rows and supplies date headers to a sticky-header
 * decoration through StickyHeaderAdapter. Each row shows start/stop text, total time, an income
 * figure when the selected job enables it, and a ripple animation for logs not yet stopped.
 * Grouping comes from a caller-supplied map from item position to header id, and the header text
 * is the start date of the item it is bound for. The list and map are kept as passed, so the
 * caller must keep them in step when the data changes. Row clicks hand the tapped WorkLog to the
 * listener.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.adapters.stickyHeader.StickyHeaderAdapter;
import com.galnovia.worklog.customViews.RippleBackground;
import com.galnovia.worklog.domain.Job;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

public class WorkLogListAdapter extends RecyclerView.Adapter<WorkLogListAdapter.ItemViewHolder>
        implements StickyHeaderAdapter<WorkLogListAdapter.HeaderHolder> {

    private Context mContext;
    private OnWorkLogItemClickedListener mOnWorkLogItemClickedListener;
    private List<WorkLog> mWorkLogList;
    /**
     * Keys are adapter positions and values are header ids; positions with equal ids share one
     * header.
     */
    private HashMap<Integer, Integer> mHeaderByItemPositionHash;
    /**
     * Read on every bind; replacing it through setSelectedJob affects only rows bound afterwards.
     */
    private Job mSelectedJob;

    public WorkLogListAdapter(
            Context context,
            HashMap<Integer, Integer> headerByItemPositionHash,
            List<WorkLog> workLogList,
            Job selectedJob,
            OnWorkLogItemClickedListener onWorkLogItemClickedListener) {
        mContext = context;
        mHeaderByItemPositionHash = headerByItemPositionHash;
        mWorkLogList = workLogList;
        mSelectedJob = selectedJob;
        mOnWorkLogItemClickedListener = onWorkLogItemClickedListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        Log.e("GEO", "onBindViewHolder: " + position);

        // Visibility is set in both branches because holders are recycled, so a row that once
        // showed income would otherwise keep showing it. Income comes from the log's total time,
        // the job's revenue per hour and its currency.
        if (mSelectedJob.isCalculateAndShowIncome()) {
            holder.mTxtIncome.setVisibility(View.VISIBLE);
            long totalTime = DateUtils.getTotalTimeOngoingWorkLog(mWorkLogList.get(position));
            holder.mTxtIncome.setText(DateUtils.getIncomeFormattedString(totalTime, mSelectedJob.getRevenuePerHour(), mSelectedJob.getCurrency()));
        } else {
            holder.mTxtIncome.setVisibility(View.GONE);
        }

        if (mWorkLogList.get(position) != null) {
            holder.mTxtStartTime.setText(DateUtils.getStringStartStopForWorkLog(mWorkLogList.get(position), mContext));
            holder.mTxtTotalTime.setText(DateUtils.getStringTotalTimeForWorkLogListItem(mWorkLogList.get(position)));

            // State 4 means the work log is finished; any other state keeps the ripple running
            if (mWorkLogList.get(position) != null && mWorkLogList.get(position).getState() != WorkLog.STATE_STOPPED) {
                holder.mRippleBackground.startRippleAnimation();
            } else {
                holder.mRippleBackground.stopRippleAnimation();
            }
        }

        // The position is read at click time rather than captured at bind, so the item passed
        // matches the list as it is when clicked; a row being removed or not laid out has none.
        holder.mRootView.setOnClickListener(view -> {
            if (mOnWorkLogItemClickedListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnWorkLogItemClickedListener.onWorkLogItemClicked(mWorkLogList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the list alone; the header map is not consulted.
        return mWorkLogList.size();
    }

    @Override
    public long getHeaderId(int itemPosition) {
        // A missing key makes get return null, and unboxing it throws, so the catch returns -1.
        // For example, with the map {0→1, 1→1, 2→2}, positions 0 and 1 share header 1, while
        // position 5 gets -1.
        try {
            return mHeaderByItemPositionHash.get(itemPosition);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // The parent is passed only for layout parameters; the view is not attached here.
        return new HeaderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_work_log_list_header, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder headerHolder, int itemPosition) {
        // The header shows the start date of the item at itemPosition.
        headerHolder.mHeader.setText(DateUtils.getStringDateFromMilliseconds(mWorkLogList.get(itemPosition).getStartTime()));
    }

    /**
     * Holds the single text view that shows a group's date.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView mHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.txt_name);
        }
    }

    /**
     * Looks up the row's views once at creation, so onBindViewHolder only sets their content.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtStartTime;
        private TextView mTxtTotalTime;

        private RippleBackground mRippleBackground;

        private View mRootView;

        private TextView mTxtIncome;

        public ItemViewHolder(View itemview) {
            super(itemview);
            mTxtStartTime = itemview.findViewById(R.id.txt_time_events);
            mRootView = itemview.findViewById(R.id.root_view);
            mTxtTotalTime = itemview.findViewById(R.id.txt_total_time);
            mTxtIncome = itemview.findViewById(R.id.txt_income);
            mRippleBackground = itemview.findViewById(R.id.ripple_background);
        }
    }

    /**
     * Rows already on screen keep their old income display until they are bound again.
     */
    public void setSelectedJob(Job selectedJob) {
        mSelectedJob = selectedJob;
    }

    /**
     * Receives the WorkLog at the row's current adapter position; if the adapter was given no
     * listener, clicks are ignored.
     */
    public interface OnWorkLogItemClickedListener {
        void onWorkLogItemClicked(WorkLog item);
    }
}
