/*
 * Builds the vote request for the red option and sends it asynchronously, passing the reply to a
 * RedVoteCallback that treats result code 1 as success.
 */
package com.dratetia.libraries.cllive.ui.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.support.http.ParamMap;

import java.util.Map;

/**
 * Submits a vote for the red option. It runs through LiveUtils.runAfterLogin when the button is
 * clicked.
 */
final class RedVoteAction extends Lambda implements Function0 {
    final RedVoteClickListener listener;

    @Override
    public Object invoke() {
        // Function0 must return a value, and the vote is done only for its effects, so Unit is
        // returned.
        this.submitVote();
        return Unit.INSTANCE;
    }

    public final void submitVote() {
        Map<String, String> params = (Map) (new ParamMap());
        // The only form parameter is the chosen option's oid, under the key shown.
        params.put("oid[$0]", this.listener.option.getOid());
        LiveTwoVoteProvider.getTips(this.listener.provider).showLoading("正在提交...");
        LiveUtils.getLiveUserService().addVote(null, listener.model.getTid(), params).enqueue(new RedVoteCallback(this, 1));
    }

    RedVoteAction(RedVoteClickListener listener) {
        // The Lambda argument is the arity; 0 matches the no-argument invoke.
        super(0);
        this.listener = listener;
    }
}
