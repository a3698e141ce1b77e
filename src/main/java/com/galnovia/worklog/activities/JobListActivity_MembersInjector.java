/*
 * Fills JobListActivity.mViewModel: each injectMembers call takes one instance from the provider
 * and passes it to injectMViewModel.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.viewModel.JobsListActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobListActivity_MembersInjector implements MembersInjector<JobListActivity> {
  private final Provider<JobsListActivityViewModel> mViewModelProvider;

  public JobListActivity_MembersInjector(Provider<JobsListActivityViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<JobListActivity> create(
      Provider<JobsListActivityViewModel> mViewModelProvider) {
    return new JobListActivity_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(JobListActivity instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      JobListActivity instance, JobsListActivityViewModel mViewModel) {
    // Plain field assignment, which needs mViewModel to be visible from this package.
    instance.mViewModel = mViewModel;
  }
}
