/*
 * Injects SettingsActivity's members with Dagger. It holds one Provider per injected field, and
 * injectMembers takes a value from each and writes it into the activity. Each static inject method
 * does a single assignment and can be used alone. create is a static factory that does the same as
 * the constructor.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.fabricAnswers.AnswersLogger;
import com.galnovia.worklog.viewModel.SettingsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsActivityViewModel> mViewModelProvider;

  private final Provider<SettingsRepository> mSettingsRepositoryProvider;

  private final Provider<AnswersLogger> mAnswersLoggerProvider;

  public SettingsActivity_MembersInjector(
      Provider<SettingsActivityViewModel> mViewModelProvider,
      Provider<SettingsRepository> mSettingsRepositoryProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mSettingsRepositoryProvider = mSettingsRepositoryProvider;
    this.mAnswersLoggerProvider = mAnswersLoggerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsActivityViewModel> mViewModelProvider,
      Provider<SettingsRepository> mSettingsRepositoryProvider,
      Provider<AnswersLogger> mAnswersLoggerProvider) {
    return new SettingsActivity_MembersInjector(
        mViewModelProvider, mSettingsRepositoryProvider, mAnswersLoggerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Values are obtained when injection runs, not at construction, in the order view model,
    // repository, logger.
    injectMViewModel(instance, mViewModelProvider.get());
    injectMSettingsRepository(instance, mSettingsRepositoryProvider.get());
    injectMAnswersLogger(instance, mAnswersLoggerProvider.get());
  }

  public static void injectMViewModel(
      SettingsActivity instance, SettingsActivityViewModel mViewModel) {
    // This is a direct field write from another class in the package, so the field must not be
    // private in SettingsActivity.
    instance.mViewModel = mViewModel;
  }

  public static void injectMSettingsRepository(
      SettingsActivity instance, SettingsRepository mSettingsRepository) {
    instance.mSettingsRepository = mSettingsRepository;
  }

  public static void injectMAnswersLogger(
      SettingsActivity instance, AnswersLogger mAnswersLogger) {
    instance.mAnswersLogger = mAnswersLogger;
  }
}
