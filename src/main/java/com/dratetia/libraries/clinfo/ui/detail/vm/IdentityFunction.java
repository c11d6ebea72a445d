package com.dratetia.libraries.clinfo.ui.detail.vm;

import androidx.arch.core.util.Function;

import com.dratetia.support.clchelunhelper.user.UserEvent;

/**
 * Returns its input unchanged, so the mapped LiveData mirrors eventLive. Non-UserEvent input fails
 * the cast in apply.
 */
final class IdentityFunction<I, O> implements Function {
    public static final com.dratetia.libraries.clinfo.ui.detail.vm.IdentityFunction INSTANCE = new IdentityFunction();
    IdentityFunction() {
    }

    public final UserEvent identity(UserEvent userInfo2) {
        return userInfo2;
    }

    @Override
    public Object apply(Object obj) {
        return identity((UserEvent) obj);
    }
}
