/*
 * Shows the user's jobs as cards, each with a title, a description and an hourly revenue, falling
 * back to default text where a value is missing. Each card also has a choose button styled by
 * whether the job is the selected one. Taps on the row and on the button go to separate
 * OnEventListener callbacks, and a null listener makes both do nothing. The styling comes from the
 * selected flag stored on each Job, so after a selection the owner must update the flags and
 * refresh the rows.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.Job;

import java.util.List;

public class JobsListAdapter extends RecyclerView.Adapter<JobsListAdapter.ItemViewHolder> {
    private List<Job> mJobList;
    private Context mContext;
    private OnEventListener mOnEventListener;

    public JobsListAdapter(List<Job> jobList,
                           Context context,
                           OnEventListener onEventListener) {
        this.mJobList = jobList;
        this.mContext = context;
        this.mOnEventListener = onEventListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_job, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        if ((position >= 0) && (position <= mJobList.size())) {
            final Job job = mJobList.get(holder.getAdapterPosition());

            // A null job skips binding, so the recycled row keeps whatever it showed before.
            if (job != null) {
                holder
                        .mRootView
                        .setOnClickListener(view -> {
                            if (mOnEventListener != null) {
                                mOnEventListener.onJobClicked(job);
                            }
                        });

                // Both branches set text, background and text colour, so a recycled row never
                // keeps the other state's styling: selected gives white text on the filled blue
                // background, unselected gives color2 text on an outline.
                if (job.isSelectedJob()) {
                    holder.mTxtBtnChooseJob.setText(mContext.getString(R.string.selected));
                    holder.mBtnChooseJob.setBackground(
                            ContextCompat.getDrawable(mContext,
                                    R.drawable.bg_rounded_blue_filled));
                    holder.mTxtBtnChooseJob.
                            setTextColor(Color.WHITE);
                } else {
                    holder.mTxtBtnChooseJob.setText(mContext.getString(R.string.select));
                    holder.mBtnChooseJob.setBackground(
                            ContextCompat.getDrawable(mContext,
                                    R.drawable.bg_rounded_outline));
                    holder.mTxtBtnChooseJob.setTextColor(
                            ContextCompat.getColor(mContext, R.color.color2));
                }

                // Null and empty titles both fall back to job_title_not_specified; the description
                // below follows the same rule.
                if ((job.getJobTitle() != null) && (!job.getJobTitle().isEmpty())) {
                    holder.mJobTitle.setText(job.getJobTitle());
                } else {
                    holder.mJobTitle.setText(mContext.getString(R.string.job_title_not_specified));
                }

                if ((job.getJobDescription() != null) && (!job.getJobDescription().isEmpty())) {
                    holder.mJobDescription.setText(job.getJobDescription());
                } else {
                    holder.mJobDescription.setText(mContext.getString(R.string.job_description_not_specified));
                }

                // A rate of -1 marks it as unset, and a set rate with a null currency also falls
                // back to -- / hour. Otherwise the rate is printed by plain string concatenation,
                // so its format follows the getter's numeric type; a double shows a trailing .0
                // for whole values.
                if ((job.getRevenuePerHour() != -1) && (job.getCurrency() != null)) {
                    holder
                            .mRevenuePerHour
                            .setText(job.getRevenuePerHour() + " " + job.getCurrency() + " / hour");
                } else {
                    holder
                            .mRevenuePerHour
                            .setText("-- / hour");
                }

                // Selecting only reports the job; the button changes appearance only once the
                // owner updates isSelectedJob and the row is bound again.
                holder.mBtnChooseJob.setOnClickListener(view -> {
                    if (mOnEventListener != null) {
                        mOnEventListener.onJobSelected(job);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mJobList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View mRootView;
        TextView mJobTitle;
        TextView mJobDescription;
        View mBtnChooseJob;
        TextView mTxtBtnChooseJob;
        TextView mRevenuePerHour;

        public ItemViewHolder(View view) {
            super(view);

            this.mRootView = view.findViewById(R.id.root_view);
            this.mJobTitle = view.findViewById(R.id.job_title);
            this.mJobDescription = view.findViewById(R.id.job_description);
            this.mBtnChooseJob = view.findViewById(R.id.btn_select_job);
            this.mTxtBtnChooseJob = view.findViewById(R.id.txt_button_choose_job);
            this.mRevenuePerHour = view.findViewById(R.id.txt_revenue_per_hour);
        }
    }

    public interface OnEventListener {
        void onJobSelected(Job job);

        void onJobClicked(Job job);
    }
}
