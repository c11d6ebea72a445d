/*
 * Maps feed entries to the view providers that draw them in a multi-type list. The constructor
 * registers one provider per key class. onFlattenClass then picks a key class for each entry from
 * its display type, content type and show type. onFlattenItem unwraps pinned wrappers so that the
 * pinned provider chosen for a wrapper binds the inner item. Lists are keyed by their first
 * element, and anything else falls back to the base adapter.
 */
package com.dratetia.libraries.clinfo.ui.info.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.libraries.clinfo.model.info.BannerJsonModel;
import com.dratetia.libraries.clinfo.model.info.FollowAction;
import com.dratetia.libraries.clinfo.model.info.ImageCard;
import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.InfoStickWrapperModel;
import com.dratetia.libraries.clinfo.model.info.LikeAction;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.PollCard;
import com.dratetia.libraries.clinfo.model.info.RefreshAction;
import com.dratetia.libraries.clinfo.model.info.ReplyAction;
import com.dratetia.libraries.clinfo.model.info.ReportAction;
import com.dratetia.libraries.clinfo.model.info.SecondCategoryData;
import com.dratetia.libraries.clinfo.model.info.ShareAction;
import com.dratetia.libraries.clinfo.model.info.TagCard;
import com.dratetia.libraries.clinfo.model.info.TextCard;
import com.dratetia.libraries.clinfo.model.info.TopicCard;
import com.dratetia.libraries.clinfo.model.info.UserCard;
import com.dratetia.libraries.clinfo.model.info.VideoCard;
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoAtlasProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoCommonBannerProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoProductAdViewProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InformationSecondCategoryProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.OperationAdapter;
import com.dratetia.libraries.clinfo.ui.info.tag.TopBigImageProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopBigVideoProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopMainTopicWithLastProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopMultiImageProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.tag.TopSmallVideoProvider;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.support.cllistfragment.MultiSimpleAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import java.util.List;

public class InfoAdapter extends MultiSimpleAdapter {
    /**
     * Kept as a field so bindFootView can hand it the load-more view after construction.
     */
    private final FootProvider footProvider = new FootProvider();
    /**
     * Also registered as the provider for InfoBannerResponse entries, and built with the fragment
     * as its lifecycle owner.
     */
    private final OperationAdapter modelProvider;

    public InfoAdapter(Fragment fragment, Context context,
                       ClVideoPlayerView videoPlayerView, String topicId) {
        super();

        // An androidx Fragment is a LifecycleOwner, so this cast holds for any fragment passed in.
        this.modelProvider = new OperationAdapter((LifecycleOwner) fragment);
        // Each key class is only a selector returned by onFlattenClass, and its name need not
        // match the provider it picks; for example, TextCard selects InfoAtlasProvider.
        register(FootItem.class, footProvider);
        register(AdSlot.class, new InfoProductAdViewProvider(fragment));
        register(TextCard.class, new InfoAtlasProvider());
        register(TopicCard.class, new InfoSingleImageProvider());
        register(UserCard.class, new InfoBigImageProvider());
        // The same player view instance is also handed to TopBigVideoProvider below, so both video
        // providers drive one player.
        register(VideoCard.class, new InfoBigVideoProvider(videoPlayerView));
        register(LinkCard.class, new InfoMultiImageProvider());
        register(PollCard.class, new NewsfeedTopicProvider());
        register(TagCard.class, new InfoSmallVideoProvider());
        register(InfoBannerResponse.class, modelProvider);
        register(SecondCategoryData.class, new InformationSecondCategoryProvider());
        register(BannerJsonModel.class,new InfoCommonBannerProvider());
        //注册置顶的Provider
        register(RefreshAction.class, new TopSingleImageProvider());
        // onFlattenClass returns these action keys only from its InfoStickWrapperModel branch, so
        // these providers see only unwrapped pinned items.
        register(FollowAction.class, new TopBigVideoProvider(videoPlayerView));
        register(LikeAction.class, new TopMultiImageProvider());
        register(ShareAction.class, new TopBigImageProvider());
        register(ReplyAction.class, new TopMainTopicWithLastProvider());
        register(ReportAction.class, new TopSmallVideoProvider());
    }

    /**
     * The LoadMoreView implementation must also be a View, because it is cast before reaching the
     * footer provider that renders FootItem entries.
     */
    public void bindFootView(LoadMoreView footView) {
        footProvider.setFootView((View) footView);
    }

