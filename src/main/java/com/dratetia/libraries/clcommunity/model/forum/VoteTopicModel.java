/*
 * Main topic model extended with the vote, its options and the user's vote records, bound by field
 * name like its parent.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;

import java.util.ArrayList;

public class VoteTopicModel extends MainTopicModel {
        public ForumTopicModel.Vote vote;
        public ArrayList<ForumTopicModel.VoteOption> vote_options;
        public ArrayList<ReplyRecord> user_vote;
}
