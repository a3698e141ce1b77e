/*
 * Hosts the login, sign-up and forgot-password pages in one container and swaps between them when
 * the pages report events through OnLoginEventsListener. setupViews runs after a subclass assigns
 * mToolbar; it sets up the back arrow and shows the login page. showFragment detaches the current
 * page, then either re-attaches the page found under the tag built by makeFragmentName or adds a
 * new page under that tag. This keeps one instance per page in the fragment manager. A reported
 * login closes the activity.
 */
package com.galnovia.worklog.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.fragments.login.ForgotPasswordFragment;
import com.galnovia.worklog.fragments.login.LoginFragment;
import com.galnovia.worklog.fragments.login.SignUpFragment;
import com.galnovia.worklog.interfaces.OnLoginEventsListener;

public class LoginActivity extends AppCompatActivity implements OnLoginEventsListener {

    Toolbar mToolbar;

    /**
     * Lives only for one showFragment call; it is set back to null after the commit so the next
     * call starts a fresh transaction.
     */
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;
    /**
     * The page now in the container; null before the first showFragment call.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onResume() {
        super.onResume();

        WorkLogApplication.setupStatusBar(this);
    }

    public void setupViews () {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        showFragment(0);
    }

    // 0 = login, 1 = sign up, 2 = forgot password
    private void showFragment(int index) {
        if (mFragmentManager == null)
            mFragmentManager = getSupportFragmentManager();

        if (mFragmentTransaction == null)
            mFragmentTransaction = mFragmentManager.beginTransaction();

        // After a recreation the restored page in the container is the current one.
        if (mCurrentFragment == null)
            mCurrentFragment = mFragmentManager.findFragmentById(R.id.container_fragment_login_sign_up);

        // Detach rather than remove keeps the page in the fragment manager, so the tag lookup
        // below can find it again on a later switch.
        if (mCurrentFragment != null) {
            mFragmentTransaction.setCustomAnimations(R.anim.alpha_0_1, R.anim.alpha_1_0);
            mFragmentTransaction.detach(mCurrentFragment);
        }

        String fragmentTag = null;

        switch (index) {
            case 0:
                fragmentTag = LoginFragment.class.getSimpleName();
                break;

            case 1:
                fragmentTag = SignUpFragment.class.getSimpleName();
                break;

            case 2:
                fragmentTag = ForgotPasswordFragment.class.getSimpleName();
                break;

            default: fragmentTag = "";
                break;
        }

        // For index 1 this looks up "android:switcher:SignUpFragment:1". The first visit finds
        // nothing and adds a new page; later visits re-attach that page.
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(fragmentTag, index));

        if (fragment != null) {
            mCurrentFragment = fragment;
            mFragmentTransaction.attach(mCurrentFragment);
        }
        else {
            switch (index) {
                case 0:
                    mCurrentFragment = LoginFragment.newInstance();
                    break;

                case 1:
                    mCurrentFragment = SignUpFragment.newInstance();
                    break;

                case 2:
                    mCurrentFragment = ForgotPasswordFragment.newInstance();
                    break;
            }

            mFragmentTransaction.add(R.id.container_fragment_login_sign_up, mCurrentFragment, makeFragmentName(fragmentTag, index));
        }

        if (mFragmentTransaction != null) {
            mFragmentTransaction.setCustomAnimations(R.anim.alpha_0_1, R.anim.alpha_1_0);
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, but the change is then absent from that saved state.
            mFragmentTransaction.commitAllowingStateLoss();
            mFragmentTransaction = null;

            // Runs the commit at once, so the next call's findFragmentById and findFragmentByTag
            // already see the switched page.
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Example: fragmentClassName "LoginFragment", index 0 gives "android:switcher:LoginFragment:0".
     */
    private static String makeFragmentName(String fragmentClassName, long index) {
        return "android:switcher:" + fragmentClassName + ":" + index;
    }

    @Override
    public void onGoToLoginPageClicked() {
        showFragment(0);
    }

    @Override
    public void onGoToCreateAccountPageClicked() {
        showFragment(1);
    }

    @Override
    public void onGoToForgotPasswordPageClicked() {
        showFragment(2);
    }

    @Override
    public void onUsedLoggedIn() {
        // A reported login only closes this screen; nothing else is done here.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The back arrow set up in setupViews acts as back, and the event still reaches the
            // superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
