/*
 * Backs a discover feed whose entries mix info items, sticky-wrapped info items, forum topics,
 * vote topics and ad or service models, and drives each row through a provider picked by class.
 * onFlattenClass turns each item into a class key, and the constructor registers one provider per
 * key; for forum and info rows, the click overrides route through the static dispatch methods into
 * private trackers that log events. Several methods edit the inherited items list in place and
 * offset every notify call by one when a header is shown. updateRecommendData puts a
 * recommendation batch after the search results, then moves the view model's grid, card and list
 * entries to fixed offsets.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.MainExtensionSingleAdModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.AdBannerModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.FeedAdBannerModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.AdBannerProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.FeedAdBannerProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.ProductAdViewProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.muti_type.MainSingleAdProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.vm.DiscoverRecommendViewModel;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateSingleImg;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.LikeAction;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.InfoStickWrapperModel;
import com.dratetia.libraries.clinfo.model.info.PollCard;
import com.dratetia.libraries.clinfo.model.info.RefreshAction;
import com.dratetia.libraries.clinfo.model.info.ShareAction;
import com.dratetia.libraries.clinfo.model.info.ReplyAction;
import com.dratetia.libraries.clinfo.model.info.FollowAction;
import com.dratetia.libraries.clinfo.model.info.ReportAction;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.TextCard;
import com.dratetia.libraries.clinfo.model.info.TopicCard;
import com.dratetia.libraries.clinfo.model.info.UserCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clinfo.ui.info.tag.TopBigImageProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopMainTopicWithLastProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopSmallVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoAtlasProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter positions equal indices into items plus one when hasHeader() is true, and every notify
 * call below applies that offset.
 */
public final class MainDiscoverAdapter extends BaseMultiAdapter<Object> {

    /**
     * Gives the context for the position event and is handed to the ad, single-ad and service
     * providers.
     */
    private final Fragment fragment;

    /**
     * Logs the topic id, then reports the topic's rank in the feed with the label "帖子".
     */
    private final void trackTopicClick(Context context, MainTopicModel data, int position) {
        EventLogger.logEventWithKey(context, "802_main_topic", data.tid);
        trackPositionEvent(position, data, "帖子", data.tid);
    }

    /**
     * The entry source is recorded before either event is logged, then the rank is reported with
     * the label "资讯".
     */
    private final void trackNewsClick(Context context, InfoItem data, int position) {
        SourceTracker.getInstance().recordSource("infoEnterSource", "820_main_newsdetail");
        EventLogger.logEventWithKey(context, "802_main_news", data.getTid());
        trackPositionEvent(position, data, "资讯", data.getTid());
    }

    /**
     * Logs the same value "推荐" whichever sticky row was clicked; no position is reported for these
     * rows.
     */
    private final void trackRecommendTop(Context context) {
        EventLogger.logEventWithKey(context, "814_Article_Top", "推荐");
    }

    /**
     * Ranks data among the first 40 content rows, with ad, feed-ad and service rows left out, and
     * logs that 1-based rank as "位置<rank>_<key>_<tid>". Example: if items begin [AdBannerModel,
     * topicA, ServiceConfigModel, newsB], then newsB has filtered index 1 and the logged value is
     * "位置2_资讯_" plus its tid.
     */
    private final void trackPositionEvent(int index, Object data, String key, String tid) {
        // The caller's index only gates the work; the reported rank is worked out again below, so
        // an index of -1 from a detached holder still passes.
        if (index < 40) {
            List targetData = new ArrayList();
            // The window is copied into a new list so that filtering out ads never changes items
            // itself.
            targetData.addAll(items.subList(0, Math.min(items.size(), 40)));
            Iterator targetDataIterator = targetData.iterator();
            while (targetDataIterator.hasNext()) {
                Object next = targetDataIterator.next();
                if (next instanceof AdBannerModel
                        || next instanceof FeedAdBannerModel
                        || next instanceof ServiceConfigModel) {
                    // Removing through the iterator is what lets the list shrink while it is being
                    // walked.
                    targetDataIterator.remove();
                }
            }
            // The match uses equals, and an item beyond the first 40 entries gives -1, so nothing
            // is logged.
            int indexInAllData = targetData.indexOf(data);
            // Filtered indices 0 to 30 are logged, which gives ranks 1 to 31; anything lower in
            // the window is skipped.
            if (0 <= indexInAllData && 30 >= indexInAllData) {
                EventLogger.logEventWithKey(fragment.getContext(), "802_default_channel",
                        "位置" + (indexInAllData + 1) + "_" + key + "_" + tid);
            }
        }
    }

