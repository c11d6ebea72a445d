package com.dratetia.clshare.core;

import O00000Oo.O0000O0o.O000000o.O000000o_2;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;

// Creates the ShareClient implementation for the lazy singleton
final class ShareClientFactory extends O00oOooO implements O000000o_2 {
    /**
     * Stateless, so one shared instance serves as the initializer for the lazy holder.
     */
    public static final ShareClientFactory INSTANCE = new ShareClientFactory();

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * Each call makes a new ShareManager, so it should only be reached through the lazy holder.
     */
    public final ShareManager create() {
        return new ShareManager();
    }

    ShareClientFactory() {
        super(0);
    }
}
