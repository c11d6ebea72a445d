/*
 * Feeds a forum's recommendation list by registering a view provider per item class, choosing the
 * key class for mixed items from their content, and patching rows in place. The constructor
 * registers every provider; several anonymous providers override a hook to log a click event
 * tagged with the forum id and then return true. onFlattenClass turns news-feed items and topic
 * models into the key classes those registrations use, so each key class works only as a lookup
 * key. The items list is shared with the base adapter; movePlaceholderTo and addItems insert into
 * it and convert between items index and adapter position with header offsets. The update methods
 * change matching topic models and notify each row with a payload string.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_forum.provider.ForumSingleAdProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateBeta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateGamma;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateDelta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEpsilon;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateIota;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa;
import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.forum.VideoTopicList;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.AnyAdapter;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.BlockTopicTopProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.BlockTopicUserProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.RefreshItemProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.SmallVideoRowProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.HotPostProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyGifProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainChelunhuiProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainExerciseProvider;
import com.dratetia.libraries.clcommunity.ui.main.provider.MainRecommendUserProvider;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.PollCard;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.TextCard;
import com.dratetia.libraries.clinfo.model.info.TopicCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoAtlasProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ForumRecommendAdapter extends AnyAdapter {

    /**
     * Host fragment; its activity is passed to several providers and is the context for every
     * logged event.
     */
    @NotNull
    private final Fragment fragment;
    /**
     * May be null; when it is, none of the click events below are logged.
     */
    private String forumId;

    public ForumRecommendAdapter(@NotNull Fragment fragment, String forumId) {
        super(fragment);
        this.fragment = fragment;
        this.forumId = forumId;
        // Each of these four providers overrides isSupported to log a post click as a side effect
        // whenever the provider calls it, and always returns true.
        register(ForumStateZeta.class, new NewClassifyLongVideoProvider(fragment.getActivity()) {
            @Override
            public boolean isSupported(@NotNull Context context) {
                sendPostClickStat();
                return true;
            }
        });
        register(ForumStateTheta.class, new NewClassifyTextProvider(fragment.getActivity()) {
            @Override
            public boolean isSupported(@NotNull Context context) {
                sendPostClickStat();
                return true;
            }
        });
        register(ForumStateEta.class, new NewClassifyMultiImgProvider(fragment.getActivity()) {
            @Override
            public boolean isSupported(@NotNull Context context) {
                sendPostClickStat();
                return true;
            }
        });
        register(ForumStateKappa.class, new NewClassifyGifProvider(fragment.getActivity()) {
            @Override
            public boolean isSupported(@NotNull Context context) {
                sendPostClickStat();
                return true;
            }
        });
        // Vote topics log under a separate label built from the forum id, and log nothing when the
        // id is null.
        register(VoteTopicModel.class, new VoteTopicProvider() {
            @Override
            public boolean isSupported(@NotNull Context context) {
                String currentForumId = ForumRecommendAdapter.this.getForumId();
                if (currentForumId != null) {
                    EventLogger.logEventWithKey(ForumRecommendAdapter.this.getFragment().getActivity(), "728_community_topic", "话题PK_" + currentForumId);
                }
                return true;
            }
        });
        // Providers registered without an override log no click events.
        register(VideoTopicList.class, new SmallVideoRowProvider());
        // Info providers override shouldInterceptClick instead, logging an info click and
        // returning true; the card classes are only keys chosen by onFlattenClass, e.g. TopicCard
        // selects the single-image provider.
        register(TopicCard.class, new InfoSingleImageProvider() {
            @Override
            public boolean shouldInterceptClick(@NotNull Context context) {
                ForumRecommendAdapter.this.sendInfoClickStat();
                return true;
            }
        });
        register(VideoCard.class, new InfoBigVideoProvider(null) {
            @Override
            public boolean shouldInterceptClick(@NotNull Context context) {
                ForumRecommendAdapter.this.sendInfoClickStat();
                return true;
            }
        });
        register(LinkCard.class, new InfoMultiImageProvider() {
            @Override
            public boolean shouldInterceptClick(@NotNull Context context) {
                ForumRecommendAdapter.this.sendInfoClickStat();
                return true;
            }
        });
        register(PollCard.class, new NewsfeedTopicProvider() {
            @Override
            public boolean shouldInterceptClick(@NotNull Context context) {
                ForumRecommendAdapter.this.sendInfoClickStat();
                return true;
            }
        });
        register(TagCard.class, new InfoSmallVideoProvider() {
            @Override
            public boolean shouldInterceptClick(@NotNull Context context) {
                ForumRecommendAdapter.this.sendInfoClickStat();
                return true;
            }
        });
        register(TextCard.class, new InfoAtlasProvider());
        register(MainTopicModel.MainTopicReply.class, new HotPostProvider());
        // The ad provider is the only one here that receives the fragment itself.
        register(ServiceConfigModel.class, new ForumSingleAdProvider(fragment));
        register(MainExerciseModel.class, new MainExerciseProvider());
        register(MainChelunhuiModel.class, new MainChelunhuiProvider());
        register(MainRecommendUserModel.class, new MainRecommendUserProvider());
        register(BlockTopicUser.class, new BlockTopicUserProvider());
        register(BlockTopicTop.class, new BlockTopicTopProvider());
        // ForumStateIota is a singleton placeholder row, placed by movePlaceholderTo.
        register(ForumStateIota.class, new RefreshItemProvider());
    }

    /**
     * Logs a post click whose value is a fixed label followed by the forum id, e.g. label plus
     * "12" for forum 12; skipped when forumId is null.
     */
    private final void sendPostClickStat() {
        if (this.forumId != null) {
            EventLogger.logEventWithKey(this.fragment.getActivity(), "728_community_topic", "帖子点击量_" + this.forumId);
        }
    }

    /**
     * Same as sendPostClickStat but with the info-click label.
     */
    private final void sendInfoClickStat() {
        if (this.forumId != null) {
            EventLogger.logEventWithKey(this.fragment.getActivity(), "728_community_topic", "资讯点击量_" + this.forumId);
        }
    }

    @NotNull
    public final Fragment getFragment() {
        return this.fragment;
    }

    public final String getForumId() {
        return this.forumId;
    }

    @Override
    public Class<?> onFlattenClass(@NotNull Object item) {
        Class<?> flattenClass;
        Intrinsics.checkNotNullParameter(item, "item");
        if (item instanceof InfoItem) {
            InfoItem newsFeedItem = (InfoItem) item;
            int contentType = newsFeedItem.getContent_type();
            // Content type 1 gives VideoCard for show type 2 and TagCard otherwise, 2 gives
            // TextCard, and any value other than 0 to 3 (e.g. 4 or -1) gives PollCard.
            if (contentType != 0) {
                if (contentType == 1) {
                    return newsFeedItem.getShow_type() == 2 ? VideoCard.class : TagCard.class;
                }
                if (contentType == 2) {
                    return TextCard.class;
                }
                if (contentType != 3) {
                    return PollCard.class;
                }
            }
            // content types 0 and 3 choose the layout by show type
            if (newsFeedItem.getShow_type() == 1) {
                flattenClass = TopicCard.class;
            } else if (newsFeedItem.getShow_type() == 2) {
                flattenClass = TopicCard.class;
            } else if (newsFeedItem.getShow_type() == 3) {
                flattenClass = TopicCard.class;
            } else if (newsFeedItem.getShow_type() == 4) {
                flattenClass = LinkCard.class;
            } else if (newsFeedItem.getShow_type() == 5) {
                flattenClass = LinkCard.class;
            } else {
                flattenClass = LinkCard.class;
            }
        } else if (item instanceof VoteTopicModel) {
            // Subclasses of VoteTopicModel also map to the base class, so they share its provider.
            flattenClass = VoteTopicModel.class;
        } else if (item instanceof MainTopicModel) {
            MainTopicModel model = (MainTopicModel) item;
            List<TopicVideo> video = model.video;
            List<String> imgs = model.imgs;
            // A null list and an empty list are treated the same: no video or no images.
            boolean hasVideo = video != null && !video.isEmpty();
            boolean hasImages = imgs != null && !imgs.isEmpty();
            // topics with type bit 0x400 use a separate set of layouts
            if ((model.type & 1024) > 0) {
                // Order matters: any video wins, then no images, then two or more images, then a
                // single GIF, else the video class; e.g. no video and one GIF image gives Gamma
                // with the bit set and Kappa without.
                if (hasVideo) {
                    flattenClass = ForumStateEpsilon.class;
                } else if (!hasImages) {
                    flattenClass = ForumStateDelta.class;
                } else if (imgs.size() >= 2) {
                    flattenClass = ForumStateBeta.class;
                } else if (GifChecker.isGif(imgs.get(0))) {
                    flattenClass = ForumStateGamma.class;
                } else {
                    flattenClass = ForumStateEpsilon.class;
                }
            } else {
                if (hasVideo) {
                    flattenClass = ForumStateZeta.class;
                } else if (!hasImages) {
                    flattenClass = ForumStateTheta.class;
                } else if (imgs.size() >= 2) {
                    flattenClass = ForumStateEta.class;
                } else if (GifChecker.isGif(imgs.get(0))) {
                    flattenClass = ForumStateKappa.class;
                } else {
                    flattenClass = ForumStateZeta.class;
                }
            }
        } else {
            // Unmatched items use the base adapter's mapping; a null result from it throws here.
            flattenClass = super.onFlattenClass(item);
            Intrinsics.checkNotNullExpressionValue(flattenClass, "super.onFlattenClass(item)");
        }
        return flattenClass;
    }

    /**
     * Puts the placeholder row at index in items. If the placeholder is
     * already present, it is removed and re-added, and the change is reported as a
     * move. If it is absent, a new copy is inserted. positionOf returns an
     * adapter position, so one is subtracted when a header exists to get the items index.
     */
    public final void movePlaceholderTo(int index) {
        // Read before removal so the move notification reports the old adapter position.
        int placeholderPosition = getPlaceholderPosition();
        if (items.contains(ForumStateIota.INSTANCE)) {
            // Converts the adapter position to an items index, e.g. with a header, position 4 is
            // items index 3.
            items.remove(placeholderPosition - (hasHeader() ? 1 : 0));
            // index is an items index, not an adapter position; a value past the list size makes
            // add throw.
            items.add(index, ForumStateIota.INSTANCE);
            // The new position is looked up after insertion so it already includes the header
            // offset.
            notifyItemMoved(placeholderPosition, positionOf(ForumStateIota.INSTANCE));
            return;
        }
        items.add(index, ForumStateIota.INSTANCE);
        notifyItemInserted(positionOf(ForumStateIota.INSTANCE));
    }

    public final void addItems(@NotNull List<? extends Object> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Inserts at the front of items, but after a leading BlockTopicTop when one is there, so
        // the new batch sits above older entries.
        int start = hasLeadingHeader() ? 1 : 0;
        // start is the items index and offset the adapter position, e.g. with BlockTopicTop first
        // and a header, the batch goes to index 1 and is reported from position 2.
        int offset = start + (hasHeader() ? 1 : 0);
        items.addAll(start, list);
        // An empty list is still passed on, as a range of size zero.
        notifyItemRangeInserted(offset, list.size());
    }

    /**
     * True only when the first item is a BlockTopicTop; an empty list gives false.
     */
    private final boolean hasLeadingHeader() {
        if (items.size() > 0) {
            return items.get(0) instanceof BlockTopicTop;
        }
        return false;
    }

    private final int getPlaceholderPosition() {
        return positionOf(ForumStateIota.INSTANCE);
    }

    /**
     * Renames the author of every topic whose user uid equals uid, not just the first, and
     * notifies each changed row with the payload "nick".
     */
    public final void updateUserNick(@NotNull String nick, @NotNull String uid) {
        Intrinsics.checkNotNullParameter(nick, "nick");
        Intrinsics.checkNotNullParameter(uid, "uid");
        List<Object> list = items;
        if (list != null) {
            int index = 0;
            for (Object item : list) {
                int nextIndex = index + 1;
                // index turns negative only on int overflow, past Integer.MAX_VALUE items; the
                // Kotlin helper then throws.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
                TopicUser topicUser = mainTopicModel != null ? mainTopicModel.user : null;
                // uid is non-null, so non-topic items and topics without a user compare null with
                // it and never match.
                if (Intrinsics.areEqual(topicUser != null ? topicUser.uid : null, uid)) {
                    if (topicUser != null) {
                        topicUser.nick = nick;
                    }
                    // Uses positionOf rather than the loop index so the header row is included in
                    // the reported position.
                    notifyItemChanged(positionOf(item), "nick");
                }
                index = nextIndex;
            }
        }
    }

    /**
     * This notifies with positionOf, not the raw items index. The two differ when a header row is
     * present.
     */
    public final void updateAdmire(@NotNull String tid, int isAdmire, @NotNull String admires) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(admires, "admires");
        List<Object> all = items;
        Intrinsics.checkNotNullExpressionValue(all, "all");
        for (Object item : all) {
            MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
            // Every topic with this tid is updated, not just the first.
            if (Intrinsics.areEqual(mainTopicModel != null ? mainTopicModel.tid : null, tid)) {
                ((MainTopicModel) item).admires = admires;
                ((MainTopicModel) item).is_admire = isAdmire;
                notifyItemChanged(positionOf(item), "admire");
            }
        }
    }

    /**
     * posts is kept as text; each matching topic's count is parsed, raised by one and written
     * back, e.g. "12" becomes "13", then the row is notified with the payload "reply".
     */
    public final void incrementReplyCount(@NotNull String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        List<Object> all = items;
        Intrinsics.checkNotNullExpressionValue(all, "all");
        for (Object item : all) {
            MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
            if (Intrinsics.areEqual(mainTopicModel != null ? mainTopicModel.tid : null, tid)) {
                ((MainTopicModel) item).posts = String.valueOf(NumberUtils.parseIntOrZero(((MainTopicModel) item).posts) + 1);
                notifyItemChanged(positionOf(item), "reply");
            }
        }
    }

    /**
     * Lowers each matching topic's reply count by one but never below zero: "5" becomes "4", while
     * "0" gives -1 and is stored as "0".
     */
    public final void decrementReplyCount(@NotNull String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        List<Object> all = items;
        Intrinsics.checkNotNullExpressionValue(all, "all");
        for (Object item : all) {
            // Reset for each item so one topic's result cannot carry over to the next.
            boolean nonNegative = false;
            MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
            if (Intrinsics.areEqual(mainTopicModel != null ? mainTopicModel.tid : null, tid)) {
                int newReply = NumberUtils.parseIntOrZero(((MainTopicModel) item).posts) - 1;
                if (newReply >= 0) {
                    nonNegative = true;
                }
                ((MainTopicModel) item).posts = String.valueOf(nonNegative ? Integer.valueOf(newReply) : 0);
                notifyItemChanged(positionOf(item), "reply");
            }
        }
    }
}