    @Override
    public Object onFlattenItem(Object item) {

        // A pinned wrapper is replaced by its inner model, so the provider chosen for it in
        // onFlattenClass binds the InfoItem itself rather than the wrapper.
        if (item instanceof InfoStickWrapperModel) {
            InfoStickWrapperModel result = (InfoStickWrapperModel) item;
            return result.getModel();
        }

        Object onFlattenItem = super.onFlattenItem(item);
        return onFlattenItem;
    }

    @Override
    public Class<?> onFlattenClass(Object item) {

        Class<?> aClass;
        if (item instanceof InfoItem) {
            InfoItem infoItem = (InfoItem) item;

            int contentType = infoItem.getContent_type();
            // Display type 5 takes precedence over every content type. The null check keeps a
            // missing value from being unboxed in the comparison.
            if (infoItem.getDisplayType() != null && infoItem.getDisplayType() == 5) {
                return ImageCard.class;
            }

            // Content type 1 gives VideoCard for show type 2 and TagCard otherwise. Content type 2
            // gives TextCard, and any value outside 0 to 3 gives PollCard. Content types 0 and 3
            // fall through to the show-type chain below.
            if (contentType != 0) {
                if (contentType != 1) {
                    if (contentType == 2)
                        return TextCard.class;
                    else if (contentType != 3)
                        return PollCard.class;
                } else {
                    return infoItem.getShow_type() == 2 ? VideoCard.class : TagCard.class;
                }
            }

            // Show type 1 or 3 gives TopicCard, 2 gives UserCard, and every other value gives
            // LinkCard. For example, content type 3 with show type 2 resolves to UserCard, which
            // InfoBigImageProvider draws.
            return infoItem.getShow_type() == 1 ? TopicCard.class :
                    infoItem.getShow_type() == 2 ? UserCard.class :
                            infoItem.getShow_type() == 3 ? TopicCard.class :
                                    infoItem.getShow_type() == 4 ? LinkCard.class :
                                            infoItem.getShow_type() == 5 ? LinkCard.class :
                                                    LinkCard.class;
        }

        if (item instanceof InfoStickWrapperModel) {
            InfoStickWrapperModel result = (InfoStickWrapperModel) item;

            // This uses the same split as plain items but onto the pinned keys. Content type 1
            // gives FollowAction for show type 2 and ReportAction otherwise. Content types 0 and 3
            // use the show-type chain, and any other value gives ReplyAction.
            int contentType = result.getModel().getContent_type();
            if (contentType != 0) {
                if (contentType != 1) {
                    if (contentType == 3) {
                        return result.getModel().getShow_type() == 1 ? RefreshAction.class :
                                result.getModel().getShow_type() == 2 ? ShareAction.class :
                                        result.getModel().getShow_type() == 3 ? RefreshAction.class :
                                                result.getModel().getShow_type() == 4 ? LikeAction.class :
                                                        result.getModel().getShow_type() == 5 ? LikeAction.class :
                                                                LikeAction.class;
                    } else {
                        return ReplyAction.class;
                    }
                } else {
                    return result.getModel().getShow_type() == 2 ? FollowAction.class : ReportAction.class;
                }
            }

            // Show type 1 or 3 gives RefreshAction, 2 gives ShareAction, and anything else gives
            // LikeAction. For example, content type 0 with show type 4 picks LikeAction and so
            // TopMultiImageProvider.
            return result.getModel().getShow_type() == 1 ? RefreshAction.class :
                    result.getModel().getShow_type() == 2 ? ShareAction.class :
                            result.getModel().getShow_type() == 3 ? RefreshAction.class :
                                    result.getModel().getShow_type() == 4 ? LikeAction.class :
                                            result.getModel().getShow_type() == 5 ? LikeAction.class :
                                                    LikeAction.class;
        }

        // A list is keyed only by the class of its first element. An empty list and a null first
        // element both map to EmptyItem.
        if (item instanceof List) {
            List result = (List) item;
            if (result.isEmpty()) {
                aClass = EmptyItem.class;
            } else {
                Object subItem = result.get(0);
                aClass = subItem == null ? null : subItem.getClass();
                if (aClass == null) {
                    aClass = EmptyItem.class;
                }
            }
        } else {
            // Anything that is not an InfoItem, a wrapper or a List is resolved by the base
            // adapter.
            aClass = super.onFlattenClass(item);
        }
        return aClass;
    }
}
