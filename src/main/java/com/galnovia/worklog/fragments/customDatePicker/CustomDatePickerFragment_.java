/*
 * Subclass that supplies the view plumbing for CustomDatePickerFragment. onCreate registers this
 * fragment with its own OnViewChangedNotifier. onCreateView inflates the layout, and onViewCreated
 * fires the notifier, which makes onViewChanged look up the views, attach the click handlers and
 * then call setupViews. onDestroyView clears the view references. FragmentBuilder_ offers an
 * argument-builder alternative to newInstance.
 */
package com.galnovia.worklog.fragments.customDatePicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galnovia.worklog.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomDatePickerFragment_ extends CustomDatePickerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers this fragment with its own notifier,
        // and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the date picker layout only if the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_custom_date_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references stops the fragment from holding onto a destroyed view
        // hierarchy until it is recreated.
        contentView_ = null;
        mTimePicker = null;
        mCalendarView = null;
        mNumberPickerSeconds = null;
        mBtnPositive = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that contentView_ is set, so the lookups in it can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTimePicker = ((TimePicker) hasViews.internalFindViewById(R.id.time_picker));
        mCalendarView = ((CalendarView) hasViews.internalFindViewById(R.id.calendar_view));
        mNumberPickerSeconds = ((NumberPicker) hasViews.internalFindViewById(R.id.number_picker_seconds));
        mBtnPositive = ((TextView) hasViews.internalFindViewById(R.id.txt_start_pause));
        View view_btn_start_work = hasViews.internalFindViewById(R.id.btn_start_work);
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        // Each button is wired only if its view exists in the layout, so a missing button leaves
        // its handler unattached instead of failing.
        if (view_btn_start_work!= null) {
            view_btn_start_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDatePickerFragment_.this.onBtnStartWorkPressed();
                }
            });
        }
        if (view_btn_cancel!= null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDatePickerFragment_.this.onBtnCancelPressed();
                }
            });
        }
        // Runs last, because setupViews needs the view fields bound just above.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CustomDatePickerFragment>
    {


        @Override
        public CustomDatePickerFragment build() {
            // Always creates the binding subclass and attaches the arguments gathered by the
            // builder.
            CustomDatePickerFragment_ fragment_ = new CustomDatePickerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
