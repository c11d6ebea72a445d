/*
 * A broadcast receiver that reports package installs and replacements to a callback.
 * Companion.register builds a receiver, registers it on the given context for PACKAGE_ADDED and
 * PACKAGE_REPLACED, and returns it. That same receiver must later go to Companion.unregister with
 * the same context to stop delivery. onReceive checks the action again and hands the intent's data
 * string to the callback.
 */
package com.dratetia.support.ad.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApkInstallReceiver
  extends BroadcastReceiver {


  /**
   * Called from onReceive, which for a receiver registered this way runs on the main thread, so
   * the callback should return quickly.
   */
  private final Function1<String, Unit> onApkInstalled;

  public ApkInstallReceiver(@NotNull Function1<? super String, Unit> onApkInstalled) {
    super();
    Intrinsics.checkNotNullParameter(onApkInstalled, "onApkInstalled");
    this.onApkInstalled = (Function1<String, Unit>) onApkInstalled;
  }

  @Override
  public void onReceive(@Nullable Context context, @Nullable Intent intent) {
    // The action is compared again, so a null intent or any other action is ignored.
    if (Intrinsics.areEqual(
          intent != null
            ? intent.getAction()
            : null,
          "android.intent.action.PACKAGE_ADDED") || Intrinsics.areEqual(
          intent != null
            ? intent.getAction()
            : null,
          "android.intent.action.PACKAGE_REPLACED")) {
      // Passes the whole data string, for example package: followed by the package name, rather
      // than the bare name. It is null if the intent carries no data.
      onApkInstalled.invoke(intent.getDataString());
    }
  }

  public static final ApkInstallReceiver.Companion Companion = new ApkInstallReceiver.Companion(null);

  public static final class Companion {

    private Companion() {
      super();
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }


    @NotNull
    public static ApkInstallReceiver register(@NotNull Context context, @NotNull Function1<? super String, Unit> onApkInstalled) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(onApkInstalled, "onApkInstalled");
      ApkInstallReceiver receiver = new ApkInstallReceiver(onApkInstalled);
      IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
      filter.addAction("android.intent.action.PACKAGE_REPLACED");
      // These broadcasts carry a package: URI, and a filter without this data scheme would match
      // none of them.
      filter.addDataScheme("package");
      context.registerReceiver((BroadcastReceiver) receiver, filter);
      return receiver;
    }


    /**
     * unregisterReceiver throws IllegalArgumentException if this receiver is not registered on
     * that context, for example when it is unregistered twice.
     */
    public static void unregister(@NotNull Context context, @NotNull ApkInstallReceiver receiver) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(receiver, "receiver");
      context.unregisterReceiver((BroadcastReceiver) receiver);
    }

  }
}
