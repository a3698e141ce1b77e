/*
 * Fills LoginFragment's injected view model. create wraps a Provider, and injectMembers takes one
 * instance from it on each call and writes it straight into mViewModel, so that field has to stay
 * non-private.
 */
package com.galnovia.worklog.fragments.login;

import com.galnovia.worklog.viewModel.LoginFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginFragmentViewModel> mViewModelProvider;

  public LoginFragment_MembersInjector(Provider<LoginFragmentViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<LoginFragmentViewModel> mViewModelProvider) {
    return new LoginFragment_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      LoginFragment instance, LoginFragmentViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
