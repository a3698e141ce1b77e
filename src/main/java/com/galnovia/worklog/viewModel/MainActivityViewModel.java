/*
 * View model with an injectable no-argument constructor that holds no state or behavior.
 */
package com.galnovia.worklog.viewModel;

import javax.inject.Inject;

public class MainActivityViewModel {

    @Inject
    public MainActivityViewModel() {

    }
}
