/*
 * Shows a forum post's car vote as two options side by side, with vote buttons before the user has
 * voted and per-option counts and percentages afterwards. setModel stores the post model and
 * refreshView redraws from it, while setViewModel must be called before any vote can be submitted.
 * A successful vote response from the ViewModel's LiveData is copied into the model and posted on
 * EventBus, and each attached, visible instance showing the same vote copies the event back into
 * its model and redraws. Only the first two options are drawn, and a post with fewer than two is
 * hidden.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.event.TopicInfo;
import com.dratetia.libraries.clcommunity.extra.mirror.MirrorXTransformation;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛主贴的投票View
 */
public class ForumCarRankView2 extends LinearLayout {
    private ForumTopicModel topicModel;
    private ManagerViewModel managerViewModel;
    /**
     * Both flags are recomputed by refreshView and read by bindRankItem to choose between the vote
     * button and the result widgets.
     */
    private boolean hasVoted = false;
    private boolean isOwnTopic = false;

    private TextView statusText;
    private TextView totalCountText;
    private TextView equalsText;
    private LinearLayout contentLayout;

    private ImageView firstImage;
    private TextView firstCarText;
    private TextView firstTypeText;
    private TextView firstPriceText;

    private ImageView secondImage;
    private TextView secondCarText;
    private TextView secondTypeText;
    private TextView secondPriceText;

    private ImageView vsImage;
    private View firstVoteView;
    private View secondVoteView;

    /**
     * Sum of all options' counts, set by updateTotalCount before bindRankItem turns each count
     * into a percentage.
     */
    private int totalVotes;

    /**
     * Looked up once in the constructor and only null-checked in onStyleClicked.
     */
    private ClbaojiaCourierClient courierClient;

    public ForumCarRankView2(Context context) {
        this(context, null);
    }

