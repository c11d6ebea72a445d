/*
 * Shows a two-option car poll inside a forum topic, with each option's car name, model, price and
 * image, plus each option's vote count and percentage once the viewer has voted or owns the post.
 * setModel stores the topic and calls refreshView, which sets visibility, status and total text,
 * then fills both option slots through bindOptionItem and loads their images. A vote tap passes
 * the chosen option id to the TopicTagCallback, an image tap opens that car's page, and the
 * compare text opens a comparison of all option car ids. While attached, the view listens on the
 * default EventBus and redraws when a matching poll update arrives.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import com.dratetia.libraries.clcommunity.extra.mirror.MirrorXTransformation;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.callback.TopicTagCallback;
import cn.branonex.violationqueryverycool.utils.BrowserLauncher;
import cn.branonex.violationqueryverycool.utils.CarListNavigator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumCarRankView2 extends LinearLayout {
    private TextView statusText;
    private TextView totalCountText;
    private TextView equalsText;
    private LinearLayout contentLayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView firstCarText;
    private TextView secondCarText;
    private TextView firstTypeText;
    private TextView secondTypeText;
    private TextView firstPriceText;
    private TextView secondPriceText;
    private View firstVoteView;
    private View secondVoteView;
    private ImageView vsImage;
    /**
     * Written by updateTotalCount and read by bindOptionItem only in its results branch, which
     * runs under the same condition in which refreshView recomputes this total.
     */
    private int totalCount;
    /**
     * Both flags are set by refreshView before bindOptionItem reads them, so the option slots must
     * be bound after the flags are computed.
     */
    private boolean hasVoted = false;
    private boolean isOwnPost = false;
    private ForumTopicModel model;
    /**
     * Fetched once at construction; the compare and car click handlers return early when it is
     * null.
     */
    private ClbaojiaCourierClient courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);

    private TopicTagCallback optionCheckListener;

    public ForumCarRankView2(Context context) {
        this(context, null);
    }

    public ForumCarRankView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumCarRankView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls that follow search them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.forum_topic_car_rank_layout, this, true);
        statusText = findViewById(R.id.forum_rank_statue);
        totalCountText = findViewById(R.id.forum_rank_total_count);
        equalsText = findViewById(R.id.forum_rank_equals);
        contentLayout = findViewById(R.id.forum_rank_content);
        // Inflated without a parent, so its item views are looked up on convertView itself before
        // it is added to contentLayout.
        View convertView = View.inflate(getContext(), R.layout.forum_topic_car_rank2, null);
        initItemViews(convertView);
        contentLayout.addView(convertView);
    }

    private void initItemViews(View view) {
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

    private void updateTotalCount(List<ForumTopicModel.VoteOption> voteOptions) {
        totalCount = 0;
        if (voteOptions != null && !voteOptions.isEmpty()) {
            for (ForumTopicModel.VoteOption options : voteOptions) {
                try {
                    // A null or non-numeric user_count throws here and the catch adds zero, so
                    // counts "12" and "abc" give a total of 12.
                    int count = Integer.valueOf(options.user_count);
                    totalCount += count;
                } catch (Throwable e) {
                    int count = Integer.valueOf(0);
                    totalCount += count;
                }
            }
        }

        totalCountText.setText(String.format("共%d票", totalCount));
    }


    public void setModel(ForumTopicModel model) {
        this.model = model;
        refreshView();
    }

    /**
     * setModel must run before this, because model is used without a null check. A null option
     * list, or one with fewer than two options, hides the whole view.
     */
    public void refreshView() {
        final List<ForumTopicModel.VoteOption> voteOptions = model.getVote_options();
        if (voteOptions != null && voteOptions.size() > 1) {
            setVisibility(VISIBLE);
            // Any user_vote entry marks the poll as voted, whatever uid the entry carries.
            String uid = UserInfoPrefs.getUserInfo(getContext()).getUid();
            final List<ReplyRecord> voteList = model.user_vote;
            hasVoted = voteList != null && voteList.size() > 0;
            // An empty current uid can never match, so a user with no uid never counts as the
            // poster.
            isOwnPost = !TextUtils.isEmpty(uid) && TextUtils.equals(model.getUid(), uid);
            //规则:未投票过且不是自己的,看不到票数
            if (!hasVoted && !isOwnPost) {
                totalCountText.setText("投票后查看结果");
            } else {
                updateTotalCount(voteOptions);
            }
            // The two st values 0 and 2 both show the closed text, and that check runs before
            // hasVoted, so a closed poll never shows the voted text; model.vote must be non-null
            // here.
            if (model.vote.st == 0 || model.vote.st == 2) {
                statusText.setText("投票已关闭");
            } else if (hasVoted) {
                statusText.setText("您已投票");
            } else {
                statusText.setText("投票进行中");
            }
            // The listener is replaced on each refresh and captures this refresh's option list.
            equalsText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Car ids are joined with commas, so ids "a" and "b" give "a,b"; while result
                    // is still empty, the next id starts the string with no leading comma.
                    String result = "";
                    for (ForumTopicModel.VoteOption options : voteOptions) {
                        if (TextUtils.isEmpty(result)) {
                            result = options.yc_car_id;
                        } else {
                            result = result + "," + options.yc_car_id;
                        }
                    }
                    if (courierClient == null) return;
                    CarListNavigator.openCarConfigCompare(getContext(), result);
                }
            });

            // Only indices 0 and 1 are read; options past the second are never shown, though the
            // compare click still includes all of them.
            bindOptionItem(firstVoteView, voteOptions.get(0), voteList, firstImage, firstCarText, firstTypeText, firstPriceText);
            bindOptionItem(secondVoteView, voteOptions.get(1), voteList, secondImage, secondCarText, secondTypeText, secondPriceText);
            //firstImage
            Glide.with(getContext()).load(voteOptions.get(0).url).centerCrop().transform(new BitmapTransformation[]{new MirrorXTransformation(getContext())}).placeholder(new ColorDrawable(0xffe9e9e9)).into(firstImage);
            //secondImage
            ImageRequest request =new ImageRequest.ImageRequestBuilder().url(voteOptions.get(1).url)
                    .imageView(secondImage).placeholder(new ColorDrawable(0xffe9e9e9)).build();
            ImageLoader.display(secondImage.getContext(), request );
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout places all children first; the three images are then repositioned from
        // this view's measured width, replacing the positions it gave them.
        super.onLayout(changed, l, t, r, b);
        // For example, with a width of 1000 px and 20 dp equal to 60 px, centerX is 560 and top is
        // 45, so the second image starts at x 560.
        int centerX = getMeasuredWidth() / 2 + DensityUtils.dpToPx(20.0F);
        int top = DensityUtils.dpToPx(15.0F);

        //layout second image.
        int secondLeft = centerX;
        int secondRight = secondLeft + secondImage.getMeasuredWidth();
        int secondBottom = top + secondImage.getMeasuredHeight();
        secondImage.layout(secondLeft, top, secondRight, secondBottom);

        //layout first image.
        int firstLeft = DensityUtils.dpToPx(10.0F);
        int firstRight = firstLeft + firstImage.getMeasuredWidth();
        int firstBottom = top + firstImage.getMeasuredHeight();
        firstImage.layout(firstLeft, top, firstRight, firstBottom);

        //layout vs image.
        int blockCenterX = firstRight + (secondLeft - firstRight) / 2;
        int vsLeft = blockCenterX - vsImage.getMeasuredWidth() / 2;
        int vsRight = vsLeft + vsImage.getMeasuredWidth();
        int vsBottom = top + vsImage.getMeasuredHeight();
        vsImage.layout(vsLeft, top, vsRight, vsBottom);
    }

    /**
     * The same ids are looked up inside each option view, so both option layouts must contain all
     * five of them.
     */
    private void bindOptionItem(View optionsView, final ForumTopicModel.VoteOption options, List<ReplyRecord> voteList, ImageView imageView,
                                TextView carText, TextView typeText, TextView priceText) {
        ImageView vote = optionsView.findViewById(R.id.forum_rank_car_vote);
        CircleProgressBar progress = optionsView.findViewById(R.id.forum_rank_progress);
        TextView progressText = optionsView.findViewById(R.id.forum_rank_progress_text);
        TextView percentText = optionsView.findViewById(R.id.forum_rank_progress_percent);
        TextView person = optionsView.findViewById(R.id.forum_rank_progress_person);
        //不是自己发的且没投票不显示rank
        if (isOwnPost || hasVoted) {
            person.setVisibility(VISIBLE);
            progress.setVisibility(VISIBLE);
            percentText.setVisibility(VISIBLE);
            progressText.setVisibility(VISIBLE);
            vote.setVisibility(GONE);

            int personCount = 0;
            try {
                // An empty count is parsed as "0" and a parse failure falls back to 0, so a bad
                // count shows as "0人" and adds nothing to the percentage.
                personCount = Integer.valueOf(TextUtils.isEmpty(options.user_count) ? "0" : options.user_count);
            } catch (Throwable e) {
                personCount = 0;
            }

            person.setText(String.format("%d人", personCount));
            int percent = 0;
            if (totalCount > 0) {
                // The percentage is truncated: 3 votes out of 8 gives 37.5, stored as 37; with a
                // zero total it stays 0 and no division happens.
                percent = (int) (100.0F * (float) personCount / (float) totalCount);
            }

            // A zero percentage still gives the progress bar a value of 1, while the text beside
            // it shows 0.
            progress.setProgress(percent == 0 ? 1 : percent);
            // Colors are reset to gray on every bind, so only the loop below can turn this option
            // blue.
            progress.setProgressColor(getResources().getColor(R.color.button_normal_gray));
            progressText.setTextColor(getResources().getColor(R.color.button_normal_gray));
            percentText.setTextColor(getResources().getColor(R.color.button_normal_gray));
            person.setTextColor(getResources().getColor(R.color.button_normal_gray));
            progressText.setText(String.format("%d", percent));
        } else {
            person.setVisibility(GONE);
            progress.setVisibility(GONE);
            percentText.setVisibility(GONE);
            progressText.setVisibility(GONE);
            vote.setVisibility(VISIBLE);
        }

        carText.setText(options.name);
        typeText.setText(options.model);
        // A price of "12.5" shows as "12.5万"; an empty price or the exact text "0" shows the
        // no-quote text instead.
        if (!TextUtils.isEmpty(options.price) && !TextUtils.equals(options.price, "0")) {
            priceText.setText(String.format("%s万", options.price));
        } else {
            priceText.setText("暂无报价");
        }

        // Both listeners are rebound on each bind with this option; the vote button is hidden
        // whenever results are shown, so it can only be tapped before the viewer has voted on
        // another user's post.
        vote.setOnClickListener((v) -> {
            onVoteClick(options, v);
        });
        imageView.setOnClickListener((v) -> {
            onCarClick(options, v);
        });

        if (voteList != null && !voteList.isEmpty()) {
            Iterator iterator = voteList.iterator();

            while (iterator.hasNext()) {
                ReplyRecord userVote = (ReplyRecord) iterator.next();
                // The uid is read again for each entry; an empty uid ends the loop at once and
                // leaves the option gray.
                String uid = UserInfoPrefs.getUserInfo(optionsView.getContext()).getUid();
                if (TextUtils.isEmpty(uid)) {
                    break;
                }

                // The first matching vote entry paints the option blue and ends the loop, so a
                // later non-matching entry cannot turn it back to gray.
                if (TextUtils.equals(uid, userVote.uid) && TextUtils.equals(options.oid, userVote.oid)) {
                    progress.setProgressColor(getResources().getColor(R.color.common_blue));
                    progressText.setTextColor(getResources().getColor(R.color.common_blue));
                    percentText.setTextColor(getResources().getColor(R.color.common_blue));
                    person.setTextColor(getResources().getColor(R.color.common_blue));
                    break;
                } else {
                    // With results shown, this reapplies the gray already set above; with results
                    // hidden, it only recolors views that are gone.
                    progress.setProgressColor(getResources().getColor(R.color.button_normal_gray));
                    progressText.setTextColor(getResources().getColor(R.color.button_normal_gray));
                    percentText.setTextColor(getResources().getColor(R.color.button_normal_gray));
                    person.setTextColor(getResources().getColor(R.color.button_normal_gray));
                }
            }
        }

    }

    /**
     * 点击车辆投票
     */
    private void onVoteClick(ForumTopicModel.VoteOption options, View view) {
        // The tapped view is not used; only the option decides what is submitted.
        submitVote(options);

    }

    /**
     * 点击车辆详情
     */
    private void onCarClick(ForumTopicModel.VoteOption options, View view) {
        String carId = options.yc_car_id;
        if (courierClient == null) return;
        // The car id is appended straight onto the route, so an empty id leaves the route ending
        // in a slash.
        BrowserLauncher.openBrowser(view.getContext(), "autopaiwz://clchexingku/car/style/" + carId);
    }

    private void submitVote(ForumTopicModel.VoteOption options) {
        String optionId = options.oid;
        // The single option id is wrapped in a one-item list; setOnOptionCheckListener must be
        // called before any vote tap, because the callback is used without a null check.
        ArrayList<String> tags = new ArrayList<>();
        tags.add(optionId);
        optionCheckListener.onTagsChanged(tags, model);
    }

    public void setOnOptionCheckListener(TopicTagCallback onOptionCheckListener) {
        optionCheckListener = onOptionCheckListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means onEvent is delivered only while
        // the view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(cn.branonex.violationqueryverycool.ui.tab_forum.event.ExtrasBuilder event) {
        // Only events of type 3007 are handled; any other type is ignored.
        if (event.type == 3007) {
            Bundle extras = event.extras;
            ForumTopicModel.Vote vote = (ForumTopicModel.Vote) extras.getSerializable("vote");
            // The update applies only when the incoming vote has vote_type 1 and matches this
            // topic's vote by fid, tid and vid, and only after setModel has given this view a
            // model.
            if (vote != null && model != null && isSameVote(vote) && vote.vote_type == 1) {
                boolean two = extras.getBoolean("two");
                // Without a true "two" flag the event is dropped and the model is left unchanged.
                if (!two) return;
                model.vote = vote;
                // The vote, user votes and options are all replaced from the event's extras before
                // refreshView redraws from them; a missing options list hides the view.
                model.user_vote = (ArrayList<ReplyRecord>) extras.getSerializable("user_vote");
                model.vote_options = (ArrayList<ForumTopicModel.VoteOption>) extras.getSerializable("vote_options");
                refreshView();
            }
        }
    }

    /**
     * All three ids must match; TextUtils.equals counts two nulls as equal, so votes whose ids are
     * all null match each other.
     */
    private boolean isSameVote(ForumTopicModel.Vote vote) {
        return TextUtils.equals(vote.fid, this.model.vote.fid) &&
                TextUtils.equals(vote.tid, this.model.vote.tid) &&
                TextUtils.equals(vote.vid, this.model.vote.vid);
    }
}
