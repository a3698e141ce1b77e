/*
 * Shares one stateless factory instance through create, while get still builds a new TimerManager
 * with its own timer on every call.
 */
package com.galnovia.worklog.managers;

import dagger.internal.Factory;

public final class TimerManager_Factory implements Factory<TimerManager> {
  private static final TimerManager_Factory INSTANCE = new TimerManager_Factory();

  @Override
  public TimerManager get() {
    return new TimerManager();
  }

  public static TimerManager_Factory create() {
    return INSTANCE;
  }
}
