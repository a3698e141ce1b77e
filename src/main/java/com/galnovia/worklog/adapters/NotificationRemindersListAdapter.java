/*
 * Lists scheduled notification reminders as coloured cards showing title, content, time and date,
 * and passes a tapped reminder to an optional OnNotificationReminderListener. Reminders whose
 * scheduled time has already passed get their time and date struck through. That check uses the
 * clock at bind time, so a row changes style only when it is bound again.
 */
package com.galnovia.worklog.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.NotificationReminder;
import com.galnovia.worklog.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class NotificationRemindersListAdapter extends RecyclerView.Adapter<NotificationRemindersListAdapter.ItemViewHolder> {
    private Context mContext;
    private List<NotificationReminder> mNotificationReminderList;
    private OnNotificationReminderListener mOnNotificationReminderListener;

    public NotificationRemindersListAdapter(Context context,
                                            List<NotificationReminder> notificationReminderList,
                                            OnNotificationReminderListener onNotificationReminderListener) {
        this.mContext = context;
        this.mNotificationReminderList = notificationReminderList;
        this.mOnNotificationReminderListener = onNotificationReminderListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_reminder, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // The reminder is read at getAdapterPosition, and its colour is passed directly to the
        // card as a colour int.
        NotificationReminder notificationReminder =
                mNotificationReminderList.get(holder.getAdapterPosition());

        holder.mCardView.setCardBackgroundColor(notificationReminder.getColor());
        // Each bind replaces the card's click listener; the reminder is looked up at tap time, so
        // a card that has moved reports its current reminder.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card being removed or not yet laid out after a change has no position.
                if (mOnNotificationReminderListener != null
                        && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnNotificationReminderListener.
                            onNotificationClick(mNotificationReminderList.get(holder.getAdapterPosition()));
                }
            }
        });

        // Null and empty titles hide the title view; both branches set visibility, so recycled
        // cards do not keep the previous reminder's state.
        if ((notificationReminder.getTitle() != null) && (!notificationReminder.getTitle().isEmpty())) {
            holder.mTxtTitle.setVisibility(View.VISIBLE);
            holder.mTxtTitle.setText(notificationReminder.getTitle());
        } else {
            holder.mTxtTitle.setVisibility(View.GONE);
        }

        // getDateScheduled() is epoch milliseconds. The time follows the app's 12/24-hour
        // setting, and the date comes from DateUtils.
        long dateScheduledInMilliseconds = notificationReminder.getDateScheduled();
        String time = DateUtils
                .getTimeFormat(mContext)
                .format(new Date(dateScheduledInMilliseconds));

        String date = DateUtils.getStringDateFromMilliseconds(dateScheduledInMilliseconds);
        // A reminder counts as shown only when its scheduled time is strictly before now: one
        // scheduled 1 ms ago is struck through, one scheduled for this exact millisecond is not.
        boolean notificationHasBeenShown = dateScheduledInMilliseconds < System.currentTimeMillis();

        if (notificationHasBeenShown) {
            // OR and AND-NOT change only the strike-through bit and leave other paint flags as
            // they were; the clearing branch matters because recycled views keep the flags from
            // their previous row.
            holder.mTxtDate.setPaintFlags(holder.mTxtDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTxtTime.setPaintFlags(holder.mTxtTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mTxtDate.setPaintFlags(holder.mTxtDate.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTxtTime.setPaintFlags(holder.mTxtTime.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.mTxtTime.setText(time);
        holder.mTxtDate.setText(date);

        // Content follows the title rule: null or empty hides it.
        if ((notificationReminder.getContent() != null) && (!notificationReminder.getContent().isEmpty())) {
            holder.mTxtContent.setVisibility(View.VISIBLE);
            holder.mTxtContent.setText(notificationReminder.getContent());
        } else {
            holder.mTxtContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mNotificationReminderList.size();
    }

    public interface OnNotificationReminderListener {
        void onNotificationClick(NotificationReminder notificationReminder);
    }

    /**
     * Holds the five row views, found once when the row is inflated; mCardView is the root_view
     * element and receives both the colour and the click listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView mTxtTitle;
        AppCompatTextView mTxtContent;
        TextView mTxtTime;
        TextView mTxtDate;
        CardView mCardView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mTxtTitle = itemView.findViewById(R.id.txt_title);
            this.mTxtContent = itemView.findViewById(R.id.txt_content);
            this.mTxtTime = itemView.findViewById(R.id.txt_time);
            this.mTxtDate = itemView.findViewById(R.id.txt_date);
            this.mCardView = itemView.findViewById(R.id.root_view);
        }
    }
}
