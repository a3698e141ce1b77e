/*
 * Displays one work-log time event, a start or an end, as a timeline block with a label, an icon,
 * a date and a time, and lets the user change the time through a date picker dialog while in edit
 * mode. The block holds the previous and next events so that an edited time can be checked against
 * them. A time after the next event or before the previous one is refused with a flashing arrow
 * and a toast. Otherwise the event is changed in place, reported through OnEditListener.onEdit and
 * redrawn. enterEditMode and exitEditMode toggle edit mode, and attaching or detaching the view
 * runs a scale animation.
 */
package com.galnovia.worklog.customViews.workLogDetailsCustomViews;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;

import com.galnovia.worklog.R;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.fragments.customDatePicker.CustomDatePickerFragment;
import com.galnovia.worklog.interfaces.OnEditListener;
import com.galnovia.worklog.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeEventBlockView extends LinearLayout {

    /**
     * Label texts that setupValues writes into mTxtLabel for start and stop events.
     */
    public static final String WORK_START = "Started";
    public static final String WORK_STOPED = "Ended";

    private AnswersLogger mAnswersLogger;

    private TextView mTxtLabel;
    private TextView mTxtTime;
    private ImageView mImgTimeEventType;
    private View mContainerLine;
    private ImageView mImgIntervalExceeded;
    private View mAddBreakButton;
    private View mContainerAddBreakButton;
    private View mConnectionBulletView;

    private OnEditListener mOnEditListener;

    /**
     * The neighbouring events set the range an edited time may take; either may be null, which
     * turns off the check on that side.
     */
    private WorkLogTimeEvent mPreviousWorkLogTimeEvent;
    private WorkLogTimeEvent mCurrentWorkLogTimeEvent;
    private WorkLogTimeEvent mNextWorkLogTimeEvent;

    /**
     * Whether the add-break button and its connector appear; setupAddBreakButtonVisibility applies
     * it.
     */
    private boolean mShowBreakButton;

    /**
     * The neighbours and the listener are stored before init runs, because init ends in
     * setupValues, which reads the current event; the current event must not be null.
     */
    public TimeEventBlockView(Context context, OnEditListener onEditListener,
                              WorkLogTimeEvent previousWorkLogTimeEvent,
                              WorkLogTimeEvent currentWorkLogTimeEvent,
                              WorkLogTimeEvent nextWorkLogTimeEvent,
                              boolean showBreakButton) {
        super(context);

        mOnEditListener = onEditListener;
        mPreviousWorkLogTimeEvent = previousWorkLogTimeEvent;
        mCurrentWorkLogTimeEvent = currentWorkLogTimeEvent;
        mNextWorkLogTimeEvent = nextWorkLogTimeEvent;
        mShowBreakButton = showBreakButton;

        mAnswersLogger = new AnswersLogger();

        init();
    }

    /**
     * Shows or hides the add-break controls according to mShowBreakButton, then marks the time as
     * editable with an edit background, a wobble animation and clickability, so the click handler
     * set in init can open the picker.
     */
    public void enterEditMode() {
        setupAddBreakButtonVisibility();

        Animation wobble = AnimationUtils.loadAnimation(getContext(), R.anim.wobble_animation);
        mTxtTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
        mTxtTime.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.selector_btn_edit_time_event_work_log_details));
        mTxtTime.startAnimation(wobble);
        mTxtTime.setClickable(true);

        mTxtLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
    }

    /**
     * Undoes enterEditMode: it cancels any running wobble and makes the time unclickable, so the
     * picker cannot open. It also hides the add-break controls whatever mShowBreakButton holds.
     */
    public void exitEditMode() {
        if (mTxtTime.getAnimation() != null) {
            mTxtTime.getAnimation().cancel();
        }

        mTxtTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
        mTxtTime.setClickable(false);
        mTxtTime.setBackground(null);

        mTxtLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));

        mAddBreakButton.setVisibility(View.GONE);
        mContainerAddBreakButton.setVisibility(View.GONE);
        mConnectionBulletView.setVisibility(View.GONE);
    }

    /**
     * Inflates the layout into this view, binds the child views, puts the block in non-edit state
     * and wires both click handlers before the first setupValues.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_time_event, this);

        setClipChildren(false);

        mTxtLabel = findViewById(R.id.txt_label);
        mTxtTime = findViewById(R.id.txt_time);
        mImgTimeEventType = findViewById(R.id.img_time_event);
        mContainerLine = findViewById(R.id.container_line);
        mImgIntervalExceeded = findViewById(R.id.img_interval_exceeded);
        mAddBreakButton = findViewById(R.id.btn_add_break);
        mContainerAddBreakButton = findViewById(R.id.container_btn_add_break);
        mConnectionBulletView = findViewById(R.id.connection_view);

        mAddBreakButton.setVisibility(View.GONE);
        mContainerAddBreakButton.setVisibility(View.GONE);
        mConnectionBulletView.setVisibility(View.GONE);

        mTxtTime.setClickable(false);

        // A new block therefore always starts outside edit mode, whatever the layout defines.
        exitEditMode();

        mAddBreakButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the click does nothing.
                if (mOnEditListener != null) {
                    mOnEditListener.onAddBreakClicked(mCurrentWorkLogTimeEvent);
                }
            }
        });

        mTxtTime.setOnClickListener(v -> {
            // The cast requires this view's context to be an AppCompatActivity; any other context
            // throws ClassCastException.
            FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            // The picker opens on the event's current time, and the listener set after show
            // receives the chosen time in milliseconds.
            final CustomDatePickerFragment fragment = CustomDatePickerFragment.newInstance(mCurrentWorkLogTimeEvent.getTimeMilliseconds(),
                    getContext().getResources().getString(R.string.ok));
            fragment.show(fragmentManager, "dialogDatePicker");
            fragment.setListener(timeMilliseconds -> {
                fragment.dismiss();

                // A time is refused if it is strictly later than the next event or strictly
                // earlier than the previous one; equal times pass. Example: with the previous
                // event at 09:00 and the next at 17:00, picking 18:00 flashes this block's down
                // arrow and keeps the old time.
                if (mNextWorkLogTimeEvent != null && timeMilliseconds > mNextWorkLogTimeEvent.getTimeMilliseconds()) {
                    mImgIntervalExceeded.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    animateAlphaView(mImgIntervalExceeded);
                    Toast.makeText(getContext(), "Time invervals overlap", Toast.LENGTH_SHORT).show();

                    return;
                }
                // For a time that is too early, the arrow flashes on the previous block, pointing
                // up, not on this one.
                if (mPreviousWorkLogTimeEvent != null && timeMilliseconds < mPreviousWorkLogTimeEvent.getTimeMilliseconds()) {
                    animateErrorArrowPreviousView();
                    Toast.makeText(getContext(), "Time invervals overlap", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when both checks pass; the event is changed in place before the
                // listener is called, so the listener sees the new time.
                mCurrentWorkLogTimeEvent.setTimeMilliseconds(timeMilliseconds);

                if (mOnEditListener != null) {
                    mOnEditListener.onEdit(mCurrentWorkLogTimeEvent);
                }

                setupValues();
            });
        });

        setupValues();
    }

    /**
     * Shows the view and fades it from 20% to full opacity in 300 ms per pass. Ten repeats in
     * reverse mode make 11 passes, about 3.3 s, after which the end callback hides the view again.
     */
    private void animateAlphaView(final View view) {
        view.setVisibility(View.VISIBLE);

        AlphaAnimation errorAnimation = new AlphaAnimation(0.2f, 1.0f);
        errorAnimation.setDuration(300);
        errorAnimation.setFillAfter(false);
        errorAnimation.setRepeatMode(Animation.REVERSE);
        errorAnimation.setRepeatCount(10);

        errorAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(errorAnimation);
    }

    /**
     * Finds this block's index among its parent's children and flashes the error arrow in the
     * child just before it; a block at index 0 has nothing to flash. getParent is cast to
     * ViewGroup without a check.
     */
    private void animateErrorArrowPreviousView() {
        ViewGroup viewGroup = (ViewGroup) getParent();

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) == this) {

                if (i > 0) {
                    View previousChild = viewGroup.getChildAt(i - 1);

                    if (previousChild != null) {
                        View imageErrorView = previousChild.findViewById(R.id.img_interval_exceeded);

                        // Only an ImageView gets the up-arrow image; the flash runs on whatever
                        // view was found.
                        if (imageErrorView instanceof ImageView) {
                            ((ImageView) imageErrorView).setImageResource(R.drawable.ic_keyboard_arrow_up);
                        }

                        animateAlphaView(imageErrorView);
                    }
                }
                break;
            }
        }
    }

    /**
     * Refreshes the label, icon and time text from the current event; an event type other than
     * start or stop leaves the label and icon as they were.
     */
    public void setupValues() {
        if (mCurrentWorkLogTimeEvent.getEventType() == WorkLogTimeEvent.EVENT_START) {
            mTxtLabel.setText(WORK_START);
            mImgTimeEventType.setImageResource(R.drawable.ic_play_arrow);
        } else if (mCurrentWorkLogTimeEvent.getEventType() == WorkLogTimeEvent.EVENT_STOP) {
            mTxtLabel.setText(WORK_STOPED);
            mImgTimeEventType.setImageResource(R.drawable.ic_stop);
        }

        SimpleDateFormat dateFormat;
        // The format follows the app's 24-hour setting, for example "14:05:09" or "02:05:09
        // PM".
        if (new SettingsRepository(getContext()).isUse24HourFormat()) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("hh:mm:ss a");
        }

        // The time and the date string are both taken from the same millisecond value.
        String text = dateFormat.format(new Date(mCurrentWorkLogTimeEvent.getTimeMilliseconds()));
        String date = DateUtils.getStringDateFromMilliseconds(mCurrentWorkLogTimeEvent.getTimeMilliseconds());

        // Builds HTML that Html.fromHtml renders as a small date line above a time line enlarged
        // twice, since each nested big tag scales the text up again.
        text = "<small>" + date + "</small><br>" + "<big><big>" + text + "</big></big>";

        mTxtTime.setText(Html.fromHtml(text));
    }

    /**
     * True sets the line container to GONE, so it takes no space; false shows it.
     */
    public void hideLine(boolean hideLine) {
        if (hideLine) {
            mContainerLine.setVisibility(View.GONE);
        } else {
            mContainerLine.setVisibility(View.VISIBLE);
        }
    }

    public WorkLogTimeEvent getCurrentWorkLogTimeEvent() {
        return mCurrentWorkLogTimeEvent;
    }

    /**
     * These setters only store values and do not redraw; call setupValues after changing the
     * current event.
     */
    public void setCurrentWorkLogTimeEvent(WorkLogTimeEvent currentWorkLogTimeEvent) {
        mCurrentWorkLogTimeEvent = currentWorkLogTimeEvent;
    }

    /**
     * The stored neighbour is used by the next time-edit check.
     */
    public void setPreviousWorkLogTimeEvent(WorkLogTimeEvent previousWorkLogTimeEvent) {
        mPreviousWorkLogTimeEvent = previousWorkLogTimeEvent;
    }

    public void setNextWorkLogTimeEvent(WorkLogTimeEvent nextWorkLogTimeEvent) {
        mNextWorkLogTimeEvent = nextWorkLogTimeEvent;
    }

    /**
     * Takes effect at once, so it can show the add-break controls even outside edit mode.
     */
    public void setShowBreakButton(boolean showBreakButton) {
        mShowBreakButton = showBreakButton;
        setupAddBreakButtonVisibility();
    }

    private void setupAddBreakButtonVisibility() {
        if (mShowBreakButton) {
            mContainerAddBreakButton.setVisibility(View.VISIBLE);
            mAddBreakButton.setVisibility(View.VISIBLE);
            mConnectionBulletView.setVisibility(View.VISIBLE);
        } else {
            mContainerAddBreakButton.setVisibility(View.GONE);
            mAddBreakButton.setVisibility(View.GONE);
            mConnectionBulletView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a 250 ms shrink to zero scale with an overshoot once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // animate removing
        ViewCompat.animate(this)
                .scaleX(0)
                .scaleY(0)
                .setDuration(250)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starting at half size lets the attach animation grow the block to full size, with an
        // overshoot, over 250 ms.
        setScaleX(.5f);
        setScaleY(.5f);
        ViewCompat.animate(this).scaleX(1).scaleY(1).setDuration(250)
                .setInterpolator(new OvershootInterpolator()).start();
    }
}
