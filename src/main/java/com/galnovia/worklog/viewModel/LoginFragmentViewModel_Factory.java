/*
 * Dagger factory kept as one shared static instance because the view model has no dependencies.
 * Each get call still builds a new LoginFragmentViewModel.
 */
package com.galnovia.worklog.viewModel;

import dagger.internal.Factory;

public final class LoginFragmentViewModel_Factory implements Factory<LoginFragmentViewModel> {
  private static final LoginFragmentViewModel_Factory INSTANCE = new LoginFragmentViewModel_Factory();

  @Override
  public LoginFragmentViewModel get() {
    return new LoginFragmentViewModel();
  }

  public static LoginFragmentViewModel_Factory create() {
    return INSTANCE;
  }
}
