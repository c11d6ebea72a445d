/*
 * Shows a forum car vote as a list of option rows, each with a car image, name, model, price and,
 * once the viewer may see results, a vote count and a percentage progress bar. setModel stores a
 * ForumTopicModel and refreshView reads its options and the current user id to decide visibility,
 * status text and the total, then reuses or adds row views and binds each one through its
 * ItemHolder. Tapping a row's vote icon sends the option id through a ManagerViewModel, which must
 * first be attached with setViewModel. Each result that passes the checks is written into the
 * model and re-posted on EventBus, and every attached instance showing the same vote takes it in
 * through onEvent and redraws.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.event.TopicInfo;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumCarRankView extends LinearLayout {

    /**
     * Fetched once in the constructor; the row click handlers open the car page only when this is
     * non-null.
     */
    private final ClbaojiaCourierClient courierClient;
    private TextView statusText;
    private TextView totalCountText;
    private TextView equalsText;
    private LinearLayout contentLayout;
    /**
     * Sum of all options' user_count, rebuilt by updateTotalCount and used by bindItem as the
     * percentage base, so it must be computed before rows are bound.
     */
    private int totalVotes;
    private ForumTopicModel model;
    /**
     * True when the model carries at least one user_vote record; set on each refreshView.
     */
    private boolean hasVoted = false;
    /**
     * True when the signed-in uid is non-empty and equals the topic's uid.
     */
    private boolean isOwner = false;
    /**
     * Stays null until setViewModel runs; submitVote does nothing while it is null.
     */
    private ManagerViewModel viewModel;

    public ForumCarRankView(Context context) {
        this(context, null);
    }

    public ForumCarRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumCarRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);
        initViews();
    }

    /**
     * The layout is inflated into this view itself, so the four findViewById calls below resolve
     * against its children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusText = (TextView) findViewById(R.id.forum_rank_statue);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        equalsText = (TextView) findViewById(R.id.forum_rank_equals);
        contentLayout = (LinearLayout) findViewById(R.id.forum_rank_content);
    }

    /**
     * Each row is a vertical wrapper holding the inflated item at index 0 and a 1-pixel divider at
     * index 1, so ItemHolder can take the item with getChildAt(0).
     */
    private void addItemView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(VERTICAL);

        View itemView = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank_item, null);
        View divider = new View(getContext());
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.clcom_divider);

        linearLayout.addView(itemView);
        linearLayout.addView(divider);
        // The holder is stored as the wrapper's tag; refreshView reads it back with getTag to
        // rebind reused rows.
        linearLayout.setTag(new ItemHolder(linearLayout, this));
        contentLayout.addView(linearLayout);
    }

    /**
     * Options whose user_count is missing or not a number count as zero, e.g. "5", "x" and "2"
     * give a total of 7.
     */
    private void updateTotalCount(List<ForumTopicModel.VoteOption> options) {
        totalVotes = 0;
        if (options != null && !options.isEmpty()) {
            for (ForumTopicModel.VoteOption option : options) {
                try {
                    totalVotes += Integer.parseInt(option.user_count);
                } catch (Throwable ignore) {
                    totalVotes += 0;
                }
            }
        }

        totalCountText.setText(String.format("共%d票", totalVotes));
    }

    /**
     * Replaces the model and redraws at once, so the model passed here must be non-null.
     */
    public void setModel(ForumTopicModel model) {
        this.model = model;
        refreshView();
    }

    public void refreshView() {

        // With no options the whole view is hidden and no rows are touched.
        List<ForumTopicModel.VoteOption> options = model.getVote_options();
        if (options == null || options.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        List<ReplyRecord> user_vote = model.user_vote;
        String uid = UserInfoPrefs.loadUserInfo(getContext()).uid;
        hasVoted = user_vote != null && user_vote.size() > 0;
        isOwner = !TextUtils.isEmpty(uid) && TextUtils.equals(model.getUid(), uid);


        // Viewers who have neither voted nor own the topic see a prompt instead of the total, and
        // totalVotes is left at its value from the last computation.
        if (!(hasVoted || isOwner)) {
            totalCountText.setText("投票后查看结果");
        } else {
            updateTotalCount(options);
        }

        // A vote st of 0 or 2 selects the closed message; otherwise the message depends on whether
        // the user has voted.
        if (model.vote.st == 0 || model.vote.st == 2) {
            statusText.setText("投票已关闭");
        } else {
            if (hasVoted) {
                statusText.setText("您已投票");
            } else {
                statusText.setText("投票进行中");
            }
        }

        // Rows are reused rather than rebuilt, e.g. 2 rows and 4 options add 2 rows, while 5 rows
        // and 3 options hide the last 2.
        int childCount = contentLayout.getChildCount();
        int optionCount = options.size();
        int delta = childCount - optionCount;
        if (delta < 0) {
            for (int i = 0; i < 0 - delta; i++) {
                addItemView();
            }
        } else {
            for (int i = 0; i < delta; i++) {
                contentLayout.getChildAt(optionCount + i).setVisibility(GONE);
            }
        }

        // Every shown row is made visible again, since an earlier refresh with fewer options may
        // have hidden it.
        for (int i = 0; i < options.size(); i++) {
            View view = contentLayout.getChildAt(i);
            view.setVisibility(VISIBLE);
            ItemHolder holder = (ItemHolder) view.getTag();
            ForumTopicModel.VoteOption vo = options.get(i);
            holder.setOption(vo);
            bindItem(holder, vo, user_vote);
        }

        final List<ForumTopicModel.VoteOption> finalOptions = options;
        // The listener captures this refresh's option list, so a later refresh replaces it with
        // the newer list.
        equalsText.setOnClickListener(v -> showCarList(finalOptions, v));
    }

    /**
     * Joins the car ids with commas, e.g. ids a and b give "a,b"; while the joined string is still
     * empty the next id replaces it instead of being appended.
     */
    private void showCarList(List<ForumTopicModel.VoteOption> options, View view) {
        String car_ids = "";
        for (ForumTopicModel.VoteOption option : options) {
            if (TextUtils.isEmpty(car_ids)) {
                car_ids = option.yc_car_id;
            } else {
                car_ids += "," + option.yc_car_id;
            }
        }
        CarCompareLauncher.openCarCompare(getContext(), car_ids);
    }

    /**
     * Loads the option image with a light gray placeholder, then shows either result widgets or
     * the vote icon, and finally colours the row for the user's own choice.
     */
    private void bindItem(ItemHolder holder, ForumTopicModel.VoteOption option, List<ReplyRecord> user_vote) {

        ImageRequest imageOptions = new ImageRequest.ImageRequestBuilder()
                .url(option.url)
                .into(holder.rankIcon)
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .build();
        ImageLoader.display(holder.rankIcon.getContext(), imageOptions);

        if (isOwner || hasVoted) {
            //如果已经投票 或者是主人
            holder.personText.setVisibility(VISIBLE);
            holder.percentText.setVisibility(VISIBLE);
            holder.progressBar.setVisibility(VISIBLE);
            holder.progressText.setVisibility(VISIBLE);
            holder.voteIcon.setVisibility(GONE);

            int count = 0;
            try {
                // An empty count is read as "0"; text that does not parse leaves count at 0.
                count = Integer.parseInt(TextUtils.isEmpty(option.user_count) ? "0" : option.user_count);
            } catch (Throwable ignore) {
            }
            holder.personText.setText(String.format("%d人", count));

            int percent = 0;
            if (totalVotes > 0) {
                // Percent is truncated toward zero, e.g. 3 of 8 votes gives 37; a 0 percent bar is
                // drawn as 1 so it stays visible, while the label still shows 0.
                percent = (int) (100f * count / totalVotes);
            }
            holder.progressBar.setProgress(percent == 0 ? 1 : percent);
            holder.progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
            holder.progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            holder.percentText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            holder.personText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            holder.progressText.setText(String.format("%d", percent));

        } else {
            //没有投票
            holder.personText.setVisibility(GONE);
            holder.percentText.setVisibility(GONE);
            holder.progressBar.setVisibility(GONE);
            holder.progressText.setVisibility(GONE);
            holder.voteIcon.setVisibility(VISIBLE);
        }

        holder.seriesText.setText(option.name);
        holder.typeNameText.setText(option.model);
        // An empty price or "0" selects the no-price text; any other value is shown with the unit
        // suffix.
        if (TextUtils.isEmpty(option.price) || TextUtils.equals(option.price, "0")) {
            holder.priceText.setText("暂无报价");
        } else {
            holder.priceText.setText(String.format("%s万", option.price));
        }

        if (user_vote == null || user_vote.isEmpty()) {
            return;
        }

        // The row turns blue at the first record whose uid and oid match the current user and this
        // option, and the loop ends there.
        for (ReplyRecord record : user_vote) {
            // The current uid is reloaded per record; an empty uid returns before any
            // highlighting.
            String my_uid = UserInfoPrefs.loadUserInfo(getContext()).uid;
            if (TextUtils.isEmpty(my_uid)) {
                return;
            }

            if (TextUtils.equals(my_uid, record.uid) && TextUtils.equals(option.oid, record.oid)) {
                // 当前用户投的选项高亮
                holder.progressBar.setProgressColor(getResources().getColor(R.color.clcom_common_blue));
                holder.progressText.setTextColor(getResources().getColor(R.color.clcom_common_blue));
                holder.percentText.setTextColor(getResources().getColor(R.color.clcom_common_blue));
                holder.personText.setTextColor(getResources().getColor(R.color.clcom_common_blue));
                break;
            } else {
                holder.progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
                holder.progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                holder.percentText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                holder.personText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            }
        }
    }

    /**
     * Must be called before votes can be submitted; results are observed for as long as the
     * fragment's lifecycle allows.
     */
    public void setViewModel(Fragment fragment) {
        viewModel =
                ViewModelProviders.of(fragment).get(ManagerViewModel.class);

        viewModel.getForumTopics().observe(fragment,
                response -> ForumCarRankView.this.handleVoteResult(response));
    }

    /**
     * Precondition: model and its vote must already be set, since isSameVote and the assignments
     * below read them.
     */
    private void handleVoteResult(VoteResponse result) {

        if (result == null) return;
        // Only a code of 1 with vote, options and data all present is applied; anything else is
        // dropped silently.
        if (result.getCode() != 1
                || result.getData() == null
                || result.getData().getVote() == null
                || result.getData().getOptions() == null) {
            return;
        }

        if (!isSameVote(result.getData().getVote())) {
            return;
        }

        // The model is updated in place, but this method does not redraw; the redraw comes through
        // onEvent when this view is registered.
        model.vote = result.getData().getVote();
        model.vote_options = result.getData().getOptions();
        model.user_vote = result.getData().getUser_vote();

        TopicInfo info = new TopicInfo();
        info.topicType = model.vote;
        info.title = model.getUid();
        info.forumList = model.user_vote;
        info.images = model.vote_options;
        // The receiving onEvent skips the refresh when this flag is true, which here happens when
        // exactly two options exist.
        info.isAnonymous = model.getVote_options().size() == 2;
        info.type = 3007;
        EventBus.getDefault()
                .post(info);
    }


    /**
     * Sends a single option id; nothing is sent when no view model is attached or checkLogin
     * returns false.
     */
    private void submitVote(ForumTopicModel.VoteOption option) {


        String oid = option.oid;
        ArrayList<String> oids = new ArrayList<>();
        oids.add(oid);

        if (viewModel != null) {
            if (LoginHelper.checkLogin(getContext(),
                    () -> onLoginSuccess())) {

                viewModel.saveOptions(model.getFid(), model.getTid(), oids);
            }
        }
    }

    private static void onLoginSuccess() {

    }

    /**
     * Registration is tied to window attachment, so only attached views receive posted vote
     * results.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Only events with type 3007 and a non-null vote are handled, and only after a model has been
     * set.
     */
    @Subscribe
    public void onEvent(TopicInfo type) {
        if (type.type != 3007) return;

        ForumTopicModel.Vote vote = type.topicType;
        if (vote == null || model == null) {
            return;
        }

        if (isSameVote(vote)) {
            if (!type.isAnonymous) {
                model.vote = vote;
                model.user_vote = type.forumList;
                model.vote_options = type.images;
                refreshView();
            }
        }

    }

    /**
     * Matches fid, tid and vid against the current model's vote and also requires the incoming
     * vote_type to be 1.
     */
    private boolean isSameVote(ForumTopicModel.Vote vote) {

        return TextUtils.equals(vote.fid, model.vote.fid)
                && TextUtils.equals(vote.tid, model.vote.tid)
                && TextUtils.equals(vote.vid, model.vote.vid) && vote.vote_type == 1;
    }

    /**
     * Holds one row's child views and the option currently bound to it, which setOption replaces
     * on every refresh.
     */
    private static class ItemHolder {

        ImageView voteIcon;

        CircleProgressBar progressBar;

        TextView progressText;

        TextView percentText;

        TextView personText;

        ImageView rankIcon;

        TextView seriesText;

        TextView typeNameText;

        TextView priceText;

        ForumTopicModel.VoteOption option;


        View itemView;

        /**
         * The clicks read this.option when they happen, so they act on whichever option was bound
         * most recently.
         */
        ItemHolder(ViewGroup view, ForumCarRankView rankView) {
            // Child 0 of the wrapper is the inflated item, so the item click excludes the divider.
            itemView = view.getChildAt(0);
            voteIcon = view.findViewById(R.id.forum_rank_car_vote);

            progressBar = view.findViewById(R.id.forum_rank_progress);

            progressText = view.findViewById(R.id.forum_rank_progress_text);

            percentText = view.findViewById(R.id.forum_rank_progress_percent);

            personText = view.findViewById(R.id.forum_rank_progress_person);

            rankIcon = view.findViewById(R.id.forum_rank_icon);

            seriesText = view.findViewById(R.id.forum_rank_car_series);

            typeNameText = view.findViewById(R.id.forum_rank_car_type_name);

            priceText = view.findViewById(R.id.forum_rank_car_price_name);

            voteIcon.setOnClickListener(v -> onVoteClick(rankView, v));
            rankIcon.setOnClickListener(v -> onIconClick(rankView, v));
            itemView.setOnClickListener(v -> onItemClick(rankView, v));
        }

        private void onVoteClick(ForumCarRankView rankView, View v) {
            rankView.submitVote(option);
        }

        private void onIconClick(ForumCarRankView rankView, View v) {
            String yc_car_id = this.option.yc_car_id;
            // Both the icon and the row click open the same car-style page built from the option's
            // car id, and neither opens it when the courier client is null.
            if (rankView.courierClient == null) return;

            UrlOpener.openUrl(v.getContext(),
                    "autopaiwz://clchexingku/car/style/" + yc_car_id);
        }

        private void onItemClick(ForumCarRankView rankView, View v) {
            String yc_car_id = this.option.yc_car_id;
            if (rankView.courierClient == null) return;

            UrlOpener.openUrl(v.getContext(),
                    "autopaiwz://clchexingku/car/style/" + yc_car_id);
        }

        public void setOption(ForumTopicModel.VoteOption option) {
            this.option = option;
        }
    }
}
