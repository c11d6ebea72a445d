/*
 * Renders a forum vote as a list of option rows and lets the user cast it. setTopicModel is the
 * single entry point: it totals the counts, clears the rows and the selection, then draws either
 * results (for a closed vote, or when user_vote already holds records) or a single- or
 * multi-choice ballot chosen by vote.type. Choices go to a fragment-scoped ManagerViewModel
 * through saveOptions, so setViewModel must run before any tap. Its response is matched by fid,
 * tid and vid and rebroadcast on EventBus as a type 3007 TopicInfo, which attached views holding
 * the same vote, this one included, receive in onEvent and redraw through setTopicModel.
 */
package com.dratetia.libraries.clcommunity.widget.sendMsg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.event.TopicInfo;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clcommunity.widget.TextProgressBar;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumNormalRankView extends LinearLayout {

    private TextView stateView;
    private TextView titleView;
    private TextView totalCountView;
    private LinearLayout optionsContainer;
    private Button submitButton;

    /**
     * Last model passed to setTopicModel; onEvent and handleVoteResponse change it in place, and
     * isSameVote compares against its vote.
     */
    private ForumTopicModel topicModel;
    /**
     * Holds option ids across clicks and is cleared by setTopicModel, so ids picked before a
     * refresh are not sent with the next submit.
     */
    private ArrayList<String> selectedOids = new ArrayList<>();
    /**
     * Sum of user_count over all options, set by updateTotalCount before any row is bound;
     * bindResultOption divides by it to size the bars.
     */
    private int totalCount;
    /**
     * Null until setViewModel is called; both the single-tap path and the submit path call
     * saveOptions on it.
     */
    private ManagerViewModel viewModel;

    public ForumNormalRankView(Context context) {
        this(context, null);
    }

    public ForumNormalRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumNormalRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_normal_rank_layout, this, true);
        stateView = findViewById(R.id.forum_rank_state);
        titleView = findViewById(R.id.forum_rank_title);
        totalCountView = findViewById(R.id.forum_rank_total_count);
        optionsContainer = findViewById(R.id.rank_options_container);
        submitButton = findViewById(R.id.rank_submit_btn);
    }

    /**
     * Counts that fail to parse, null included, add nothing: user_count values "4", "x", "6" give
     * 10. The total text written here survives only in result mode, because both ballot modes
     * overwrite totalCountView with a prompt.
     */
    private void updateTotalCount(List<ForumTopicModel.VoteOption> voteOptions) {
        totalCount = 0;
        if (voteOptions != null && !voteOptions.isEmpty()) {
            for (ForumTopicModel.VoteOption option : voteOptions) {
                try {
                    totalCount += Integer.parseInt(option.user_count);
                } catch (Throwable ex) {
                    totalCount += 0;
                }

            }
        }
        totalCountView.setText(String.format("共%d票", totalCount));
    }

    public void setTopicModel(ForumTopicModel topicModel) {
        this.topicModel = topicModel;
        selectedOids.clear();
        // Must run before the show calls below, because bindResultOption reads totalCount when
        // sizing bars.
        updateTotalCount(topicModel.getVote_options());
        // Rows are rebuilt from scratch on every call, including redraws from onEvent, so old rows
        // never stack.
        optionsContainer.removeAllViews();
        if (topicModel.getVote_options() == null || topicModel.getVote_options().isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // st 2 and st 0 both draw results, with the closed title chosen in showResult;
            // topicModel.vote must be non-null here.
            if (topicModel.vote.st == 2 || topicModel.vote.st == 0) {
                showResult(topicModel);
            } else {
                // Any value other than 2 selects single choice.
                int voteMode = NumberUtils.parseIntOrZero(topicModel.vote.type);
                // Any record in user_vote shows results even while the vote is open, so this view
                // offers no second ballot.
                if (topicModel.user_vote != null && topicModel.user_vote.size() != 0) {
                    showResult(topicModel);
                } else {
                    // 2 表示多选
                    if (2 == voteMode) {
                        showMultiChoice(topicModel.getVote_options(), topicModel.vote);
                    } else {
                        showSingleChoice(topicModel.getVote_options(), topicModel.vote);
                    }
                }
            }
        }
    }

    private void showSingleChoice(List<ForumTopicModel.VoteOption> voteOptions, ForumTopicModel.Vote vote) {
        // Single mode has no submit button: tapping a row sends the vote at once.
        submitButton.setVisibility(View.GONE);
        totalCountView.setText("投票后查看结果");
        titleView.setText("投票进行中");
        stateView.setText("单选");
        int index = 0;
        for (ForumTopicModel.VoteOption option : voteOptions) {
            // index starts at 1, so rows read "1.<content>", "2.<content>" and so on.
            index += 1;
            View itemView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindSingleOption(itemView, option, index);
            itemView.setTag(option);
            optionsContainer.addView(itemView);

            View seperator = new View(getContext());
            // A 5 dp blank view follows every row, the last one included.
            seperator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5.0f)));
            optionsContainer.addView(seperator);
        }
    }

    private void bindSingleOption(final View itemView, final ForumTopicModel.VoteOption option, int index) {
        TextProgressBar progressBar = itemView.findViewById(R.id.forum_rank_progress);
        TextView nameView = itemView.findViewById(R.id.forum_rank_name);
        final TextView checkView = itemView.findViewById(R.id.forum_rank_check);
        checkView.setSelected(false);

        progressBar.setProgress(1);
        // Hidden in single mode, whereas multi mode uses INVISIBLE and keeps the bar's space.
        progressBar.setVisibility(View.GONE);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
        // option.getColor() must return a valid color string.
        progressBar.setProgressColor(Color.parseColor(option.getColor()));
        nameView.setPadding(0, 0, 0, DensityUtils.dpToPx(10.0f));
        nameView.setText(String.format("%d.%s", index, option.content));

        // The whole row is the tap target here; multi mode listens only on checkView.
        itemView.setOnClickListener(v -> onSingleOptionClick(option, v));
    }

    /**
     * The selection is replaced on every tap, so only the last tapped id is sent.
     */
    private void onSingleOptionClick(ForumTopicModel.VoteOption option, View itemView) {
        String oid = option.oid;
        // 单选
        selectedOids.clear();
        selectedOids.add(oid);
        // 检查登录状态
        if (LoginHelper.checkLogin(getContext(), () -> {
        })) {
            // 請求投票
            viewModel.saveOptions(topicModel.getFid(), topicModel.getTid(), selectedOids);
        }
    }

    private void showMultiChoice(List<ForumTopicModel.VoteOption> voteOptions, ForumTopicModel.Vote vote) {
        submitButton.setVisibility(View.VISIBLE);
        totalCountView.setText("投票后查看结果");
        titleView.setText("投票进行中");
        stateView.setText("多选");
        int index = 0;
        for (ForumTopicModel.VoteOption option : voteOptions) {
            index += 1;
            View itemView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindMultiOption(itemView, option, index);
            itemView.setTag(option);
            optionsContainer.addView(itemView);

            View seperator = new View(getContext());
            seperator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5.0f)));
            optionsContainer.addView(seperator);
        }
        // Starts disabled, since setTopicModel clears the selection.
        if (selectedOids == null || selectedOids.size() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void bindMultiOption(final View itemView, final ForumTopicModel.VoteOption option, final int index) {
        TextProgressBar progressBar = itemView.findViewById(R.id.forum_rank_progress);
        TextView nameView = itemView.findViewById(R.id.forum_rank_name);
        final TextView checkView = itemView.findViewById(R.id.forum_rank_check);
        checkView.setVisibility(View.VISIBLE);
        checkView.setSelected(false);

        progressBar.setProgress(1);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgressColor(Color.parseColor(option.getColor()));

        nameView.setText(String.format("%d.%s", index, option.content));

        // Toggling changes only selectedOids, the check mark and the submit state; nothing is sent
        // until submit.
        checkView.setOnClickListener(v -> onMultiOptionClick(option, checkView, v));
        // Set once per option row, and each assignment replaces the last with an identical
        // listener.
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onMultiOptionClick(ForumTopicModel.VoteOption option, TextView checkView, View itemView) {
        String oid = option.oid;
        // The contains check keeps ids unique and makes a second tap remove the id: taps on A, B,
        // A leave [B].
        if (selectedOids.contains(oid)) {
            selectedOids.remove(oid);
            checkView.setSelected(false);
        } else {
            selectedOids.add(oid);
            checkView.setSelected(true);
        }
        if (selectedOids == null || selectedOids.size() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void onSubmitClick(View v) {
        if (LoginHelper.checkLogin(getContext(), () -> {
        })) {
            // Sends every id currently held in selectedOids for this topic's fid and tid.
            viewModel.saveOptions(topicModel.getFid(), topicModel.getTid(), selectedOids);
        }
    }

    /**
     * 初始化结果
     */
    private void showResult(ForumTopicModel topicModel) {
        // Used for closed votes and for users with records in user_vote; no click listeners are
        // attached, so the rows are display only.
        List<ForumTopicModel.VoteOption> voteOptions = topicModel.getVote_options();
        ForumTopicModel.Vote vote = topicModel.vote;
        submitButton.setVisibility(View.GONE);
        int index = 0;
        ArrayList<ReplyRecord> replyRecords = topicModel.user_vote;
        for (ForumTopicModel.VoteOption option : voteOptions) {
            index += 1;
            View itemView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindResultOption(itemView, option, replyRecords, index);
            itemView.setTag(option);
            optionsContainer.addView(itemView);

            View seperator = new View(getContext());
            seperator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5.0f)));
            optionsContainer.addView(seperator);
        }
        // Same rule as setTopicModel: type 2 is multi choice, anything else single.
        int voteMode = NumberUtils.parseIntOrZero(topicModel.vote.type);
        if (2 == voteMode) {
            stateView.setText("多选");
        } else {
            stateView.setText("单选");
        }

        // st 0 or 2 gets the closed title, and any other st gets the already-voted title.
        if (vote.st == 0 || vote.st == 2) {
            titleView.setText("投票已关闭");
        } else {
            titleView.setText("您已投票");
        }
    }

    private void bindResultOption(final View itemView, ForumTopicModel.VoteOption option, List<ReplyRecord> replyRecords, int index) {
        TextProgressBar progressBar = itemView.findViewById(R.id.forum_rank_progress);
        TextView nameView = itemView.findViewById(R.id.forum_rank_name);
        final TextView checkView = itemView.findViewById(R.id.forum_rank_check);

        int count = 0;
        try {
            // Null or empty counts become "0" through TextUtils.isEmpty; other unparsable text
            // leaves count at 0 through the catch.
            count = Integer.parseInt(TextUtils.isEmpty(option.user_count) ? "0" : option.user_count);
        } catch (Throwable throwable) {
        }
        progressBar.setText(String.format("%d", count));
        // Percent of totalCount, truncated: 3 of 12 votes gives 25, and 1 of 3 gives 33. Zero
        // votes or a zero total give 0, which the next line lifts to 1 so a sliver of bar still
        // shows.
        int progressInt = totalCount > 0 ? (int) (count * 100f / totalCount) : 0;
        progressInt = progressInt == 0 ? 1 : progressInt;
        progressBar.setProgress(progressInt);
        progressBar.setProgressColor(Color.parseColor(option.getColor()));
        nameView.setText(String.format("%d.%s", index, option.content));
        if (replyRecords == null || replyRecords.isEmpty()) {
            // Without records no row is highlighted.
            return;
        }
        for (ReplyRecord record : replyRecords) {
            // With no stored uid the loop stops and nothing is highlighted; otherwise the row gets
            // the highlight background when any record matches both the current uid and this
            // option's oid.
            String uid = UserInfoPrefs.loadUserInfo(itemView.getContext()).uid;
            if (TextUtils.isEmpty(uid)) {
                break;
            }
            if (TextUtils.equals(uid, record.uid) && TextUtils.equals(option.oid, record.oid)) {
                itemView.setBackgroundResource(R.drawable.clcom_selector_edf7ff_rect_state_bg);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and unregistered on detach, so a detached view receives
        // no 3007 events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TopicInfo topicInfo) {
        // 3007: 投票更新事件
        if (topicInfo.type != 3007) {
            return;
        }

        // topicType carries the Vote, forumList the user records and images the options, the same
        // slots that handleVoteResponse fills.
        ForumTopicModel.Vote vote = topicInfo.topicType;
        if (vote == null) {
            return;
        }

        if (topicModel == null) {
            return;
        }

        if (!isSameVote(vote)) {
            return;
        }

        // Events flagged isAnonymous are ignored. handleVoteResponse does not set the flag, so its
        // updates redraw every matching view, including this one.
        if (topicInfo.isAnonymous) {
            return;
        }

        // The model is updated in place and redrawn by setTopicModel, which also drops any
        // selection in progress.
        topicModel.vote = vote;
        topicModel.user_vote = topicInfo.forumList;
        topicModel.vote_options = topicInfo.images;

        setTopicModel(topicModel);
    }

    private boolean isSameVote(ForumTopicModel.Vote vote) {
        // The incoming vote must match this view's fid, tid and vid and have vote_type 0; any
        // other vote_type is ignored even when the ids match. topicModel and its vote must be set.
        return (TextUtils.equals(vote.fid, topicModel.vote.fid)
                && TextUtils.equals(vote.tid, topicModel.vote.tid)
                && TextUtils.equals(vote.vid, topicModel.vote.vid)
                && vote.vote_type == 0);
    }

    // region-----请求----

    public void setViewModel(Fragment fragment) {
        // ViewModelProviders scopes the ManagerViewModel to the fragment, so views sharing a
        // fragment share one instance and each sees every response; isSameVote filters them.
        viewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
        // Observing with the fragment as owner ties this subscription to the fragment's lifecycle.
        viewModel.getForumTopics().observe(fragment, voteResponse -> handleVoteResponse(voteResponse));
    }

    private void handleVoteResponse(VoteResponse voteResponse) {
        if (voteResponse == null) {
            return;
        }
        // Only code 1 with both vote and options present is used; anything else is dropped without
        // notice.
        if (voteResponse.getCode() == 1
                && voteResponse.getData() != null
                && voteResponse.getData().getVote() != null
                && voteResponse.getData().getOptions() != null) {
            ForumTopicModel.Vote vote = voteResponse.getData().getVote();
            // topicModel must be set by now, since isSameVote reads its vote.
            if (isSameVote(vote)) {
                topicModel.vote = vote;
                topicModel.vote_options = voteResponse.getData().getOptions();
                topicModel.user_vote = voteResponse.getData().getUser_vote();

                // No redraw happens here; this view redraws when onEvent receives the event, as do
                // other attached views showing the same vote.
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.topicType = topicModel.vote;
                topicInfo.title = topicModel.getUid();
                topicInfo.forumList = topicModel.user_vote;
                topicInfo.images = topicModel.vote_options;
                topicInfo.isAnonymous = false;
                topicInfo.type = 3007;
                EventBus.getDefault().post(topicInfo);
            }
        }
    }
    // endregion-------
}
