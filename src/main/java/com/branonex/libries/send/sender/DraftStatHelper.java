/*
 * Chooses the analytics event name for a draft. Quote 0 means a comment and any other value a
 * reply; type 7 selects the zixun variant, so quote 0 with type 7 gives cl_zixun_stat_comment.
 */
package com.branonex.libries.send.sender;

import com.branonex.libries.send.draft.model.ForumDraftModel;

public final class DraftStatHelper {

    public static final String statEventName(ForumDraftModel draft) {
        if (draft.getQuote() == 0) {
            if (draft.getType() == 7) {
                return "cl_zixun_stat_comment";
            } else {
                return "cl_stat_comment";
            }
        } else {
            if (draft.getType() == 7) {
                return "cl_zixun_stat_reply";
            } else {
                return "cl_stat_reply";
            }
        }

    }

}
