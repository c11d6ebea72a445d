/*
 * A singleton that writes info, debug and error messages to the Android log, but only while
 * AdManager.INSTANCE.getEnabled() returns true. The static helpers ending in Default let a caller
 * leave out the throwable.
 */
package com.dratetia.support.ad.utils;

import android.util.Log;

import com.dratetia.support.ad.AdManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdLogger {


  /**
   * When bit 2 of mask is set, the throwable argument is ignored and null is passed on, so the
   * message is logged without a stack trace. marker is never read. The debug and error helpers
   * below follow the same rule.
   */
  static public void logInfoDefault(AdLogger self, String msg, Throwable throwable, int mask, Object marker) {
    if ((mask & 2) != 0) {
      throwable = null;
    }
    self.logInfo(msg, throwable);
  }

  public final void logInfo(@NotNull final String message, @Nullable final Throwable throwable) {
    Intrinsics.checkNotNullParameter(message, "message");
    // The flag is checked on every call, so switching it takes effect for the next message.
    if (AdManager.INSTANCE.getEnabled()) {
      Log.i("", message, throwable);
    }
  }


  static public void logDebugDefault(AdLogger self, String msg, Throwable throwable, int mask, Object marker) {
    if ((mask & 2) != 0) {
      throwable = null;
    }
    self.logDebug(msg, throwable);
  }

  public final void logDebug(@NotNull final String message, @Nullable final Throwable throwable) {
    Intrinsics.checkNotNullParameter(message, "message");
    if (AdManager.INSTANCE.getEnabled()) {
      Log.d("", message, throwable);
    }
  }


  static public void logErrorDefault(AdLogger self, String msg, Throwable throwable, int mask, Object marker) {
    if ((mask & 2) != 0) {
      throwable = null;
    }
    self.logError(msg, throwable);
  }

  public final void logError(@NotNull final String message, @Nullable final Throwable throwable) {
    Intrinsics.checkNotNullParameter(message, "message");
    if (AdManager.INSTANCE.getEnabled()) {
      Log.e("", message, throwable);
    }
  }


  @NotNull
  public static final AdLogger INSTANCE = new AdLogger();

  private AdLogger() {
    super();
  }
}
