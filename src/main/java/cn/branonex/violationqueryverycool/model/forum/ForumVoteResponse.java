/*
 * Response carrying a vote's state: the vote definition, its options and the current user's vote
 * records, all typed with models from the community library.
 */
package cn.branonex.violationqueryverycool.model.forum;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

import java.util.ArrayList;

public class ForumVoteResponse extends BaseResponse {

    private VoteData data;

    public VoteData getData() {
        return data;
    }

    public void setData(VoteData data) {
        this.data = data;
    }

    /**
     * The lists are declared as ArrayList, so Gson builds ArrayList instances for options and
     * user_vote.
     */
    public static class VoteData {
        private ForumTopicModel.Vote vote;
        private ArrayList<ForumTopicModel.VoteOption> options;
        /**
         * The field name user_vote matches the JSON key by name, and its getter and setter keep
         * the underscore.
         */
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
