/*
 * Shows one work-log time event as a row holding a pulsing ripple and a two-line timestamp: a
 * small date above an enlarged clock time. All event data, the edit listener and the break flag
 * come in through the constructor. The constructor then runs init, which inflates the layout,
 * finds the views, starts the ripple and finally fills the text through setupValues. setupValues
 * is public and rereads the 12/24-hour setting each time, so calling it again re-renders the time.
 */
package com.galnovia.worklog.customViews.workLogDetailsCustomViews;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.customViews.RippleBackground;
import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.domain.WorkLogTimeEvent;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.interfaces.OnEditListener;
import com.galnovia.worklog.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InProgressBlockView extends LinearLayout {

    private TextView mTxtLabel;
    private TextView mTxtTime;
    private RippleBackground mRippleBackground;
    private final OnEditListener mOnEditListener;
    private final WorkLogTimeEvent mPreviousWorkLogTimeEvent;
    private final WorkLogTimeEvent mCurrentWorkLogTimeEvent;
    private final WorkLogTimeEvent mNextWorkLogTimeEvent;
    private final AnswersLogger mAnswersLogger;
    private boolean mShowBreakButton;

    public InProgressBlockView(Context context, OnEditListener onEditListener,
                               WorkLogTimeEvent previousWorkLogTimeEvent,
                               WorkLogTimeEvent currentWorkLogTimeEvent,
                               WorkLogTimeEvent nextWorkLotTimeEvent,
                               boolean showBreakButton) {
        super(context);
        mOnEditListener = onEditListener;
        mPreviousWorkLogTimeEvent = previousWorkLogTimeEvent;
        mCurrentWorkLogTimeEvent = currentWorkLogTimeEvent;
        mNextWorkLogTimeEvent = nextWorkLotTimeEvent;
        mAnswersLogger = new AnswersLogger();
        mShowBreakButton = showBreakButton;
        init();
    }

    private void init() {
        // Inflates into this layout as parent, so the child views exist before the findViewById
        // calls below.
        inflate(getContext(), R.layout.layout_in_progress_time_event, this);

        // Lets child views draw past their own bounds instead of being clipped.
        setClipChildren(false);

        mTxtLabel = findViewById(R.id.txt_label);
        mTxtTime = findViewById(R.id.txt_time);
        mRippleBackground = findViewById(R.id.ripple_background);
        mRippleBackground.startRippleAnimation();

        // Must run after mTxtTime is found, because setupValues writes into it.
        setupValues();
    }

    public WorkLogTimeEvent getCurrentWorkLogTimeEvent() {
        return mCurrentWorkLogTimeEvent;
    }

    public void setupValues() {
        // Follows the app's 12/24-hour setting, giving 14:05:09 or 02:05:09 PM. Formatting uses
        // the default locale and time zone.
        String pattern = new SettingsRepository(getContext()).isUse24HourFormat() ? "HH:mm:ss" : "hh:mm:ss a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String time = sdf.format(new Date(mCurrentWorkLogTimeEvent.getTimeMilliseconds()));
        // The date is wrapped in small and followed by a line break, and the time is wrapped in
        // two big tags. Html.fromHtml therefore renders the time enlarged twice, on its own line.
        String date = "<small>" + DateUtils.getStringDateFromMilliseconds(mCurrentWorkLogTimeEvent.getTimeMilliseconds()) + "</small><br>";
        String toDisplay = date + "<big><big>" + time + "</big></big>";
        mTxtTime.setText(Html.fromHtml(toDisplay));
    }
}
