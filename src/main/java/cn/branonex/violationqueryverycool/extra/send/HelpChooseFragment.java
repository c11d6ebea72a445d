package cn.branonex.violationqueryverycool.extra.send;

import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.fragment.NormalFragment;

import java.util.ArrayList;

/**
 * The "help me choose" post: a normal post whose car vote starts with the cars that
 * TopicSendLauncher.sendCarVote hands in under "tag_topic_car_vote".
 */
public class HelpChooseFragment extends NormalFragment {

    @Override
    protected void loadDraft() {
        super.loadDraft();
        ArrayList<ForumCarModel> cars = getArguments() != null ? getArguments().getParcelableArrayList("tag_topic_car_vote") : null;
        if (cars != null) {
            msgView.getRankView().setVoteCars(cars);
        }
    }
}
