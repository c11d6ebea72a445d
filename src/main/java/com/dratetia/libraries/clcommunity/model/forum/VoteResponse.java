/*
 * Binds the reply to a vote request: on top of the base response fields, VoteData carries the
 * vote, its options and the user's vote records. It reuses ForumTopicModel's Vote and VoteOption
 * types and ReplyRecord. The setters store the given ArrayList as is, without copying or null
 * checks.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;

import java.util.ArrayList;

public class VoteResponse extends BaseResponse {

    private VoteData data;

    public VoteData getData() {
        return data;
    }

    public void setData(VoteData data) {
        this.data = data;
    }

    public static class VoteData {
        private ForumTopicModel.Vote vote;
        private ArrayList<ForumTopicModel.VoteOption> options;
        private ArrayList<ReplyRecord> user_vote;

        public ForumTopicModel.Vote getVote() {
            return vote;
        }

        public void setVote(ForumTopicModel.Vote vote) {
            this.vote = vote;
        }

        public ArrayList<ForumTopicModel.VoteOption> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<ForumTopicModel.VoteOption> options) {
            this.options = options;
        }

        public ArrayList<ReplyRecord> getUser_vote() {
            return user_vote;
        }

        public void setUser_vote(ArrayList<ReplyRecord> user_vote) {
            this.user_vote = user_vote;
        }
    }
}
