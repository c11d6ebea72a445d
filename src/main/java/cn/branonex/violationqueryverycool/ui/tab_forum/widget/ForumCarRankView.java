/*
 * Shows a forum topic's car vote as one row per vote option. A header shows the vote status and
 * total count, and a button opens a comparison of all the options' cars. setModel stores the topic
 * and calls updateView, which works out whether the current user voted or wrote the topic, reuses
 * or inflates rows, and binds each row through bindOption. Voters and the author see counts and
 * rings; others see a check icon that reports the option to the registered TopicTagCallback. While
 * attached, the view takes vote updates for the same topic from the default EventBus and redraws.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.tab_forum.event.ExtrasBuilder;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.callback.TopicTagCallback;
import cn.branonex.violationqueryverycool.utils.BrowserLauncher;
import cn.branonex.violationqueryverycool.utils.CarListNavigator;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 论坛排行榜
 */
public class ForumCarRankView extends LinearLayout {

    private TextView statusText;
    private TextView totalCountText;
    private TextView voteButton;
    private LinearLayout contentLayout;

    /**
     * Both flags are recomputed on each updateView and read by bindOption, so they must be set
     * before rows are bound.
     */
    private boolean hasVoted = false;
    private boolean isAuthor = false;

    private ForumTopicModel topic;
    /**
     * Sum of all options' counts. It is refreshed only when results are shown, and bindOption
     * divides by it only in that same case.
     */
    private int totalVotes;

