/*
 * Lists the kinds of content that can be shared, each with a fixed integer code returned by
 * getValue. The codes run from 0 to 14 in declaration order and then jump to 21 and 22. So
 * ordinal() and getValue() agree only for the first fifteen constants: SHARE_TYPE_FEATURE has
 * ordinal 15 but value 21.
 */
package com.dratetia.clshare.impl;

public enum ShareType {
    SHARE_TYPE_WEBVIEW {
        @Override
        public int getValue() {
            return 0;
        }
    },
    SHARE_TYPE_TOPIC {
        @Override
        public int getValue() {
            return 1;
        }
    },

    //reply
    SHARE_TYPE_REPLY {
        @Override
        public int getValue() {
            return 2;
        }
    },

    //car words
    SHARE_TYPE_CARWORDS {
        @Override
        public int getValue() {
            return 3;
        }
    },

    //image
    SHARE_TYPE_IMAGE {
        @Override
        public int getValue() {
            return 4;
        }
    },

    SHARE_TYPE_SUPPORT_BAR {
        @Override
        public int getValue() {
            return 5;
        }
    },
    //app recommend
    SHARE_TYPE_AAP_RECOMMEND {
        @Override
        public int getValue() {
            return 6;
        }
    },
    //invitation
    SHARE_TYPE_INVITATION {
        @Override
        public int getValue() {
            return 7;
        }
    },
    SHARE_TYPE_NEARBY {
        @Override
        public int getValue() {
            return 8;
        }
    },
    //forum
    SHARE_TYPE_FORUM {
        @Override
        public int getValue() {
            return 9;
        }
    },
    //group
    SHARE_TYPE_GROUP {
        @Override
        public int getValue() {
            return 10;
        }
    },

    //rank
    SHARE_TYPE_RANK {
        @Override
        public int getValue() {
            return 11;
        }
    },

    //award
    SHARE_TYPE_AWARD {
        @Override
        public int getValue() {
            return 12;
        }
    },

    //information
    SHARE_TYPE_INFORMATION {
        @Override
        public int getValue() {
            return 13;
        }
    },

    //nearby_violation
    SHARE_TYPE_NEARBY_VIOLATION {
        @Override
        public int getValue() {
            return 14;
        }
    },

    /**
     * No constant uses the codes 15 to 20, so code lookup must match on getValue instead of
     * indexing into values().
     */
    SHARE_TYPE_FEATURE {
        @Override
        public int getValue() {
            return 21;
        }
    },

    SHARE_TYPE_VOUCHER {
        @Override
        public int getValue() {
            return 22;
        }
    };

    /**
     * Each constant supplies its own code in a constant-specific body; a new constant without one
     * fails to compile because the method is abstract.
     */
    public abstract int getValue();
}
