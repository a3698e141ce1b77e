/*
 * Supplies the backup screen's mViewModel from a Provider. create or the constructor stores the
 * provider, and each injectMembers call fetches a view model with get() and assigns it through the
 * static injectMViewModel. The activity's onCreate triggers this through the application
 * component, before setupViews first reads the field.
 */
package com.galnovia.worklog.activities;

import com.galnovia.worklog.viewModel.BackupAndRestoreDataActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackupAndRestoreDataActivity_MembersInjector implements MembersInjector<BackupAndRestoreDataActivity> {
    private final Provider<BackupAndRestoreDataActivityViewModel> mViewModelProvider;

    public BackupAndRestoreDataActivity_MembersInjector(Provider<BackupAndRestoreDataActivityViewModel> mViewModelProvider) {
        this.mViewModelProvider = mViewModelProvider;
    }

    public static MembersInjector<BackupAndRestoreDataActivity> create(Provider<BackupAndRestoreDataActivityViewModel> mViewModelProvider) {
        return new BackupAndRestoreDataActivity_MembersInjector(mViewModelProvider);
    }

    @Override
    public void injectMembers(BackupAndRestoreDataActivity instance) {
        injectMViewModel(instance, mViewModelProvider.get());
    }

    public static void injectMViewModel(BackupAndRestoreDataActivity instance, BackupAndRestoreDataActivityViewModel mViewModel) {
        // Direct field assignment works because mViewModel is package-private and this class is in
        // the same package.
        instance.mViewModel = mViewModel;
    }
}
