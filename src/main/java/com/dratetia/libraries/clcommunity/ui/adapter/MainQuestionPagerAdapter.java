/*
 * Shows question topics in a ViewPager as an endlessly scrolling carousel. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each position onto the questions and onto a reused
 * pool of prebuilt page views by modulo. Each page view must carry a PageViewHolder as its tag.
 * Binding fills the avatar and title, routes taps on the title or detail view to the question
 * page, and routes taps on the avatar to the author's person center. Because getItemPosition
 * returns POSITION_NONE, the pager rebuilds every page on notifyDataSetChanged.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.libraries.clcommunity.model.TopicInfo;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.courier.AppCourierClient;

import java.util.List;

/**
 * 问答轮播适配器
 */
public class MainQuestionPagerAdapter extends PagerAdapter {

    private List<TopicInfo> questions;
    private Context context;
    /**
     * Prebuilt pages reused round-robin. Each one's tag must hold its PageViewHolder.
     */
    private List<View> pageViews;

    AppCourierClient courierClient;

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the unbounded pager position: with 3 questions, position 7 gives index 7 % 3 = 1.
        // An empty list makes the modulo throw ArithmeticException, so questions must be
        // non-empty.
        final TopicInfo topicInfo = questions.get(position % questions.size());
        // Picks a page view the same way: with a pool of 2, position 7 gives view 1.
        final View view = pageViews.get(position % pageViews.size());
        PageViewHolder viewHolder = (PageViewHolder) view.getTag();
        // The avatar is loaded only when the topic has a user. The error drawable replaces it if
        // loading fails.
        if (topicInfo.user != null) {
            ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                    .url(topicInfo.user.avatar)
                    .dontAnimate()
                    .into(viewHolder.avatarView)
                    .error(CommunityDefaults.defaultAvatarDrawable)
                    .build());
        }
        // An empty or null title falls back to the topic content.
        viewHolder.titleView.setText(TextUtils.isEmpty(topicInfo.title) ? topicInfo.content : topicInfo.title);
        viewHolder.titleView.setOnClickListener(v-> openQuestion(view, topicInfo, v));
        viewHolder.detailView.setOnClickListener(v-> openQuestionDetail(topicInfo, v));
        viewHolder.avatarView.setOnClickListener(v-> openUserProfile(topicInfo, v));
        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    // 去提问详情页面
    private void openQuestion(View view, TopicInfo topicInfo, View v) {
        // Logs the entry event, then asks the courier router for the "question" target, passing
        // the topic id under "tag_tiezi_id".
        EventLogger.logEvent(view.getContext(), "620_wdrk", "社区频道_信息流");
        Bundle bundle = new Bundle();
        bundle.putString("tag_tiezi_id", topicInfo.id);
        CourierRequest request = new CourierRequest.CourierRequestBuilder().target("question")
                .extras(bundle)
                .build();
        CourierManager.getInstance().startActivity(context, request);
    }

    // 同样去提问详情页面
    private void openQuestionDetail(TopicInfo topicInfo, View v) {
        // Same event and routing as openQuestion, but it takes the context for the log from the
        // tapped view.
        EventLogger.logEvent(v.getContext(), "620_wdrk", "社区频道_信息流");
        Bundle bundle = new Bundle();
        bundle.putString("tag_tiezi_id", topicInfo.id);
        CourierRequest request = new CourierRequest.CourierRequestBuilder().target("question")
                .extras(bundle)
                .build();
        CourierManager.getInstance().startActivity(context, request);
    }

    // 去个人主页
    private void openUserProfile(TopicInfo topicInfo, View v) {
        // The tap is ignored unless both the author and a courier client are present.
        if (topicInfo.user != null && courierClient != null) {
            courierClient.enterPersonCenter(context, topicInfo.user.uid);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only View keys, which is what instantiateItem returns.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // Effectively unbounded, so the pager can keep scrolling forward. The actual content
        // repeats through the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates the
        // pages instead of keeping stale bindings.
        return POSITION_NONE;
    }

    /**
     * Per-page view references, stored in each page view's tag and looked up in instantiateItem.
     */
    private static class PageViewHolder {

        private ImageView avatarView;
        private TextView titleView;
        private ImageView detailView;
    }
}