    public ForumCarRankView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumCarRankView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);
        initViews();
    }

    private void initViews() {
        // The outer layout is attached to this view, and the two-option item is inflated
        // separately and appended to contentLayout, so the item fields are found inside that item
        // view.
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusText = findViewById(R.id.forum_rank_statue);
        totalCountText = findViewById(R.id.forum_rank_total_count);
        equalsText = findViewById(R.id.forum_rank_equals);
        contentLayout = findViewById(R.id.forum_rank_content);
        View itemView = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank2, null);
        initRankItemViews(itemView);
        contentLayout.addView(itemView);
    }

    private void initRankItemViews(View view) {
        firstImage = view.findViewById(R.id.rank_item_img_first);
        firstCarText = view.findViewById(R.id.rank_item_car_first);
        firstTypeText = view.findViewById(R.id.rank_item_type_first);
        firstPriceText = view.findViewById(R.id.rank_item_price_first);
        firstVoteView = view.findViewById(R.id.rank_item_vote_first);

        secondImage = view.findViewById(R.id.rank_item_img_second);
        secondCarText = view.findViewById(R.id.rank_item_car_second);
        secondTypeText = view.findViewById(R.id.rank_item_type_second);
        secondPriceText = view.findViewById(R.id.rank_item_price_second);
        secondVoteView = view.findViewById(R.id.rank_item_vote_second);

        vsImage = view.findViewById(R.id.rank_item_vs);
    }

    /**
     * Counts that are null or not numbers add nothing, so a null or empty list, or one with only
     * bad counts, shows "共0票".
     */
    private void updateTotalCount(List<ForumTopicModel.VoteOption> voteOptions) {
        // 投票总数
        totalVotes = 0;
        if (voteOptions != null && !voteOptions.isEmpty()) {
            for (ForumTopicModel.VoteOption voteOption : voteOptions) {
                try {
                    totalVotes += Integer.parseInt(voteOption.user_count);
                } catch (Throwable e) {
                    totalVotes += 0;
                }
            }
        }
        totalCountText.setText(String.format("共%d票", totalVotes));
    }

    /**
     * 设置帖子model
     *
     * @param model
     */
    public void setModel(ForumTopicModel model) {
        this.topicModel = model;

        refreshView();
    }

    /**
     * The ViewModel is scoped to the fragment and observed with it as lifecycle owner, so results
     * stop arriving once the fragment's lifecycle ends.
     */
    public void setViewModel(Fragment fragment) {
        managerViewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
        managerViewModel.getForumTopics().observe(fragment, ForumCarRankView2.this::onVoteResult);
    }

    /**
     * Ignores any response that is not code 1, lacks vote or options, or belongs to another vote.
     * It does not redraw directly: the posted TopicInfo carries the vote in topicType, the user's
     * records in forumList and the options in images, and isAnonymous is true only for exactly two
     * options, which is the only case onEvent applies.
     */
    private void onVoteResult(VoteResponse voteResponse) {
        if (voteResponse == null) {
            return;
        }
        int code = voteResponse.getCode();

        if (code != 1 || voteResponse.getData() == null || voteResponse.getData().getVote() == null || voteResponse.getData().getOptions() == null) {
            return;
        }

        if (!isSameVote(voteResponse.getData().getVote())) {
            return;
        }

        topicModel.vote = voteResponse.getData().getVote();
        topicModel.vote_options = voteResponse.getData().getOptions();
        topicModel.user_vote = voteResponse.getData().getUser_vote();
        TopicInfo topicInfo = new TopicInfo();
        topicInfo.topicType = topicModel.vote;
        topicInfo.title = topicModel.getUid();
        topicInfo.forumList = topicModel.user_vote;
        topicInfo.images = topicModel.vote_options;
        topicInfo.isAnonymous = topicModel.getVote_options().size() == 2;
        topicInfo.type = 3007;
        EventBus.getDefault().post(topicInfo);
    }

    public void refreshView() {
        // topicModel must be set and its vote non-null, since the status check below reads
        // vote.st.
        List<ForumTopicModel.VoteOption> optionList = topicModel.getVote_options();
        if (optionList == null || optionList.size() < 2) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // 判断是不是自己的帖子
        String myUid = UserInfoPrefs.loadUserInfo(getContext()).uid;
        // 判断是否已经投过票
        List<ReplyRecord> replyRecordList = topicModel.user_vote;
        hasVoted = replyRecordList != null && replyRecordList.size() > 0;
        isOwnTopic = !TextUtils.isEmpty(myUid) && TextUtils.equals(topicModel.getUid(), myUid);

        // Totals are shown only to the poster or to someone who has voted, and others see a prompt
        // instead.
        if (hasVoted || isOwnTopic) {
            updateTotalCount(optionList);
        } else {
            totalCountText.setText("投票后查看结果");
        }
        // st values 0 and 2 both read as closed, and any other value shows the voted or
        // in-progress text.
        if (topicModel.vote.st == 0 || topicModel.vote.st == 2) {
            statusText.setText("投票已关闭");
        } else {
            if (hasVoted) {
                statusText.setText("您已投票");
            } else {
                statusText.setText("投票进行中");
            }
        }
        // The listener captures this call's option list, so a later refresh replaces it with the
        // new list.
        equalsText.setOnClickListener(v -> onCompareClick(optionList, v));
        // Reads indexes 0 and 1; a list with fewer than two options was hidden above.
        bindRankItem(firstVoteView, optionList.get(0), replyRecordList, firstImage, firstCarText, firstTypeText, firstPriceText);
        bindRankItem(secondVoteView, optionList.get(1), replyRecordList, secondImage, secondCarText, secondTypeText, secondPriceText);

        // The two images are loaded differently: the first through Glide with
        // MirrorXTransformation and no animation, the second through ImageLoader, both with the
        // same solid-colour placeholder.
        Glide.with(getContext())
                .load(optionList.get(0).url)
                .dontAnimate()
                .transform(new MirrorXTransformation(getContext()))
                .placeholder(new ColorDrawable(0xFFE9E9E9))
                .into(firstImage);
        ImageLoader.load(secondImage.getContext(), new ImageRequest.ImageRequestBuilder().setUrl(optionList.get(1).url).setTarget(secondImage).setPlaceholder(new ColorDrawable(0xFFE9E9E9)).build());
    }

    /**
     * Joins every option's yc_car_id with commas, for example "101" and "102" become "101,102",
     * and opens the comparison with that string.
     */
    private void onCompareClick(List<ForumTopicModel.VoteOption> voteOptions, View v) {
        String ycCarStyleIdStr = "";
        for (ForumTopicModel.VoteOption item : voteOptions) {
            if (TextUtils.isEmpty(ycCarStyleIdStr)) {
                ycCarStyleIdStr = item.yc_car_id;
            } else {
                ycCarStyleIdStr = ycCarStyleIdStr + "," + item.yc_car_id;
            }
        }
        CarCompareLauncher.openCarCompare(getContext(), ycCarStyleIdStr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * After the normal layout pass, repositions the two car images and the VS image in their
     * parent. Example with dpToPx giving 40, 30 and 20 for 20, 15 and 10 dp, a width of 720 and a
     * first image 200 wide: the second image starts at 360 + 40 = 400, the first spans 20 to 220,
     * and a VS image 60 wide goes to 220 + (400 - 220) / 2 - 30 = 280, centred in the gap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int startX = getMeasuredWidth() / 2 + DensityUtils.dpToPx(20); // 左偏移
        int topY = DensityUtils.dpToPx(15); //上偏移
        secondImage.layout(startX, topY, startX + secondImage.getMeasuredWidth(), topY + secondImage.getMeasuredHeight());

        int left = DensityUtils.dpToPx(10); // 左偏移
        firstImage.layout(left, topY, left + firstImage.getMeasuredWidth(), topY + firstImage.getMeasuredHeight());
        left = left + firstImage.getMeasuredWidth();
        left = left + (startX - left) / 2 - vsImage.getMeasuredWidth() / 2;
        vsImage.layout(left, topY, left + vsImage.getMeasuredWidth(), topY + vsImage.getMeasuredHeight());

    }

    /**
     * Shows either the vote button or the result widgets for one option, fills its text, and wires
     * its clicks. It relies on hasVoted, isOwnTopic and totalVotes having been set by refreshView
     * first.
     */
    private void bindRankItem(View rootView, final ForumTopicModel.VoteOption option, final List<ReplyRecord> replyRecordList,
                              ImageView imageView, TextView carTextView, TextView carTypeTextView, TextView carPriceTextView) {
        ImageView voteBtn = rootView.findViewById(R.id.forum_rank_car_vote);
        CircleProgressBar circleProgressBar = rootView.findViewById(R.id.forum_rank_progress);
        TextView percentText = rootView.findViewById(R.id.forum_rank_progress_text);
        TextView stageNameText = rootView.findViewById(R.id.forum_rank_progress_percent);
        TextView votersText = rootView.findViewById(R.id.forum_rank_progress_person);
        if ((!isOwnTopic && !hasVoted)) {
            votersText.setVisibility(GONE);
            circleProgressBar.setVisibility(GONE);
            stageNameText.setVisibility(GONE);
            percentText.setVisibility(GONE);
            voteBtn.setVisibility(VISIBLE);
        } else {
            votersText.setVisibility(VISIBLE);
            circleProgressBar.setVisibility(VISIBLE);
            stageNameText.setVisibility(VISIBLE);
            percentText.setVisibility(VISIBLE);
            voteBtn.setVisibility(GONE);

            int voterCount = 0;
            // An empty count is read as "0", and one that fails to parse leaves the count at 0.
            try {
                voterCount = Integer.parseInt(TextUtils.isEmpty(option.user_count) ? "0" : option.user_count);
            } catch (Throwable e) {
            }
            votersText.setText(String.format("%d人", voterCount));

            // Percentage is truncated: 3 votes of 7 gives 300 / 7 = 42. A 0 percent is drawn as 1
            // on the ring, while the text still reads 0.
            int progress = totalVotes > 0 ? (int) (((float) voterCount * 100) / totalVotes) : 0;
            circleProgressBar.setProgress(progress == 0 ? 1 : progress);
            circleProgressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
            percentText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            stageNameText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            votersText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            percentText.setText(String.format("%d", progress));

        }

        carTextView.setText(option.name);
        carTypeTextView.setText(option.model);
        // An empty price or "0" shows "暂无报价", and any other value is shown with "万" appended, for
        // example "12.5万".
        if (TextUtils.isEmpty(option.price) || TextUtils.equals(option.price, "0")) {
            carPriceTextView.setText("暂无报价");
        } else {
            carPriceTextView.setText(String.format("%s万", option.price));
        }


        voteBtn.setOnClickListener(v -> onVoteClicked(option, v));
        imageView.setOnClickListener(v -> onStyleClicked(option, v));

        if (replyRecordList == null || replyRecordList.isEmpty()) {
            return;
        }
        // The item turns blue at the first record that is the current user's vote for this option,
        // and the loop ends there.
        for (ReplyRecord item : replyRecordList) {
            // With no logged-in uid the loop returns at once, leaving the grey colours set above.
            String myUid = UserInfoPrefs.loadUserInfo(rootView.getContext()).uid;
            if (TextUtils.isEmpty(myUid)) {
                return;
            }

            if (TextUtils.equals(myUid, item.uid) && TextUtils.equals(option.oid, item.oid)) {
                circleProgressBar.setProgressColor(getResources().getColor(R.color.clcom_common_blue));
                percentText.setTextColor(getResources().getColor(R.color.clcom_common_blue));
                stageNameText.setTextColor(getResources().getColor(R.color.clcom_common_blue));
                votersText.setTextColor(getResources().getColor(R.color.clcom_common_blue));
                break;
            } else {
                circleProgressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
                percentText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                stageNameText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                votersText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            }
        }
    }

    /**
     * Votes go through submitVote, which does nothing until setViewModel has been called.
     */
    private void onVoteClicked(ForumTopicModel.VoteOption option, View v) {
        submitVote(option);
    }

    /**
     * Opens the car-style page for this option's yc_car_id, but only when the courier client was
     * found at construction.
     */
    private void onStyleClicked(ForumTopicModel.VoteOption option, View v) {
        String ycCarStyleId = option.yc_car_id;
        if (courierClient == null) {
            return;
        }
        UrlOpener.openUrl(v.getContext(), "autopaiwz://clchexingku/car/style/" + ycCarStyleId);
    }

    /**
     * Passed to LoginHelper.checkLogin as its callback and does nothing.
     */
    private static void onLoginSuccess() {

    }

    /**
     * Submits a one-element list holding this option's oid, and only when checkLogin returns true.
     * The result arrives later through the LiveData observed in setViewModel.
     */
    private void submitVote(ForumTopicModel.VoteOption optionBean) {
        String voteId = optionBean.oid;
        ArrayList<String> list = new ArrayList<>();
        list.add(voteId);

        if (managerViewModel != null && LoginHelper.checkLogin(getContext(), ForumCarRankView2::onLoginSuccess)) {
            managerViewModel.saveOptions(topicModel.getFid(), topicModel.getTid(), list);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(TopicInfo info) {
        if (info.type != 3007) {
            return;
        }
        // 只处理显示的view的事件
        if (getVisibility() != VISIBLE) {
            return;
        }

        ForumTopicModel.Vote topicType = info.topicType;
        if (topicType == null || topicModel == null || !isSameVote(topicType)) {
            return;
        }
        if (topicModel != null && info.isAnonymous) {
            topicModel.vote = topicType;
            topicModel.user_vote = info.forumList;
            topicModel.vote_options = info.images;
            refreshView();
        }
    }

    // 判断是不是同一个投票
    private boolean isSameVote(ForumTopicModel.Vote topicType) {
        return TextUtils.equals(topicType.fid, topicModel.vote.fid) && TextUtils.equals(topicType.tid, topicModel.vote.tid)
                && TextUtils.equals(topicType.vid, topicModel.vote.vid) && topicType.vote_type == 1;
    }
}
