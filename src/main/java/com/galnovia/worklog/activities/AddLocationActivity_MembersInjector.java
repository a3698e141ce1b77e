/*
 * Sets the view model on the location activity from a Provider; injectMembers calls get() and
 * assigns the result through the static injectMViewModel, which can also be called directly when a
 * view model is already at hand.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.viewModel.AddLocationActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddLocationActivity_MembersInjector implements MembersInjector<AddLocationActivity> {
    private final Provider<AddLocationActivityViewModel> mViewModelProvider;

    public AddLocationActivity_MembersInjector(Provider<AddLocationActivityViewModel> mViewModelProvider) {
        this.mViewModelProvider = mViewModelProvider;
    }

    public static MembersInjector<AddLocationActivity> create(Provider<AddLocationActivityViewModel> mViewModelProvider) {
        return new AddLocationActivity_MembersInjector(mViewModelProvider);
    }

    @Override
    public void injectMembers(AddLocationActivity instance) {
        // get() is called on each injection; whether it yields a new or a shared view model
        // depends on the provider passed to create.
        injectMViewModel(instance, mViewModelProvider.get());
    }

    public static void injectMViewModel(AddLocationActivity instance, AddLocationActivityViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }
}
