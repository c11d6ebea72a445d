/*
 * A singleton that runs Runnables on one shared thread pool. The pool is created on the first
 * execute call, through the lazy delegate built from ExecutorFactory.
 */
package com.dratetia.support.ad.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ThreadPoolExecutor;

public final class TaskExecutor {


  /**
   * LazyKt.lazy with only a function uses synchronized mode, so threads calling execute for the
   * first time at the same moment still create just one pool.
   */
  private static final Lazy executorDelegate
    = LazyKt.lazy((Function0)(ExecutorFactory.INSTANCE));


  final static KProperty[] delegatedProperties
    = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskExecutor.class), "executor", "getExecutor()Ljava/util/concurrent/ThreadPoolExecutor;"))};
  public static final TaskExecutor INSTANCE = new TaskExecutor();

  public final void execute(@NotNull Runnable task) {
    Intrinsics.checkNotNullParameter(task, "task");
    // submit wraps any exception from the task in the returned Future, which is dropped here, so a
    // task that fails ends without any report.
    this.getExecutor().submit(task);
  }

  private final ThreadPoolExecutor getExecutor() {
    Lazy lazy = executorDelegate;
    KProperty property = delegatedProperties[0];
    return (ThreadPoolExecutor)lazy.getValue();
  }

  private TaskExecutor() {
  }
}