    /**
     * The card and action classes registered here are only keys returned by onFlattenClass and are
     * not the items' real types. The video player is shared by the two big-video providers.
     */
    public MainDiscoverAdapter(ClVideoPlayerView videoPlayerView2,
                               Fragment fragment) {
        this.fragment = fragment;

        // Key for info items with content_type 0 or 3 and show_type 1 or 3; the override tracks
        // the click and returns true.
        register(TopicCard.class, new InfoSingleImageProvider() {
            @Override
            public boolean interceptItemClick(Context context, InfoItem data, int index) {
                dispatchNewsClick(MainDiscoverAdapter.this, context, data, index);
                return true;
            }
        });
        // Key for info items with content_type 1 and show_type 2.
        register(VideoCard.class, new InfoBigVideoProvider(videoPlayerView2) {
            @Override
            public boolean interceptItemClick(Context context, InfoItem data, int index) {
                dispatchNewsClick(MainDiscoverAdapter.this, context, data, index);
                return true;
            }
        });
        // Key for info items with content_type 0 or 3 and show_type 4, 5 or any other value not
        // matched before it.
        register(LinkCard.class, new InfoMultiImageProvider() {
            @Override
            public boolean interceptItemClick(Context context, InfoItem data, int index) {
                dispatchNewsClick(MainDiscoverAdapter.this, context, data, index);
                return true;
            }

        });
        // Key for info items with content_type 0 or 3 and show_type 2.
        register(UserCard.class, new InfoBigImageProvider() {
            @Override
            public boolean interceptItemClick(Context context, InfoItem data, int index) {
                dispatchNewsClick(MainDiscoverAdapter.this, context, data, index);
                return true;
            }
        });
        // Key for info items whose content_type is not 0, 1, 2 or 3.
        register(PollCard.class, new NewsfeedTopicProvider() {
            @Override
            public boolean interceptItemClick(Context context, InfoItem data, int index) {
                dispatchNewsClick(MainDiscoverAdapter.this, context, data, index);
                return true;
            }
        });
        // Key for info items with content_type 1 and a show_type other than 2.
        register(TagCard.class, new InfoSmallVideoProvider() {
            @Override
            public boolean interceptItemClick(Context context, InfoItem data, int index) {
                dispatchNewsClick(MainDiscoverAdapter.this, context, data, index);
                return true;
            }
        });
        // Key for topics that have a non-empty video; onBindViewHolder sends binding straight to
        // the overridden bindData so the listener below gets attached.
        register(ForumStateZeta.class, new NewClassifyLongVideoProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object any) {
                bindData((ViewHolder) holder, (MainTopicModel) any);
            }

            @Override
            protected void bindData(ViewHolder holder, final MainTopicModel topic) {
                super.bindData(holder, topic);
                // The listener is set each time a row binds, and it reads getAdapterPosition at
                // click time, so the position stays right after rows are inserted or removed.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The link is opened first and the click is tracked after it.
                        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), topic.getFinalLink());
                        dispatchTopicClick(MainDiscoverAdapter.this, holder.itemView.getContext(), topic, holder.getAdapterPosition());
                    }
                });
            }
        });
        // Key for topics that have neither a video nor any images.
        register(ForumStateTheta.class, new NewClassifyTextProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object any) {
                bindTopic((ViewHolder) holder, (MainTopicModel) any);
            }


            @Override
            protected void bindTopic(ViewHolder holder, final MainTopicModel topic) {
                super.bindTopic(holder, topic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), topic.getFinalLink());
                        dispatchTopicClick(MainDiscoverAdapter.this, holder.itemView.getContext(), topic, holder.getAdapterPosition());
                    }
                });
            }
        });
        // Key for topics that have no video and two or more images.
        register(ForumStateEta.class, new NewClassifyMultiImgProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object any) {
                bindTopic((ViewHolder) holder, (MainTopicModel) any);
            }

            @Override
            protected void bindTopic(ViewHolder holder, final MainTopicModel topic) {
                super.bindTopic(holder, topic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), topic.getFinalLink());
                        dispatchTopicClick(MainDiscoverAdapter.this, holder.itemView.getContext(), topic, holder.getAdapterPosition());
                    }
                });
            }
        });
        // Key for topics that have no video and exactly one image; it uses the same provider type
        // as video topics.
        register(ForumStateSingleImg.class, new NewClassifyLongVideoProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object any) {
                bindData((ViewHolder) holder, (MainTopicModel) any);
            }


            @Override
            protected void bindData(ViewHolder holder, final MainTopicModel topic) {
                super.bindData(holder, topic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), topic.getFinalLink());
                        dispatchTopicClick(MainDiscoverAdapter.this, holder.itemView.getContext(), topic, holder.getAdapterPosition());
                    }
                });
            }
        });
        // Vote topics get their own provider, and their clicks are tracked as topic clicks.
        register(VoteTopicModel.class, new VoteTopicProvider() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object any) {
                bindVoteTopic((VoteTopicViewHolder) holder, (VoteTopicModel) any);
            }

            @Override
            protected void bindVoteTopic(VoteTopicViewHolder holder, final VoteTopicModel topic) {
                super.bindVoteTopic(holder, topic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), topic.getFinalLink());
                        dispatchTopicClick(MainDiscoverAdapter.this, holder.itemView.getContext(), (MainTopicModel) topic, holder.getAdapterPosition());
                    }
                });
            }
        });
        // The providers registered from here on keep their own click handling; the ad and service
        // models among them are the kinds excluded from position ranking.
        register(ServiceConfigModel.class, new ProductAdViewProvider(fragment));
        register(TextCard.class, new InfoAtlasProvider());
        register(MainExtensionSingleAdModel.class, new MainSingleAdProvider(fragment));
        register(AdBannerModel.class, new AdBannerProvider(fragment));
        register(FeedAdBannerModel.class, new FeedAdBannerProvider(fragment));
        // Keys for sticky-wrapped items; a click on any of them logs only the recommend-top event.
        register(RefreshAction.class, new TopSingleImageProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                dispatchTopClick(MainDiscoverAdapter.this, context);
                return true;
            }
        });
        register(FollowAction.class, new TopBigVideoProvider(videoPlayerView2) {
            @Override
            public boolean shouldInterceptClick(Context context) {
                dispatchTopClick(MainDiscoverAdapter.this, context);
                return true;
            }
        });
        register(LikeAction.class, new TopMultiImageProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                dispatchTopClick(MainDiscoverAdapter.this, context);
                return true;
            }
        });
        register(ShareAction.class, new TopBigImageProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                dispatchTopClick(MainDiscoverAdapter.this, context);
                return true;
            }
        });
        register(ReplyAction.class, new TopMainTopicWithLastProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                dispatchTopClick(MainDiscoverAdapter.this, context);
                return true;
            }
        });
        register(ReportAction.class, new TopSmallVideoProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                dispatchTopClick(MainDiscoverAdapter.this, context);
                return true;
            }

        });
    }

    /**
     * Called by the sticky-row providers when a row is clicked.
     */
    public static final void dispatchTopClick(MainDiscoverAdapter adapter, Context context) {
        adapter.trackRecommendTop(context);
    }

    /**
     * Called by the forum and vote providers after they open a topic link.
     */
    public static final void dispatchTopicClick(MainDiscoverAdapter adapter, Context context, MainTopicModel data, int position) {
        adapter.trackTopicClick(context, data, position);
    }

    /**
     * Called by the info-card providers from interceptItemClick.
     */
    public static final void dispatchNewsClick(MainDiscoverAdapter adapter, Context context, InfoItem data, int position) {
        adapter.trackNewsClick(context, data, position);
    }

    /**
     * For a sticky wrapper this returns the model it holds instead of the wrapper itself.
     */
    @Override
    public Object onFlattenItem(Object item) {
        if (item instanceof InfoStickWrapperModel) {
            return ((InfoStickWrapperModel) item).getModel();
        }
        return super.onFlattenItem(item);
    }

    /**
     * Picks the registration key for an item. Example: an InfoItem with content_type 0 and
     * show_type 2 gives UserCard, and so the big-image provider, while the same values inside an
     * InfoStickWrapperModel give ShareAction, and so the top big-image provider.
     */
    @Override
    public Class<?> onFlattenClass(Object item) {
        if (item instanceof InfoItem) {
            InfoItem data = (InfoItem) item;
            switch (data.getContent_type()) {
                case 0:
                case 3:
                    if (data.getShow_type() == 1) {
                        return TopicCard.class;
                    } else if (data.getShow_type() == 2) {
                        return UserCard.class;
                    } else if (data.getShow_type() == 3) {
                        return TopicCard.class;
                    } else if (data.getShow_type() == 4) {
                        return LinkCard.class;
                    } else if (data.getShow_type() == 5) {
                        return LinkCard.class;
                    } else {
                        return LinkCard.class;
                    }
                case 1:
                    return data.getShow_type() == 2 ? VideoCard.class : TagCard.class;
                case 2:
                    return TextCard.class;
                default:
                    return PollCard.class;
            }
        } else if (item instanceof InfoStickWrapperModel) {
            InfoStickWrapperModel data = (InfoStickWrapperModel) item;
            switch (data.getModel().getContent_type()) {
                case 0:
                case 3:
                    if (data.getModel().getShow_type() == 1) {
                        return RefreshAction.class;
                    } else if (data.getModel().getShow_type() == 2) {
                        return ShareAction.class;
                    } else if (data.getModel().getShow_type() == 3) {
                        return RefreshAction.class;
                    } else if (data.getModel().getShow_type() == 4) {
                        return LikeAction.class;
                    } else if (data.getModel().getShow_type() == 5) {
                        return LikeAction.class;
                    } else {
                        return LikeAction.class;
                    }
                case 1:
                    return data.getModel().getShow_type() == 2 ? FollowAction.class : ReportAction.class;
                default:
                    return ReplyAction.class;
            }
        } else if (item instanceof VoteTopicModel) {
            // Tested before MainTopicModel, so a vote topic that is also a MainTopicModel gets the
            // vote layout.
            return VoteTopicModel.class;
        } else if (item instanceof MainTopicModel) {
            MainTopicModel forumTopic = (MainTopicModel) item;
            // A video takes priority over images. Example: an empty video string with three images
            // gives ForumStateEta.
            if (forumTopic.video != null && !forumTopic.video.isEmpty()) {
                return ForumStateZeta.class;
            } else {
                if (forumTopic.imgs != null && !forumTopic.imgs.isEmpty()) {
                    // Both branches of the inner conditional give ForumStateSingleImg, so a topic
                    // with exactly one image maps to it.
                    return forumTopic.imgs.size() >= 2 ? ForumStateEta.class : forumTopic.imgs.size() == 2 ? ForumStateSingleImg.class : ForumStateSingleImg.class;
                } else {
                    return ForumStateTheta.class;
                }
            }
        }
        // Any other type, such as ad or service models, uses the base class's key.
        return super.onFlattenClass(item);
    }

    /**
     * Removes every sticky wrapper from items, then puts the new list at the top. Example with no
     * header: [W1, A, W2, B] sends removal notices at 0 and 1, leaves [A, B], and then the list is
     * inserted starting at position 0. A null list only clears the wrappers.
     */
    public final void replaceWrappedItems(List<?> list) {
        int headCount = this.hasHeader() ? 1 : 0;
        Iterator iterator = items.iterator();
        int idx = 0;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof InfoStickWrapperModel) {
                iterator.remove();
                // idx counts only the items kept so far, so it is the wrapper's current adapter
                // position.
                this.notifyItemRemoved(idx + headCount);
            } else {
                // a removed item shifts the following ones back, so only kept items advance the position
                idx++;
            }
        }
        // The first pass already removed every wrapper, so this pass finds none to remove.
        int i = 0;
        for (Object obj : items) {
            int i2 = i + 1;
            // i can go negative only after an int overflow, and throwIndexOverflow throws in that
            // case.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (obj instanceof InfoStickWrapperModel) {
                items.remove(i);
                this.notifyItemRemoved(i + headCount);
            }
            i = i2;
        }
        //填充wrapper，如果以后有的话
        if (list != null) {
            // The list goes to items index 0, which is adapter position headCount.
            items.addAll(0, list);
            this.notifyItemRangeInserted(headCount, list.size());
        }
    }

    /**
     * Puts list ahead of all current items without removing anything; list must not be null
     * because its size is read.
     */
    public final void prependItems(List<?> list) {
        int hasHeader = this.hasHeader() ? 1 : 0;
        items.addAll(0, list);
        this.notifyItemRangeInserted(hasHeader, list.size());
    }


    /**
     * Assumes the search results fill the top of items and inserts the batch right after them,
     * then removes each view model entry and adds it back at a fixed offset. Example: 2 search
     * results, a batch of 12 and a false flag give the batch at 2 to 13, then the grid at 3, the
     * top card at 6, the mid card at 8, the bottom card at 10 and the list at 12.
     */
    public final void updateRecommendData(Pair<Boolean, ? extends List<Object>> pair, DiscoverRecommendViewModel vm) {
        int headPos = this.hasHeader() ? 1 : 0;
        int publishPos = 0;
        List<Object> value = (List<Object>) vm.getSearchResults().getValue();
        if (value != null) {
            publishPos = value.size();
        }
        // publishPos is 0 when the search results LiveData holds no value.
        int nowAllListPos = publishPos + 0;
        //更新数据
        items.addAll(nowAllListPos, pair.getSecond());
        // The batch starts at nowAllListPos, which is adapter position headPos plus that index.
        this.notifyItemRangeInserted(headPos + nowAllListPos, pair.getSecond().size());
        //移除grid列表数据，然后根据条件判断是否添加到第一个或者第二个位置
        this.removeItemAndNotify(vm.getGridAdapter(), headPos);
        // A true flag places the grid at the start of the batch; otherwise it goes one row later.
        if (pair.getFirst()) {
            items.add(nowAllListPos, vm.getGridAdapter());
            this.notifyItemRangeInserted(headPos + nowAllListPos, 1);
        } else {
            items.add(publishPos + 1, vm.getGridAdapter());
            this.notifyItemRangeInserted(headPos + publishPos + 1, 1);
        }
        // Each entry is removed before it is added back, so it never appears twice; each offset
        // counts the entries already placed before it.
        this.removeItemAndNotify(vm.getTopCardAdapter(), headPos);
        // A wanted index past the end of items makes the entry get appended instead.
        this.insertItemAndNotify(vm.getTopCardAdapter(), publishPos + 4, headPos);

        // Placed after the top card, so this offset already counts the top card.
        this.removeItemAndNotify(vm.getMidCardAdapter(), headPos);
        this.insertItemAndNotify(vm.getMidCardAdapter(), publishPos + 6, headPos);

        // Placed after the mid card, so this offset already counts the mid card.
        this.removeItemAndNotify(vm.getBottomCardAdapter(), headPos);
        this.insertItemAndNotify(vm.getBottomCardAdapter(), publishPos + 8, headPos);

        // Placed last, so this offset counts every entry placed before it.
        this.removeItemAndNotify(vm.getListAdapter(), headPos);
        this.insertItemAndNotify(vm.getListAdapter(), publishPos + 10, headPos);
    }

    /**
     * Removes the first entry equal to any and refreshes every row that shifted up. Example: with
     * 10 items and a match at 3, row 3+hasHeader is removed and the 6 rows now at 3 to 8 are
     * marked changed. No match does nothing.
     */
    private final void removeItemAndNotify(Object any, int hasHeader) {
        Integer idx = items.indexOf(any) == -1 ? null : items.indexOf(any);
        if (idx != null) {
            int index = ((Number) idx).intValue();
            items.remove(index);
            int _index = index + hasHeader;
            this.notifyItemRemoved(_index);
            // After the removal, items.size() minus index is the number of rows that moved.
            this.notifyItemRangeChanged(_index, items.size() - index);
        }
    }

    /**
     * Inserts at wantIndex when it is within 0 to size; a wantIndex equal to size appends. A
     * larger one also appends. Example: size 5 and wantIndex 8 put the entry at 5 and notify
     * 5+hasHeader.
     */
    private final void insertItemAndNotify(Object any, int wantIndex, int hasHeader) {
        if (items.size() >= wantIndex) {
            items.add(wantIndex, any);
            this.notifyItemRangeInserted(wantIndex + hasHeader, 1);
        } else {
            items.add(any);
            this.notifyItemRangeInserted(items.size() - 1 + hasHeader, 1);
        }
    }


    /**
     * Skips a value that EmptyChecks treats as null. Unlike insertItemAndNotify, a wantIndex past
     * the end drops the item without any notice.
     */
    public final void insertItemIfValid(Object any, int wantIndex) {
        if (EmptyChecks.isNull(any)) {
            return;
        }
        if (items.size() >= wantIndex) {
            int startPos = this.hasHeader() ? 1 : 0;
            items.add(wantIndex, any);
            // Notifies a single insertion at the shifted adapter position.
            this.notifyItemInserted(startPos + wantIndex);
        }
    }


}
