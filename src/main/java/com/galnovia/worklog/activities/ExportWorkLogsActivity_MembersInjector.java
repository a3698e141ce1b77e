/*
 * Puts a view model into ExportWorkLogsActivity's mViewModel field. create wraps the provider, and
 * each injectMembers call gets one value from the provider and hands it to the static setter. The
 * activity's onCreate triggers this through the application component.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.viewModel.ExportWorkLogsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExportWorkLogsActivity_MembersInjector
    implements MembersInjector<ExportWorkLogsActivity> {
  private final Provider<ExportWorkLogsActivityViewModel> mViewModelProvider;

  public ExportWorkLogsActivity_MembersInjector(
      Provider<ExportWorkLogsActivityViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<ExportWorkLogsActivity> create(
          Provider<ExportWorkLogsActivityViewModel> mViewModelProvider) {
    return new ExportWorkLogsActivity_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(ExportWorkLogsActivity instance) {
    // The provider is asked once per injection.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      ExportWorkLogsActivity instance, ExportWorkLogsActivityViewModel mViewModel) {
    // A direct field write, so the field must be visible from this package.
    instance.mViewModel = mViewModel;
  }
}
