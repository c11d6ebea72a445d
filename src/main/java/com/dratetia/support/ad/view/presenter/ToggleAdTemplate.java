/*
 * Container template with a visible flag that starts as true and changes only through setVisible.
 */
package com.dratetia.support.ad.view.presenter;

public abstract class ToggleAdTemplate extends AdContainerTemplate {
  private boolean visible = true;

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  public final boolean isVisible() {
    return this.visible;
  }
}
