/*
 * Dagger factory kept as one static instance because the view model takes no dependencies. get
 * returns a new view model on each call.
 */
package com.galnovia.worklog.viewModel;

import dagger.internal.Factory;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private static final MainActivityViewModel_Factory INSTANCE = new MainActivityViewModel_Factory();

  @Override
  public MainActivityViewModel get() {
    return new MainActivityViewModel();
  }

  public static MainActivityViewModel_Factory create() {
    return INSTANCE;
  }
}
