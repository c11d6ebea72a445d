/*
 * Returns the activity's default ViewModel factory, read from the activity each time this is
 * invoked.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider.Factory

class DefaultViewModelFactoryGetter(private val activity: ComponentActivity) : Function0<Factory> {

    override fun invoke(): Factory {
        return activity.defaultViewModelProviderFactory
    }
}
