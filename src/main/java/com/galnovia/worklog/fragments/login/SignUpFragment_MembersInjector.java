/*
 * Supplies SignUpFragment with its CreateAccountFragmentViewModel: injectMembers asks the provider
 * for a value on each call and writes it straight into the fragment's mViewModel field, which is
 * why that field must stay visible within the package.
 */
package com.galnovia.worklog.fragments.login;

import com.galnovia.worklog.viewModel.CreateAccountFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final Provider<CreateAccountFragmentViewModel> mViewModelProvider;

  public SignUpFragment_MembersInjector(
      Provider<CreateAccountFragmentViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SignUpFragment> create(
      Provider<CreateAccountFragmentViewModel> mViewModelProvider) {
    return new SignUpFragment_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    // One provider lookup per call; whether repeated calls return the same object depends on how
    // the provider is bound.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      SignUpFragment instance, CreateAccountFragmentViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
