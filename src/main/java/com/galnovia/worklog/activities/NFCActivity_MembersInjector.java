package com.galnovia.worklog.activities;

import com.galnovia.worklog.viewModel.NFCActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes mViewModel straight into the field, so that field must stay non-private and non-final.
 */
public final class NFCActivity_MembersInjector implements MembersInjector<NFCActivity> {
  private final Provider<NFCActivityViewModel> mViewModelProvider;

  public NFCActivity_MembersInjector(Provider<NFCActivityViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<NFCActivity> create(
      Provider<NFCActivityViewModel> mViewModelProvider) {
    return new NFCActivity_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(NFCActivity instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(NFCActivity instance, NFCActivityViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
