/*
 * Extends the backup screen so that its views are bound after the layout is set, the create-backup
 * button calls onBtnCreateBackupClicked, and some parent methods run on a set thread. onCreate
 * makes this instance's notifier current while the parent injects its view model, restores the
 * previous notifier, and then sets the layout. Each setContentView overload then fires
 * onViewChanged, which binds the fields and calls setupViews. executeCommand is posted to the main
 * thread, while restoreDataFromBackup and createBackup go to a background executor, so view-model
 * callbacks can arrive on any thread and still touch views. IntentBuilder_ starts this class from
 * a context or either fragment type.
 */
package com.galnovia.worklog.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovia.worklog.R;
import com.galnovia.worklog.viewModel.ui.RemoteBackupFileViewModel;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackupAndRestoreDataActivity_ extends com.galnovia.worklog.activities.BackupAndRestoreDataActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes init_'s registration land on it, and putting the
        // previous one back keeps later registrations elsewhere from attaching here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes after super.onCreate, so mViewModel is already injected when
        // setContentView triggers setupViews.
        setContentView(R.layout.activity_backup_and_restore);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify follows super.setContentView so onViewChanged finds the freshly inflated
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields get whatever the lookup returns; a missing id leaves a field null, which only
        // fails later when setupViews or a callback uses it.
        mBackupList = ((RecyclerView) hasViews.internalFindViewById(R.id.back_up_list));
        mEmptyView = hasViews.internalFindViewById(R.id.empty_view);
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.my_toolbar));
        mCreateNewBackupProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.create_new_backup_progress_bar));
        mProgressBarRestoreBackup = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar_restore_backup));
        mDisableControlView = hasViews.internalFindViewById(R.id.disable_control_view);
        View view_btnCreateBackup = hasViews.internalFindViewById(R.id.btn_create_backup);
        // The listener is attached only when the button exists in the layout.
        if (view_btnCreateBackup!= null) {
            view_btnCreateBackup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BackupAndRestoreDataActivity_.this.onBtnCreateBackupClicked();
                }

            }
            );
        }
        // setupViews runs after all fields are bound and again on any later setContentView call,
        // which would create a new adapter and listener each time.
        setupViews();
    }

    @Override
    public void executeCommand(final Runnable runnable) {
        // Every view-model callback funnels through here, so posting with no delay moves all of
        // their UI updates onto the main thread regardless of the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call runs the parent's inline version; calling
                // executeCommand on this instance would post again and never run the runnable.
                BackupAndRestoreDataActivity_.super.executeCommand(runnable);
            }

        }
        , 0);
    }

    @Override
    public void restoreDataFromBackup(final RemoteBackupFileViewModel remoteBackupFileViewModel) {
        // The restore runs off the main thread and this returns immediately, so the dialog can
        // close while the overlay stays up until a callback clears it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BackupAndRestoreDataActivity_.super.restoreDataFromBackup(remoteBackupFileViewModel);
                } catch (Throwable e) {
                    // A Throwable from the restore goes to the default uncaught-exception handler
                    // rather than vanishing in the executor; note that a failure reported this way
                    // skips onRestoreBackupFailed, so nothing here hides the overlay.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void createBackup() {
        // Backup creation is queued on the background executor, so the progress bar shown in
        // onBtnCreateBackupClicked is visible while it runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BackupAndRestoreDataActivity_.super.createBackup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds intents for this subclass, so the started screen gets its view binding and threading;
     * at most one fragment field is set, according to the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BackupAndRestoreDataActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BackupAndRestoreDataActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), BackupAndRestoreDataActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BackupAndRestoreDataActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is tried first, then the framework fragment, then the activity
         * context. A non-activity context gets no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever branch started the activity, so callers can chain further actions
            // after the start.
            return new PostActivityStarter(context);
        }

    }

}
