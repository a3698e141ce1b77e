/*
 * Dagger factory for NFCActivityViewModel: get() asks the stored Context and WorkLogManager
 * providers for one instance each and passes them to the constructor, and the static create()
 * wraps the same two providers in a new factory.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;

import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NFCActivityViewModel_Factory implements Factory<NFCActivityViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkLogManager> workLogManagerProvider;

  public NFCActivityViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<WorkLogManager> workLogManagerProvider) {
    this.contextProvider = contextProvider;
    this.workLogManagerProvider = workLogManagerProvider;
  }

  @Override
  public NFCActivityViewModel get() {
    // The providers are queried on every get(), so whether two view models share a WorkLogManager
    // is decided by the provider, not here.
    return new NFCActivityViewModel(contextProvider.get(), workLogManagerProvider.get());
  }

  public static NFCActivityViewModel_Factory create(Provider<Context> contextProvider,
      Provider<WorkLogManager> workLogManagerProvider) {
    return new NFCActivityViewModel_Factory(contextProvider, workLogManagerProvider);
  }
}
