/*
 * Adds view handling to DatePickerFragment. It inflates fragment_date_picker when the parent
 * returns no view, looks up the picker and both buttons once the view exists, wires the buttons to
 * onFirstButtonClicked and onSecondButtonClicked, and then calls setupViews. onCreate registers
 * this object with its own OnViewChangedNotifier, and onViewCreated fires that notifier, which
 * leads to onViewChanged. onDestroyView clears the held views so none outlive the destroyed view.
 */
package com.galnovia.worklog.fragments.customDateRangePicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.galnovia.worklog.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatePickerFragment_
    extends DatePickerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ attaches to this fragment's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence, and the layout is inflated only when none was
        // given.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if ((contentView_) == null) {
            contentView_ = inflater.inflate(R.layout.fragment_date_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mDatePicker = null;
        mFirstButton = null;
        mSecondButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDatePicker = ((DatePicker) hasViews.internalFindViewById(R.id.date_picker_view));
        mFirstButton = ((Button) hasViews.internalFindViewById(R.id.first_button));
        mSecondButton = ((Button) hasViews.internalFindViewById(R.id.second_button));
        // The null checks skip wiring for a missing button. setupViews below still dereferences
        // mDatePicker and mSecondButton, so the layout must contain date_picker_view and
        // second_button.
        if (mFirstButton != null) {
            mFirstButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFirstButtonClicked();
                }

            }
            );
        }
        if (mSecondButton != null) {
            mSecondButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSecondButtonClicked();
                }

            }
            );
        }
        setupViews();
    }

    /**
     * Builds a DatePickerFragment_ from only the arguments already in its bundle, so the index and
     * date read in onCreate default to 0 unless they were added.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DatePickerFragment>
    {


        @Override
        public DatePickerFragment build() {
            DatePickerFragment_ fragment_ = new DatePickerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
