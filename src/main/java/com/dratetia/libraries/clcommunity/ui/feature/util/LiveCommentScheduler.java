/*
 * Cycles through a comment list on the main thread and feeds each comment to a LiveCommentLayout.
 * showNextComment and schedule call each other, so every shown comment posts the next one. stop
 * cancels whatever post is pending.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.os.Handler;
import android.os.Looper;

import com.dratetia.libraries.clcommunity.model.comment.CommentUser;
import com.dratetia.libraries.clcommunity.ui.feature.view.LiveCommentLayout;

import java.util.List;

// Shows the comments one after another in a loop, the first at once and the rest 1.5 s apart
public class LiveCommentScheduler {
    /**
     * Counts all comments shown since creation and picks the list index by modulo: with 3
     * comments, a count of 4 gives index 1. stop does not reset it, so a later schedule call waits
     * 1.5 s before showing its first comment.
     */
    private long postedCount = 0;
    public Handler handler = new Handler(Looper.getMainLooper());

    void schedule(LiveCommentLayout commentLayout, List<CommentUser> commentList) {
        if (postedCount == 0) {
            showNextComment(commentLayout, commentList);
        } else {
            handler.postDelayed(() -> scheduleDelayed(commentLayout, commentList), 1500);
        }
    }

    private void scheduleDelayed(LiveCommentLayout commentLayout, List commentList) {
        showNextComment(commentLayout, commentList);
    }

    private void showNextComment(LiveCommentLayout commentLayout, List<CommentUser> commentList) {
        // The list must be non-empty, because a size of 0 makes the modulo throw
        // ArithmeticException.
        commentLayout.addComment(commentList.get((int) (postedCount % commentList.size())));
        postedCount++;
        schedule(commentLayout, commentList);
    }

    void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
