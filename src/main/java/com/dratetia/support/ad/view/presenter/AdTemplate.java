/*
 * Base for ad view templates: a subclass supplies its layout through getLayoutId, claims the ads
 * it can render through accepts, and fills a container through bind. Two optional no-argument
 * callbacks are stored here for subclasses or callers to read back, and every lifecycle hook
 * (attach, detach, exposure, click, recycle, pause, resume) does nothing unless overridden.
 */
package com.dratetia.support.ad.view.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

public abstract class AdTemplate {
  private Function0<Unit> primaryAction;
  private Function0<Unit> secondaryAction;

  public final void setPrimaryAction(Function0<Unit> primaryAction) {
    this.primaryAction = primaryAction;
  }

  public final Function0<Unit> getPrimaryAction() {
    return this.primaryAction;
  }

  public final void setSecondaryAction(Function0<Unit> secondaryAction) {
    this.secondaryAction = secondaryAction;
  }

  public final Function0<Unit> getSecondaryAction() {
    return this.secondaryAction;
  }

  public abstract int getLayoutId();

  public abstract boolean accepts(AdData data);

  public abstract void bind(DisplayAdView container, AdData data);

  public void onAttached() {
  }

  public void onDetached() {
  }

  public void onExposed() {
  }

  public void onClicked() {
  }

  public void onRecycled() {
  }

  public void onPause() {
  }

  public void onResume() {
  }
}
