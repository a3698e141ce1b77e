/*
 * Dagger factory for a view model with no dependencies: one shared factory instance builds a new
 * view model on each get().
 */
package com.galnovia.worklog.viewModel;

import dagger.internal.Factory;

public final class CreateAccountFragmentViewModel_Factory implements Factory<CreateAccountFragmentViewModel> {
  private static final CreateAccountFragmentViewModel_Factory INSTANCE = new CreateAccountFragmentViewModel_Factory();

  @Override
  public CreateAccountFragmentViewModel get() {
    return new CreateAccountFragmentViewModel();
  }

  public static CreateAccountFragmentViewModel_Factory create() {
    return INSTANCE;
  }
}