    /**
     * Looked up once when the view is created. When it is null, the car list and car-style
     * navigation do nothing.
     */
    private ClbaojiaCourierClient courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);

    public ForumCarRankView(Context context) {
        this(context, null);
    }

    public ForumCarRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumCarRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.forum_topic_car_rank_layout, this, true);

        statusText = (TextView) findViewById(R.id.forum_rank_statue);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        voteButton = (TextView) findViewById(R.id.forum_rank_equals);
        contentLayout = (LinearLayout) findViewById(R.id.forum_rank_content);
    }

    /**
     * Each row is a vertical wrapper holding the inflated item and a 1px divider below it. The
     * holder is stored as the wrapper's tag so updateView can rebind the row later.
     */
    private void addItemRow() {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.setOrientation(LinearLayout.VERTICAL);
        View itemView = View.inflate(getContext(), R.layout.forum_topic_car_rank_item, null);
        View lineView = new View(getContext());
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundResource(R.color.divider);

        parent.addView(itemView);
        parent.addView(lineView);

        RankItemHolder holder = new RankItemHolder(parent, this);

        parent.setTag(holder);

        contentLayout.addView(parent);
    }

    /**
     * Counts that are null or not integers add nothing. For counts "3", "x" and "5" the total is
     * 8.
     */
    private void updateTotalVotes(List<ForumTopicModel.VoteOption> optionses) {
        totalVotes = 0;

        if (optionses != null && !optionses.isEmpty()) {
            for (ForumTopicModel.VoteOption item : optionses) {
                try {
                    totalVotes += Integer.valueOf(item.user_count);
                } catch (Throwable e) {
                    totalVotes += 0;
                }
            }
        }

        totalCountText.setText(String.format("共%d票", totalVotes));
    }

    public void setModel(ForumTopicModel model) {
        topic = model;

        updateView();
    }

    /**
     * Needs topic and topic.vote to be non-null, so setModel must have been called first.
     */
    public void updateView() {
        final List<ForumTopicModel.VoteOption> topicOptions = topic.getVote_options();
        // With no options the whole view is hidden, and no rows, counts or button listener are
        // touched.
        if (topicOptions == null || topicOptions.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        final String uid = UserInfoPrefs.getUserInfo(getContext()).getUid();
        final List<ReplyRecord> userVote = topic.user_vote;

        // Any non-empty user_vote list counts as having voted; the uids inside it are not checked
        // here.
        hasVoted = userVote != null && userVote.size() > 0;

        // A logged-out user with an empty uid is never treated as the author, even when the
        // topic's uid is empty too.
        isAuthor = !TextUtils.isEmpty(uid) && TextUtils.equals(topic.getUid(), uid);

        if (hasVoted || isAuthor) {
            updateTotalVotes(topicOptions);
        } else {
            // Other users see a prompt to vote before viewing results, and totalVotes keeps its
            // earlier value.
            totalCountText.setText("投票后查看结果");
        }

        // Status 0 or 2 shows "voting closed", which takes priority over the voted state. Any
        // other status shows either "you have voted" or "voting in progress".
        if (topic.vote.st == 0 || topic.vote.st == 2) statusText.setText("投票已关闭");
        else if (hasVoted) statusText.setText("您已投票");
        else statusText.setText("投票进行中");

        // Rows are reused across updates: missing rows are inflated and surplus rows are only
        // hidden. For example, with 5 rows and 3 options, rows 3 and 4 are hidden and rows 0 to 2
        // are rebound.
        int hasChildCount = contentLayout.getChildCount();
        int nowChildCount = topicOptions.size();
        int diffCount = hasChildCount - nowChildCount;
        if (diffCount < 0) {
            for (int i = 0; i < 0 - diffCount; i++) {
                addItemRow();
            }
        } else if (diffCount > 0) {
            for (int i = 0; i < diffCount; i++) {
                contentLayout.getChildAt(nowChildCount + i).setVisibility(GONE);
            }
        }

        for (int i = 0; i < topicOptions.size(); i++) {
            View itemView = contentLayout.getChildAt(i);
            // Made visible again because an earlier update with fewer options may have hidden this
            // row.
            itemView.setVisibility(View.VISIBLE);
            RankItemHolder holder = (RankItemHolder) itemView.getTag();

            ForumTopicModel.VoteOption option = topicOptions.get(i);

            // The holder's click handlers read this option when clicked, so a reused row acts on
            // its new option.
            holder.setOption(option);

            bindOption(holder, option, userVote);

        }

        // The listener is replaced on each update so it uses the current option list.
        voteButton.setOnClickListener(v -> openCarList(topicOptions, v));
    }

    private void openCarList(List<ForumTopicModel.VoteOption> topicOptions, View view) {
        // Joins each option's yc_car_id with commas, so ids a and b give "a,b". While the string
        // is still empty, the next id replaces it instead of being appended.
        String ycCarIds = "";
        for (ForumTopicModel.VoteOption options : topicOptions) {
            if (TextUtils.isEmpty(ycCarIds)) {
                ycCarIds = options.yc_car_id;
            } else {
                ycCarIds = ycCarIds + "," + options.yc_car_id;
            }
        }

        // The id list is built first, but nothing opens unless the courier client was found.
        if (courierClient == null) {
            return;
        }
        CarListNavigator.openCarConfigCompare(getContext(), ycCarIds);
    }

    /**
     * Relies on isAuthor, hasVoted and totalVotes having been set by updateView for the current
     * topic.
     */
    private void bindOption(RankItemHolder holder, ForumTopicModel.VoteOption option, List<ReplyRecord> userVote) {

        // A light grey placeholder shows in the car icon until the option's image has loaded.
        ImageLoader.display(
                holder.carIcon.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(option.url)
                        .into(holder.carIcon)
                        .placeholder(new ColorDrawable(0xffe9e9e9))
                        .build());

        // Voters and the author see a count, percentage and ring for each option. Everyone else
        // sees only the check icon used to pick an option.
        if (isAuthor || hasVoted) {
            holder.progressPerson.setVisibility(VISIBLE);
            holder.progressPercent.setVisibility(VISIBLE);
            holder.progressBar.setVisibility(VISIBLE);
            holder.progressText.setVisibility(VISIBLE);

            holder.checkIcon.setVisibility(GONE);

            int voteCount = 0;

            try {
                // An empty count reads as 0, and a count that cannot be parsed leaves voteCount at
                // 0.
                voteCount = Integer.valueOf(TextUtils.isEmpty(option.user_count) ? "0" : option.user_count);
            } catch (Throwable e) {
            }

            holder.progressPerson.setText(String.format("%d人", voteCount));

            int progress = 0;

            if (totalVotes > 0) {
                // The percentage is truncated: 3 of 8 votes gives 300 / 8 = 37.5, which shows as
                // 37.
                progress = ((int) (voteCount * 100f / totalVotes));
            }

            // A zero share is drawn as 1 so a sliver of ring still shows, while the text keeps
            // showing 0.
            holder.progressBar.setProgress(progress == 0 ? 1 : progress);
            // Grey is the default here; the loop below can turn the row blue.
            holder.progressBar.setProgressColor(getResources().getColor(R.color.button_normal_gray));
            holder.progressText.setTextColor(getResources().getColor(R.color.button_normal_gray));
            holder.progressPercent.setTextColor(getResources().getColor(R.color.button_normal_gray));
            holder.progressPerson.setTextColor(getResources().getColor(R.color.button_normal_gray));

            holder.progressText.setText(String.format("%d", progress));
        } else {
            holder.progressPerson.setVisibility(GONE);
            holder.progressPercent.setVisibility(GONE);
            holder.progressBar.setVisibility(GONE);
            holder.progressText.setVisibility(GONE);

            holder.checkIcon.setVisibility(VISIBLE);
        }

        holder.carSeries.setText(option.name);
        holder.carTypeName.setText(option.model);
        // A missing price or "0" shows a "no quote yet" label. Otherwise the price is shown with
        // the ten-thousand unit suffix.
        if (TextUtils.isEmpty(option.price) || TextUtils.equals(option.price, "0")) {
            holder.carPriceName.setText("暂无报价");
        } else {
            holder.carPriceName.setText(String.format("%s万", option.price));
        }

        // With no recorded votes the row keeps the grey set above.
        if (userVote == null || userVote.isEmpty()) {
            return;
        }

        // The row turns blue as soon as a vote in the list is this user's on this option; otherwise
        // it stays grey. A logged-out user leaves the row grey.
        for (ReplyRecord vote : userVote) {
            String uid = UserInfoPrefs.getUserInfo(getContext()).getUid();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            if (TextUtils.equals(uid, vote.uid) && TextUtils.equals(option.oid, vote.oid)) {
                holder.progressBar.setProgressColor(getResources().getColor(R.color.common_blue));
                holder.progressText.setTextColor(getResources().getColor(R.color.common_blue));
                holder.progressPercent.setTextColor(getResources().getColor(R.color.common_blue));
                holder.progressPerson.setTextColor(getResources().getColor(R.color.common_blue));
                break;
            } else {
                holder.progressBar.setProgressColor(getResources().getColor(R.color.button_normal_gray));
                holder.progressText.setTextColor(getResources().getColor(R.color.button_normal_gray));
                holder.progressPercent.setTextColor(getResources().getColor(R.color.button_normal_gray));
                holder.progressPerson.setTextColor(getResources().getColor(R.color.button_normal_gray));
            }
        }
    }

    /**
     * Sends the option id as a one-element list together with the current topic. A listener must
     * be set through setOnOptionCheckListener before any check icon is clicked.
     */
    private void notifyOptionChecked(ForumTopicModel.VoteOption option) {
        String targetId = option.oid;

        ArrayList<String> tags = new ArrayList<>();

        tags.add(targetId);

        optionCheckListener.onTagsChanged(tags, topic);
    }

    /**
     * Caches one row's views and the option the row currently shows. Its click handlers call back
     * into the owning ForumCarRankView.
     */
    private static class RankItemHolder {

        ForumTopicModel.VoteOption option;
        View container;
        ImageView checkIcon;
        CircleProgressBar progressBar;
        TextView progressText;
        TextView progressPercent;
        TextView progressPerson;
        ImageView carIcon;
        TextView carSeries;
        TextView carTypeName;
        TextView carPriceName;

        RankItemHolder(ViewGroup parent, ForumCarRankView rankView) {
            // The first child is the inflated item, so tapping anywhere on the item except the
            // divider opens the car-style page.
            container = parent.getChildAt(0);
            checkIcon = (ImageView) parent.findViewById(R.id.forum_rank_car_vote);
            progressBar = (CircleProgressBar) parent.findViewById(R.id.forum_rank_progress);
            progressText = (TextView) parent.findViewById(R.id.forum_rank_progress_text);
            progressPercent = (TextView) parent.findViewById(R.id.forum_rank_progress_percent);
            progressPerson = (TextView) parent.findViewById(R.id.forum_rank_progress_person);

            carIcon = (ImageView) parent.findViewById(R.id.forum_rank_icon);
            carSeries = (TextView) parent.findViewById(R.id.forum_rank_car_series);
            carTypeName = (TextView) parent.findViewById(R.id.forum_rank_car_type_name);
            carPriceName = (TextView) parent.findViewById(R.id.forum_rank_car_price_name);

            checkIcon.setOnClickListener(v -> onCheckClick(rankView, v));
            carIcon.setOnClickListener(v -> onCarIconClick(rankView, v));
            container.setOnClickListener(v -> onItemClick(rankView, v));
        }

        private void onCheckClick(ForumCarRankView rankView, View v) {
            rankView.notifyOptionChecked(option);
        }

        /**
         * Tapping the icon and tapping the row both open the same car-style page for the option's
         * yc_car_id. Both stop when no courier client was found.
         */
        private void onCarIconClick(ForumCarRankView rankView, View v) {
            String ycCarId = option.yc_car_id;
            if (rankView.courierClient == null) {
                return;
            }
            BrowserLauncher.openBrowser(v.getContext(), "autopaiwz://clchexingku/car/style/" + ycCarId);
        }

        private void onItemClick(ForumCarRankView rankView, View v) {
            String ycCarId = option.yc_car_id;
            if (rankView.courierClient == null) {
                return;
            }
            BrowserLauncher.openBrowser(v.getContext(), "autopaiwz://clchexingku/car/style/" + ycCarId);
        }

        public void setOption(ForumTopicModel.VoteOption option) {
            this.option = option;
        }
    }

    private TopicTagCallback optionCheckListener;

    public void setOnOptionCheckListener(TopicTagCallback listener) {
        this.optionCheckListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with unregister on detach, so events reach this view only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ExtrasBuilder event) {
        // Only events of type 3007 are handled. Their extras carry the updated vote, the user's
        // votes and the options.
        if (event.type == 3007) {
            Bundle extras = event.extras;

            ForumTopicModel.Vote vote = (ForumTopicModel.Vote) extras.getSerializable("vote");
            if (vote == null) {
                return;
            }

            // isSameVote reads topic, so an event arriving before setModel is ignored.
            if (topic == null || !isSameVote(vote)) {
                return;
            }

            // Only votes with vote_type 1 and without the "two" flag update this view.
            if (vote.vote_type != 1 || extras.getBoolean("two")) {
                return;
            }

            if (topic != null) {
                // The event's vote, user votes and options replace the topic's own in place, then
                // updateView redraws every row from them.
                topic.vote = vote;

                ArrayList<ReplyRecord> bisUserVotes = (ArrayList<ReplyRecord>) extras.getSerializable("user_vote");
                topic.user_vote = bisUserVotes;

                ArrayList<ForumTopicModel.VoteOption> voteOptionses = (ArrayList<ForumTopicModel.VoteOption>) extras.getSerializable("vote_options");
                topic.vote_options = voteOptionses;

                updateView();
            }
        }
    }

    /**
     * Two votes match when fid, tid and vid are all equal; topic.vote must be non-null.
     */
    private boolean isSameVote(ForumTopicModel.Vote vote) {
        return TextUtils.equals(vote.fid, topic.vote.fid) &&
                TextUtils.equals(vote.tid, topic.vote.tid) &&
                TextUtils.equals(vote.vid, topic.vote.vid);
    }
}
