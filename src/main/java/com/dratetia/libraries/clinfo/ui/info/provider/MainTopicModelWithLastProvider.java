/*
 * Binds one topic-feed row: the title, a pinned or category tag, the author and identity logo, and
 * the reply and view counts. It also installs a row click handler, which runs in this order:
 * optional analytics, a view-count increment that is broadcast on the event bus, a read mark, the
 * count label refresh, navigation to the source URL and click tracking. Subclasses pick the row
 * type, supply the holder and can hook in through the overridable no-op methods. The courier
 * client used by category-tag clicks is created once, lazily, and kept in a per-provider field.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.info.tag.TagStyler;
import com.dratetia.libraries.clcommunity.utils.CountFormatter;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.courier.AppCourierClient;
import org.greenrobot.eventbus.EventBus;

/**
 * 带 holder 的 主题帖基础模板
 */
public abstract class MainTopicModelWithLastProvider<V extends MainTopicModelWithLastProvider.LastHolder>
        extends MainTopicModelProvider<V> {


    /**
     * The client is created on the first tag click and then reused; NONE mode does no locking, so
     * reads belong on one thread, such as the UI thread where clicks arrive.
     */
    private final Lazy courierLazy = LazyKt.lazy(
            LazyThreadSafetyMode.NONE, CourierClientSupplier.INSTANCE);

    public MainTopicModelWithLastProvider(int type) {
        super(type);
    }

    // defaultMask 最低位为 1 时使用默认类型 3
    public MainTopicModelWithLastProvider(int type, int defaultMask, DefaultConstructorMarker marker) {
        // Worked example: the newsfeed provider passes type 0 with mask 1, and 1 & 1 is non-zero,
        // so the row type becomes 3; a mask of 0 keeps the given type.
        this((defaultMask & 1) != 0 ? 3 : type);
    }

    /**
     * Every view is set on both branches because holders are recycled, so leftovers from an
     * earlier item never show. onBindTopicDetail runs last, so a subclass can override any of
     * this.
     */
    protected final void bindTopicDetail(final InfoItem detail, final LastHolder holder, final String channelKey) {
        String title = detail.getTitle();
        // An empty title falls back to the content text, so a post with no title still shows its
        // body.
        CharSequence titleResult = TextUtils.isEmpty(title) ? detail.getContent() : title;
        if (!TextUtils.isEmpty(titleResult)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(titleResult);
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so the row height stays steady.
            holder.title.setVisibility(View.INVISIBLE);
        }

        // 帖子 置顶
        boolean needShowTopTag = detail.isTop() == 1;
        // The pinned flag outranks the category tag, so a pinned post with a tag name shows only
        // the pinned style.
        if (needShowTopTag ||
                (detail.getCate_tag() != null &&
                        !TextUtils.isEmpty(detail.getCate_tag().getName()))) {
            holder.tagAndTop.setVisibility(View.VISIBLE);

            if (needShowTopTag) {
                TagStyler.INSTANCE.setTopStyle(holder.tagAndTop);
                // The listener is cleared because a recycled holder may still carry a tag-click
                // listener from an earlier item.
                holder.tagAndTop.setOnClickListener(null);
            } else {
                TagStyler.INSTANCE.setTagStyle(holder.tagAndTop,
                        detail.getCate_tag() == null ? "" : detail.getCate_tag().getName());
                // The URL is read at bind time and captured, so the click uses the value this item
                // had when it was bound.
                final String jumpUrl = detail.getCate_tag() == null ? null : detail.getCate_tag().getJump_url();
                holder.tagAndTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first click here creates the courier client through the lazy field.
                        getCourierClient().openUrl(view.getContext(), jumpUrl, "");
                    }
                });
            }
        } else {
            holder.tagAndTop.setVisibility(View.GONE);
        }

        // 用户信息
        if (detail.getUser() != null) {
            holder.author.setVisibility(View.VISIBLE);
            holder.author.setText(detail.getUser() == null ? null : detail.getUser().nick);
            String logo = null;
            if (detail.getUser() != null && detail.getUser().userIdentity != null) {
                logo = detail.getUser().userIdentity.logo;
            }
            if (logo != null) {
                holder.authorLogo.setVisibility(View.VISIBLE);
                // The URL is read again with null guards, but it is the same non-null logo checked
                // just above.
                ImageLoader.load(holder.authorLogo.getContext(), new ImageRequest.ImageRequestBuilder().url(detail.getUser() == null || detail.getUser().userIdentity == null ? null : detail.getUser().userIdentity.logo).into(holder.authorLogo).build());
            } else {
                holder.authorLogo.setVisibility(View.GONE);
            }
        } else {
            holder.author.setVisibility(View.GONE);
            holder.authorLogo.setVisibility(View.GONE);
        }

        // 评论 游览数
        if (detail.getShow_comment() == 1) {
            holder.replyCount.setVisibility(View.VISIBLE);
            holder.viewCount.setVisibility(View.VISIBLE);
        } else {
            holder.replyCount.setVisibility(View.GONE);
            holder.viewCount.setVisibility(View.GONE);
        }

        // Read items get the lighter grey. The click handler only changes the model, so the colour
        // changes on the next bind.
        holder.title.setTextColor(Color.parseColor(
                detail.isRead() ? "#999999" : "#444444"
        ));
        // A missing or non-numeric pv shows as 0.
        final int pv = NumberTimeFormatter.parseIntOrDefault(detail.getPv(), 0);

        holder.viewCount.setText(
                "浏览量 " + CountFormatter.formatCount(String.valueOf(pv)));

        final int posts = detail.getPosts();
        holder.replyCount.setText(
                "评论 " + CountFormatter.formatCount(String.valueOf(posts)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The two hooks only gate the channel analytics event. The count increment, read
                // mark, navigation and click tracking below run even when a hook returns true.
                if (!shouldInterceptClick(v.getContext())) {
                    if (!interceptItemClick(v.getContext(), detail, holder.getAdapterPosition())) {
                        NullSafeKt.ifNotEmptyString(channelKey, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String it) {
                                EventTracker.trackEvent(v.getContext(), channelKey, "结果页信息流点击");
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }
                // 增加浏览量
                try {
                    // Integer.parseInt throws on null or non-numeric text; the catch then skips
                    // both the increment and the event bus post. For example, "12" is stored as
                    // "13" and the changed item is posted.
                    int pv1 = Integer.parseInt(detail.getPv());
                    pv1 = pv1 + 1;
                    detail.setPv(String.valueOf(pv1));
                    EventBus.getDefault().post(detail);
                } catch (Throwable ignore) {

                }

                // 标记为已读
                if (!detail.isRead()) {
                    detail.setRead(true);
                }
                // The count is re-read so the label shows the increased value right away, without
                // waiting for a rebind.
                final int pv1 = NumberTimeFormatter.parseIntOrDefault(detail.getPv(), 0);
                holder.viewCount.setText(
                        "浏览量 " + CountFormatter.formatCount(String.valueOf(pv1)));
                //点击跳转新页面
                String src_url = detail.getSrc_url();
                // Without a source URL the click does not navigate, but the click tracking below
                // still runs.
                if (src_url != null) {
                    // 第三个参数取默认值
                    UrlOpener.openUrl(holder.itemView.getContext(), src_url);
                }
                String clickKey = detail.getClickKey();
                if (clickKey != null && clickKey.length() > 0) {
                    EventTracker.trackEvent(v.getContext(), "714_ne  ws_click", clickKey);
                }
            }
        });
        // Runs after all default binding and after the click listener is set, so an override sees,
        // and can replace, the final view state.
        onBindTopicDetail(detail, holder, channelKey);
    }

    /**
     * Repurposes the author line to show the creation time and hides the tag and logo. If called
     * after bindTopicDetail, it replaces the author shown there; a null time shows as an empty
     * string.
     */
    public void bindCreateTime(final InfoItem detail, LastHolder holder) {
        holder.tagAndTop.setVisibility(View.GONE);
        holder.authorLogo.setVisibility(View.GONE);
        holder.author.setVisibility(View.VISIBLE);
        holder.author.setText(detail.getCtime() == null ? "" : detail.getCtime());
    }

    /**
     * No-op hook, called at the end of every bindTopicDetail.
     */
    public void onBindTopicDetail(final InfoItem detail, final LastHolder holder, String channelKey) {
    }

    /**
     * Returning true skips both interceptItemClick and the channel analytics event for that click.
     */
    public boolean shouldInterceptClick(Context context) {
        return false;
    }

    /**
     * Receives the holder's adapter position at click time; returning true suppresses only the
     * channel analytics event.
     */
    public boolean interceptItemClick(Context context, InfoItem detail, int adapterPosition) {
        return false;
    }


    private AppCourierClient getCourierClient() {
        return (AppCourierClient) courierLazy.getValue();
    }


    /**
     * Adds no members of its own; it is the holder type that V is bound to.
     */
    public static class LastHolder extends TitleHolder {

        public LastHolder(View itemView) {
            super(itemView);
        }
    }
}
