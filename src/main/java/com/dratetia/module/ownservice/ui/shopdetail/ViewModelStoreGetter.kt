/*
 * Returns the activity's ViewModelStore, read from the activity each time this is invoked.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
