/*
 * Receives the outcome of an update check: a release, no release, or a failure with its cause.
 */
package com.dratetia.support.canaryrelease;

import com.dratetia.support.canaryrelease.model.CanaryReleaseInfo;

public interface CanaryReleaseListener {
  void onAvailable(CanaryReleaseInfo canaryReleaseInfo);

  void onUnavailable();

  void onError(String message, Throwable error);
}
