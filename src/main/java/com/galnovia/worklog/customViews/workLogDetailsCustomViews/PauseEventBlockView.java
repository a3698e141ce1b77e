/*
 * Shows one break event in a work log as a card with its date and time, the label "Break", and the
 * break's length up to the next event. The view keeps the previous, current and next events, and
 * the two neighbours bound where the current time may be moved. In edit mode, tapping the time
 * opens a date picker. A pick that falls after the next event or before the previous one flashes a
 * warning arrow, on this view or on the sibling above, and shows a toast. Any other pick updates
 * the event, reports it to the OnEditListener and redraws the card. The clear button hands a copy
 * of the event to onBreakDeleted, and attaching or detaching the view plays a scale animation.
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
import com.galnovia.worklog.fabricAnswers.FabricConstants;
import com.galnovia.worklog.fragments.customDatePicker.CustomDatePickerFragment;
import com.galnovia.worklog.interfaces.OnEditListener;
import com.galnovia.worklog.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PauseEventBlockView extends LinearLayout{
    public static final String BREAK = "Break";

    /**
     * Receives time edits and break deletions; it may be null, so every call through it is
     * guarded.
     */
    private OnEditListener mOnEditListener;
    private WorkLogTimeEvent mCurrentWorkLogTimeEvent;
    /**
     * Earlier neighbour; when set, a picked time strictly before its time is rejected.
     */
    private WorkLogTimeEvent mPreviousWorkLogTimeEvent;
    /**
     * Later neighbour; its time is the upper bound for a picked time and the end point of the
     * break length shown by setupValues.
     */
    private WorkLogTimeEvent mNextWorkLogTimeEvent;
    private TextView mTxtLabel;
    private TextView mTxtTime;
    private TextView mTxtBreakDuration;
    private View mContainerLine;
    private View mBtnClearBreak;
    private ImageView mImgIntervalExceeded;
    private AnswersLogger mAnswersLogger;

    public PauseEventBlockView(Context context,
                               OnEditListener onEditListener,
                               WorkLogTimeEvent previousWorkLogTimeEvent,
                               WorkLogTimeEvent currentWorkLogTimeEvent,
                               WorkLogTimeEvent nextWorkLogTimeEvent) {
        super(context);
        mOnEditListener = onEditListener;
        mPreviousWorkLogTimeEvent = previousWorkLogTimeEvent;
        mCurrentWorkLogTimeEvent = currentWorkLogTimeEvent;
        mNextWorkLogTimeEvent = nextWorkLogTimeEvent;
        // The fields are assigned before init() because init ends in setupValues, which reads all
        // three events.
        mAnswersLogger = new AnswersLogger();
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.layout_pause_event, this);
        // Lets child views draw past this layout's bounds while they animate.
        setClipChildren(false);

        mTxtLabel = findViewById(R.id.txt_label);
        mTxtTime = findViewById(R.id.txt_time);
        mTxtBreakDuration = findViewById(R.id.txt_break_duration);
        mContainerLine = findViewById(R.id.container_line);
        mBtnClearBreak = findViewById(R.id.btn_clear_break);
        mImgIntervalExceeded = findViewById(R.id.img_interval_exceeded);
        // The time starts out not clickable; enterEditMode turns clicks on and exitEditMode turns
        // them off again.
        mTxtTime.setClickable(false);

        mTxtTime.setOnClickListener(clickedView -> {
            // The cast requires this view to be created with an AppCompatActivity as its context.
            FragmentManager fm = ((AppCompatActivity)getContext()).getSupportFragmentManager();
            CustomDatePickerFragment dateFragment = CustomDatePickerFragment.newInstance(mCurrentWorkLogTimeEvent.getTimeMilliseconds(),
                    getContext().getResources().getString(R.string.ok));

            dateFragment.show(fm, "dialogDatePicker");
            // The picker returns the chosen moment in milliseconds and is closed before the choice
            // is checked.
            dateFragment.setListener(newMiliseconds -> {
                dateFragment.dismiss();
                //overlap next
                if(mNextWorkLogTimeEvent != null && newMiliseconds > mNextWorkLogTimeEvent.getTimeMilliseconds()){
                    // A down arrow on this card points at the later event it would overlap.
                    mImgIntervalExceeded.setImageResource(R.drawable.ic_keyboard_arrow_down);
                    //Make icon visible
                    animateAlphaView(mImgIntervalExceeded);

                    Toast.makeText(getContext(), "Time invervals overlap", Toast.LENGTH_SHORT).show();

                    //overlap previous
                }else if(mPreviousWorkLogTimeEvent != null && newMiliseconds < mPreviousWorkLogTimeEvent.getTimeMilliseconds()){
                    // Find the top view
                    animateErrorArrowPreviousView();
                    Toast.makeText(getContext(), "Time invervals overlap", Toast.LENGTH_SHORT).show();
                }else {
                    //Update value
                    mCurrentWorkLogTimeEvent.setTimeMilliseconds(newMiliseconds);

                    if(mOnEditListener != null){
                        mOnEditListener.onEdit(mCurrentWorkLogTimeEvent);
                    }
                    setupValues();
                }
            });
        });

        mBtnClearBreak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnswersLogger.logEvent(FabricConstants.BTN_DELETE_BREAK);

                // The listener receives a copy made by copy(), not the field itself.
                final WorkLogTimeEvent workLogDeleted = mCurrentWorkLogTimeEvent.copy();
                if(mOnEditListener != null){
                    mOnEditListener.onBreakDeleted(workLogDeleted);
                }
            }
        });

        // Puts the card in view mode, with the clear button hidden, before the first fill of the
        // text.
        exitEditMode();
        setupValues();
    }

    /**
     * Finds this view's index among its parent's children and flashes an up arrow on the child
     * just before it; if this view is the first child, nothing happens. The view must be attached,
     * since it reads getParent().
     */
    private void animateErrorArrowPreviousView() {
        ViewGroup viewGroup = ((ViewGroup) this.getParent());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) == this) {
               if(i > 0){
                   View previousSibling = viewGroup.getChildAt(i-1);
                   if(previousSibling != null){
                       View imgInterval = previousSibling.findViewById(R.id.img_interval_exceeded);
                       // findViewById may return null or a view that is not an ImageView; only an
                       // ImageView gets the arrow, and animateAlphaView skips null.
                       if(imgInterval instanceof ImageView){
                           ((ImageView)imgInterval).setImageResource(R.drawable.ic_keyboard_arrow_up);
                       }
                       animateAlphaView(imgInterval);
                   }
               }
               break;
            }
        }
    }

    /**
     * Shows the view and fades it from 0.2 to 1.0 alpha over 300 ms, reversing on each repeat; the
     * first run plus 10 repeats last about 3.3 s, after which the view is set to GONE.
     */
    private void animateAlphaView(final View view) {
        if(view != null){
            view.setVisibility(VISIBLE);
            AlphaAnimation fadeStartAnimation = new AlphaAnimation(0.2f, 1.0f);
            fadeStartAnimation.setDuration(300);
            fadeStartAnimation.setFillAfter(false);
            fadeStartAnimation.setRepeatMode(Animation.REVERSE);
            fadeStartAnimation.setRepeatCount(10);
            fadeStartAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(fadeStartAnimation);
        }
    }

    /**
     * None of these setters redraws the card; call setupValues afterwards for the text to match.
     */
    public void setCurrentWorkLogTimeEvent(WorkLogTimeEvent currentWorkLogTimeEvent) {
        mCurrentWorkLogTimeEvent = currentWorkLogTimeEvent;
    }

    public void setPreviousWorkLogTimeEvent(WorkLogTimeEvent previousWorkLogTimeEvent) {
        this.mPreviousWorkLogTimeEvent = previousWorkLogTimeEvent;
    }

    public void setNextWorkLogTimeEvent(WorkLogTimeEvent nextWorkLogTimeEvent) {
        this.mNextWorkLogTimeEvent = nextWorkLogTimeEvent;
    }

    public WorkLogTimeEvent getCurrentWorkLogTimeEvent() {
        return mCurrentWorkLogTimeEvent;
    }

    public void hideLine(boolean hide){
        if(hide){
            mContainerLine.setVisibility(GONE);
        }else {
            mContainerLine.setVisibility(VISIBLE);
        }
    }

    /**
     * The pattern follows the app's 12/24-hour setting. Locale.US keeps the digits and AM/PM
     * markers in English, so 14:05:09 shows as "14:05:09" or "02:05:09 PM".
     */
    public void setupValues() {
        String timePattern = new SettingsRepository(getContext()).isUse24HourFormat() ?
                "HH:mm:ss" : "hh:mm:ss a";
        SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.US);
        String sTime = timeFormat.format(new Date(mCurrentWorkLogTimeEvent.getTimeMilliseconds()));

        // The time text is HTML: a small date line, a line break, then the time enlarged twice;
        // Html.fromHtml turns the small and big tags into text sizes.
        final String textSize = "<small>";
        final String endTextSize = "</small>";
        final String br = "<br>";
        final String timeTextSize = "<big><big>";
        final String endTimeTextSize = "</big></big>";
        String timeString = textSize
                + DateUtils.getStringDateFromMilliseconds(mCurrentWorkLogTimeEvent.getTimeMilliseconds())
                + endTextSize
                + br
                + timeTextSize
                + sTime
                + endTimeTextSize;

        mTxtTime.setText(Html.fromHtml(timeString));
        mTxtLabel.setText(BREAK);
        // Break length is next minus current in milliseconds; for example, a break from 12:00:00
        // to 12:30:00 passes 1,800,000 to getBreakTotalTime.
        mTxtBreakDuration.setText(DateUtils.getBreakTotalTime(mNextWorkLogTimeEvent.getTimeMilliseconds() - mCurrentWorkLogTimeEvent.getTimeMilliseconds(), true));
    }

    /**
     * Shows the clear button, wobbles the time, gives it a pressable background and makes it
     * clickable, so taps open the picker.
     */
    public void enterEditMode(){
        mBtnClearBreak.setVisibility(VISIBLE);
        Animation wobble = AnimationUtils.loadAnimation(getContext(), R.anim.wobble_animation);
        mTxtTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
        mTxtTime.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_btn_edit_time_event_work_log_details));
        mTxtTime.startAnimation(wobble);
        mTxtTime.setClickable(true);
        mTxtLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
    }

    /**
     * Hides the clear button, stops any animation still running on the time, removes its
     * background and blocks taps on it.
     */
    public void exitEditMode(){
        mBtnClearBreak.setVisibility(GONE);
        if(mTxtTime.getAnimation() != null){
            mTxtTime.getAnimation().cancel();
        }
        mTxtTime.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
        mTxtTime.setClickable(false);
        mTxtTime.setBackground(null);
        mTxtLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color2));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Starts shrinking the view to zero scale over 250 ms with an overshoot.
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
        // Starts at half size and grows to full size over 250 ms with an overshoot, so each newly
        // attached card pops in.
        setScaleX(0.5f);
        setScaleY(0.5f);

        ViewCompat.animate(this)
                .scaleX(1)
                .scaleY(1)
                .setDuration(250)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }



}
