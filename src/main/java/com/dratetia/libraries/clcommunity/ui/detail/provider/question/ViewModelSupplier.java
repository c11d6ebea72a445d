/*
 * Kotlin Function0 that the provider's lazy calls once to get the TopicReplyViewModel from the
 * owner's ViewModelStore. ViewModelProvider returns the instance already stored there for that
 * class or creates one, so views sharing the owner share it.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.question;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicReplyViewModel;

final class ViewModelSupplier extends Lambda implements Function0 {
    final ViewModelStoreOwner owner;

    @Override
    public Object invoke() {
        return createViewModel();
    }

    public final TopicReplyViewModel createViewModel() {
        return new ViewModelProvider(owner).get(TopicReplyViewModel.class);
    }

    ViewModelSupplier(ViewModelStoreOwner owner) {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments.
        super(0);
        this.owner = owner;
    }
}
