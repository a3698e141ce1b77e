/*
 * Puts a view model into EditJobActivity's mViewModel field. create wraps the provider, and each
 * injectMembers call asks the provider once and passes the result to the static setter.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.viewModel.EditJobActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditJobActivity_MembersInjector implements MembersInjector<EditJobActivity> {
  private final Provider<EditJobActivityViewModel> mViewModelProvider;

  public EditJobActivity_MembersInjector(Provider<EditJobActivityViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<EditJobActivity> create(
          Provider<EditJobActivityViewModel> mViewModelProvider) {
    return new EditJobActivity_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(EditJobActivity instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      EditJobActivity instance, EditJobActivityViewModel mViewModel) {
    // Assigns the field directly, so mViewModel must be visible from this package.
    instance.mViewModel = mViewModel;
  }
}
