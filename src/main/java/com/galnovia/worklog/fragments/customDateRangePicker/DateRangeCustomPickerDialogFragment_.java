/*
 * Adds view handling to DateRangeCustomPickerDialogFragment. It inflates
 * fragment_date_range_custom_picker when the parent supplies no view, and once the view is created
 * it looks up the pager and the tab strip and calls setupViews. The per-instance
 * OnViewChangedNotifier is registered in onCreate and fired from onViewCreated, which leads to
 * onViewChanged. onDestroyView drops the view references; the next onViewCreated binds fresh ones
 * and builds a new adapter.
 */
package com.galnovia.worklog.fragments.customDateRangePicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.galnovia.worklog.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateRangeCustomPickerDialogFragment_
    extends DateRangeCustomPickerDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, so the registration
        // targets this instance; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if ((contentView_) == null) {
            contentView_ = inflater.inflate(R.layout.fragment_date_range_custom_picker, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mViewPager = null;
        mTabLayout = null;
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
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.sliding_tabs));
        // setupViews dereferences both views without checks, so the layout must provide view_pager
        // and sliding_tabs.
        setupViews();
    }

    /**
     * Creates the dialog with whatever arguments were put in the builder; missing date keys make
     * onCreate fall back to the current time.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DateRangeCustomPickerDialogFragment>
    {


        @Override
        public DateRangeCustomPickerDialogFragment build() {
            DateRangeCustomPickerDialogFragment_ fragment_ = new DateRangeCustomPickerDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
