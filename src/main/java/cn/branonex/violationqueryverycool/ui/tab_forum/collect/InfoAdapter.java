/*
 * Builds the adapter for a feed list that holds several card types. The constructor creates one
 * provider per card layout and registers each under a model class. Most card providers are
 * overridden so that a tap is recorded through trackItemClick and, in all but one, a long press is
 * forwarded to the caller's callback. onFlattenClass then maps each incoming item to one of the
 * registered classes, and the list base class uses that class to pick the provider. InfoItem
 * entries are sorted by content type and show type, and lists by their first element. The channel
 * id and the long-press callback are captured once at construction and shared by every overridden
 * provider.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.PollCard;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.TextCard;
import com.dratetia.libraries.clinfo.model.info.TopicCard;
import com.dratetia.libraries.clinfo.model.info.UserCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoAtlasProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.MainTopicModelWithLastProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.OperationAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.support.cllistfragment.ListAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import java.util.List;

public final class InfoAdapter extends ListAdapter {

    /**
     * Registered for FootItem and not overridden, so footer rows get no tracking or long-press
     * hook.
     */
    private final FootProvider footProvider;

    /**
     * The only provider given the video player view; it is registered for VideoCard.
     */
    private final InfoBigVideoProvider bigVideoProvider;

    private final InfoSmallVideoProvider smallVideoProvider;

    /**
     * Registered for PollCard, which onFlattenClass returns for any content type other than 0 to
     * 3.
     */
    private final NewsfeedTopicProvider mainTopicWithLastProvider;

    /**
     * Registered for UserCard, which onFlattenClass returns for content type 0 or 3 with show type
     * 2.
     */
    private final InfoBigImageProvider bigImageProvider;

    /**
     * Registered for LinkCard, which onFlattenClass returns for content type 0 or 3 with show type
     * 4 or 5.
     */
    private final InfoMultiImageProvider multiImageProvider;

    /**
     * Registered for TopicCard, the fallback for content type 0 or 3 when no other show type
     * matches.
     */
    private final InfoSingleImageProvider singleImageProvider;

    /**
     * Registered for TextCard, which onFlattenClass returns for every item of content type 2.
     */
    private final InfoAtlasProvider atlasProvider;

    /**
     * Registered for InfoBannerResponse; it is the only provider built with the fragment.
     */
    private final OperationAdapter mainTopicProvider;

    /**
     * itemLongClick and fragment must be non-null, or the Kotlin checks throw at once. videoView
     * and channelId are not checked, and when channelId is null every tracked tap is logged as a
     * search-result tap.
     */
    public InfoAdapter(final Function3<? super Context, ? super String, ? super Integer, Unit> itemLongClick, ClVideoPlayerView videoView, final String channelId, Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(itemLongClick, "itemLongClick");
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.footProvider = new FootProvider();
        // The cast compiles because Fragment implements LifecycleOwner.
        mainTopicProvider = new OperationAdapter((LifecycleOwner) fragment);
        bigVideoProvider = new InfoBigVideoProvider(videoView) {
            @Override
            public void onBindViewHolder(InfoBigVideoProvider.ViewHolder holder, final InfoItem headTopicModel) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
                super.onBindViewHolder(holder, headTopicModel);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View v) {
                        Function3 longClickAction = itemLongClick;
                        Intrinsics.checkNotNullExpressionValue((Object) v, "v");
                        Context context = v.getContext();
                        Intrinsics.checkNotNullExpressionValue((Object) context, "v.context");
                        longClickAction.invoke(context, headTopicModel.getTid(), holder.getAdapterPosition());
                        return true;
                    }
                });
            }

            @Override
            public boolean shouldInterceptClick(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
                return true;
            }
        };
        mainTopicWithLastProvider = new NewsfeedTopicProvider() {
            @Override
            protected void bindHeadTopic(MainTopicModelWithLastProvider.LastHolder holder, final InfoItem headTopicModel) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
                super.bindHeadTopic(holder, headTopicModel);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View v) {
                        Function3 longClickAction = itemLongClick;
                        Intrinsics.checkNotNullExpressionValue((Object) v, "v");
                        Context context = v.getContext();
                        Intrinsics.checkNotNullExpressionValue((Object) context, "v.context");
                        longClickAction.invoke(context, headTopicModel.getTid(), holder.getAdapterPosition());
                        return true;
                    }
                });
            }

            @Override
            public boolean shouldInterceptClick(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
                return true;
            }
        };
        // Unlike the other card providers, the atlas row only records taps and installs no
        // long-press listener, so the callback never fires for TextCard items.
        atlasProvider = new InfoAtlasProvider() {
            @Override
            public void onItemClicked(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
            }
        };
        multiImageProvider = new InfoMultiImageProvider() {
            @Override
            protected void bindImages(InfoMultiImageProvider.ViewHolder holder, final InfoItem headTopicModel) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
                super.bindImages(holder, headTopicModel);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View v) {
                        Function3 longClickAction = itemLongClick;
                        Intrinsics.checkNotNullExpressionValue((Object) v, "v");
                        Context context = v.getContext();
                        Intrinsics.checkNotNullExpressionValue((Object) context, "v.context");
                        // The callback receives three values: the context, the item's tid and the
                        // row position.
                        longClickAction.invoke(context, headTopicModel.getTid(), holder.getAdapterPosition());
                        return true;
                    }
                });
            }

            @Override
            public boolean shouldInterceptClick(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
                return true;
            }
        };
        singleImageProvider = new InfoSingleImageProvider() {
            @Override
            protected void bindImage(InfoSingleImageProvider.ViewHolder holder, final InfoItem headTopicModel) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
                super.bindImage(holder, headTopicModel);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View v) {
                        Function3 longClickAction = itemLongClick;
                        Intrinsics.checkNotNullExpressionValue((Object) v, "v");
                        Context context = v.getContext();
                        Intrinsics.checkNotNullExpressionValue((Object) context, "v.context");
                        longClickAction.invoke(context, headTopicModel.getTid(), holder.getAdapterPosition());
                        return true;
                    }
                });
            }

            @Override
            public boolean shouldInterceptClick(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
                return true;
            }
        };
        smallVideoProvider = new InfoSmallVideoProvider() {
            @Override
            protected void bindItem(InfoSmallVideoProvider.ViewHolder holder, final InfoItem headTopicModel) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
                super.bindItem(holder, headTopicModel);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View v) {
                        Function3 longClickAction = itemLongClick;
                        Intrinsics.checkNotNullExpressionValue((Object) v, "v");
                        Context context = v.getContext();
                        Intrinsics.checkNotNullExpressionValue((Object) context, "v.context");
                        longClickAction.invoke(context, headTopicModel.getTid(), holder.getAdapterPosition());
                        return true;
                    }
                });
            }

            @Override
            public boolean shouldInterceptClick(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
                return true;
            }
        };
        bigImageProvider = new InfoBigImageProvider() {
            @Override
            protected void bindHeadTopic(InfoBigImageProvider.ViewHolder holder, final InfoItem headTopicModel) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                Intrinsics.checkParameterIsNotNull(headTopicModel, "headTopicModel");
                super.bindHeadTopic(holder, headTopicModel);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public final boolean onLongClick(View v) {
                        Function3 longClickAction = itemLongClick;
                        Intrinsics.checkNotNullExpressionValue((Object) v, "v");
                        Context context = v.getContext();
                        Intrinsics.checkNotNullExpressionValue((Object) context, "v.context");
                        longClickAction.invoke(context, headTopicModel.getTid(), holder.getAdapterPosition());
                        return true;
                    }
                });
            }

            @Override
            public boolean shouldInterceptClick(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                InfoAdapter.this.trackItemClick(context, channelId);
                return true;
            }
        };
        // Each model class maps to one provider, and the class returned by onFlattenClass selects
        // among these registrations.
        register(FootItem.class, (ItemProvider) footProvider);
        register(TextCard.class, (ItemProvider) atlasProvider);
        register(TopicCard.class, (ItemProvider) singleImageProvider);
        register(VideoCard.class, (ItemProvider) bigVideoProvider);
        register(LinkCard.class, (ItemProvider) multiImageProvider);
        register(PollCard.class, (ItemProvider) mainTopicWithLastProvider);
        register(TagCard.class, (ItemProvider) smallVideoProvider);
        register(UserCard.class, (ItemProvider) bigImageProvider);
        register(InfoBannerResponse.class, (ItemProvider) mainTopicProvider);

        // The category strip gets a fresh provider with no click tracking or long-press hook; its
        // images open the info screen through CategoryClickListener.
        register(SecondCategoryData.class, (ItemProvider) new InformationSecondCategoryProvider());

    }

    // Maps an item to the model class whose provider renders it
    @Override
    public Class<?> onFlattenClass(Object item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item instanceof InfoItem) {
            InfoItem infoItem = (InfoItem) item;
            // Content types 0 and 3 share the show-type chain below. Type 1 chooses between the
            // two video rows, type 2 always gives TextCard, and every other value falls through to
            // PollCard.
            switch (infoItem.getContent_type()) {
                case 0:
                case 3:
                    // Show type 2 gives UserCard, 4 and 5 give LinkCard, and 1, 3 and any other
                    // value give TopicCard. For example, content type 3 with show type 5 is
                    // rendered by the multi-image provider.
                    if (infoItem.getShow_type() == 1) {
                        return TopicCard.class;
                    } else if (infoItem.getShow_type() == 2) {
                        return UserCard.class;
                    } else if (infoItem.getShow_type() == 3) {
                        return TopicCard.class;
                    } else if (infoItem.getShow_type() == 4) {
                        return LinkCard.class;
                    } else if (infoItem.getShow_type() == 5) {
                        return LinkCard.class;
                    } else return TopicCard.class;
                case 1:
                    // For example, content type 1 with show type 2 yields VideoCard and the
                    // big-video row; any other show type yields TagCard and the small-video row.
                    if (infoItem.getShow_type() == 2)
                        return VideoCard.class;
                    return TagCard.class;
                case 2:
                    return TextCard.class;
                default:
                    return PollCard.class;
            }
        } else if (item instanceof List) {
            List itemList = (List) item;
            if (itemList.isEmpty()) {
                return EmptyItem.class;
            } else {
                Object firstItem = itemList.get(0);
                Class clz = firstItem == null ? null : firstItem.getClass();
                return clz == null ? EmptyItem.class : clz;
            }
        } else {
            // Any other item falls back to the base class mapping, whose result is checked to be
            // non-null.
            Class<?> clz = super.onFlattenClass(item);
            Intrinsics.checkNotNullExpressionValue(clz, "super.onFlattenClass(item)");
            return clz;
        }
    }

    /**
     * A non-null channel id logs the newsfeed event with that id as its value. A null channel id
     * logs the search event with a fixed label instead.
     */
    public void trackItemClick(Context context, String channelId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (channelId != null) {
            EventTracker.trackEvent(context, "101_cln_newsfeed", channelId);
        } else {
            EventTracker.trackEvent(context, "101_cln_search", "结果页信息流点击");
        }
    }

}
