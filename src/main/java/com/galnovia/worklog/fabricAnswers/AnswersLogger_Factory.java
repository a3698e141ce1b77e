/*
 * Dagger factory for AnswersLogger, returning one shared factory instance whose get() builds a new
 * logger on every call.
 */
package com.galnovia.worklog.fabricAnswers;

import dagger.internal.Factory;

public final class AnswersLogger_Factory implements Factory<AnswersLogger> {
  private static final AnswersLogger_Factory INSTANCE = new AnswersLogger_Factory();

  @Override
  public AnswersLogger get() {
    return new AnswersLogger();
  }

  public static AnswersLogger_Factory create() {
    return INSTANCE;
  }
}
