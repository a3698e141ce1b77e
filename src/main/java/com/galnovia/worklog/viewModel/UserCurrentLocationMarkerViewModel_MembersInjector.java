/*
 * Sets the Context field of UserCurrentLocationMarkerViewModel: injectMembers takes one Context
 * from the stored provider and writes it with the static injectMContext, which assigns the field
 * directly.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserCurrentLocationMarkerViewModel_MembersInjector implements MembersInjector<UserCurrentLocationMarkerViewModel> {
  private final Provider<Context> mContextProvider;

  public UserCurrentLocationMarkerViewModel_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<UserCurrentLocationMarkerViewModel> create(
      Provider<Context> mContextProvider) {
    return new UserCurrentLocationMarkerViewModel_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(UserCurrentLocationMarkerViewModel instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(UserCurrentLocationMarkerViewModel instance, Context mContext) {
    // A direct field write works because mContext is package-private and this class shares its
    // package.
    instance.mContext = mContext;
  }
}
