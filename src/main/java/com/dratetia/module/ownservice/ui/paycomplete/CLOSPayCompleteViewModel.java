/*
 * An empty ViewModel that holds no state and adds no behaviour.
 */
package com.dratetia.module.ownservice.ui.paycomplete;

import androidx.lifecycle.ViewModel;

public final class CLOSPayCompleteViewModel extends ViewModel {
}
