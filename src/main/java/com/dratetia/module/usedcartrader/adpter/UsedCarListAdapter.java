/*
 * Adapter for the used-car list screen, mixing car listings, subscriptions, ads and community and
 * news-feed items. The constructor maps model and marker classes to providers. onFlattenClass then
 * looks at the fields of ads, subscriptions, topics and news items and returns one of those
 * registered classes, so one model type can be drawn by several providers. Four providers are kept
 * in fields so that replaceItems can call their reset methods after each full replacement. The
 * footer provider is kept so that setFootView can hand it the load-more view. Items of any other
 * type use the base class's mapping.
 */
package com.dratetia.module.usedcartrader.adpter;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider;
import com.dratetia.libraries.clcommunity.ui.provider.CarQuestionProvider;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.LinkCard;
import com.dratetia.libraries.clinfo.model.info.PollCard;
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
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.module.usedcartrader.adpter.provider.BoxClassProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider;
import com.dratetia.module.usedcartrader.adpter.provider.DealerProvider;
import com.dratetia.module.usedcartrader.adpter.provider.HeadBannerProvider;
import com.dratetia.module.usedcartrader.adpter.provider.HeadSelectProvider;
import com.dratetia.module.usedcartrader.adpter.provider.HomeTitleProvider;
import com.dratetia.module.usedcartrader.adpter.provider.ManufacturerProvider;
import com.dratetia.module.usedcartrader.adpter.provider.CityManufacturerProvider;
import com.dratetia.module.usedcartrader.adpter.provider.MoreBeanProvider;
import com.dratetia.module.usedcartrader.adpter.provider.NoDataProvider;
import com.dratetia.module.usedcartrader.adpter.provider.RecommendAdProvider;
import com.dratetia.module.usedcartrader.adpter.provider.SearchProvider;
import com.dratetia.module.usedcartrader.adpter.provider.ShowSubscribeProvider;
import com.dratetia.module.usedcartrader.adpter.provider.SubscribeProvider;
import com.dratetia.module.usedcartrader.adpter.provider.ToolsBoxProvider;
import com.dratetia.module.usedcartrader.adpter.provider.VideoTitleProvider;
import com.dratetia.module.usedcartrader.model.BannerAd;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.model.CarItem;
import com.dratetia.module.usedcartrader.model.CityBrandModel;
import com.dratetia.module.usedcartrader.model.EmptyBean;
import com.dratetia.module.usedcartrader.model.EmptyHolder;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.model.TipBean;
import com.dratetia.module.usedcartrader.model.TitleBean;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.model.VideoTitleModel;
import com.dratetia.support.cllistfragment.MultiSimpleAdapter;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import java.util.List;

/**
 * 二手车列表Adapter
 */
public final class UsedCarListAdapter extends MultiSimpleAdapter {

    /**
     * Held in fields rather than built inline so that replaceItems resets the very instances
     * registered below.
     */
    private final ManufacturerProvider manufacturerProvider = new ManufacturerProvider();
    private final BoxClassProvider boxClassProvider = new BoxClassProvider();
    private final ToolsBoxProvider toolsBoxProvider = new ToolsBoxProvider();
    private final SubscribeProvider subscribeProvider = new SubscribeProvider();
    /**
     * Also registered for FootItem; setFootView forwards to this instance.
     */
    private final FootProvider footProvider = new FootProvider();

    /**
     * activity goes to the community and news-feed providers, playerView only to the big-video
     * provider, and sourceName only to the video title provider.
     */
    public UsedCarListAdapter(
            FragmentActivity activity,
            ClVideoPlayerView playerView,
            String sourceName) {
        super();


        // 搜索进入
        register(EmptyHolder.class, new SearchProvider());
        // 三类列表
        register(EmptyBean.class, boxClassProvider);
        // banner广告
        register(BannerItem.class, new HeadBannerProvider());
        // 头部选框
        register(TypedTitle.class, new HomeTitleProvider());
        // sourceName is passed only here.
        register(VideoTitleModel.class, new VideoTitleProvider(sourceName));
        register(HeadSelectModel.class, new HeadSelectProvider());
        // 工具盒
        register(TitleBean.class, toolsBoxProvider);
        // 订阅的车和推荐车源的标题
        register(ListHeaderMarker.class, subscribeProvider);

        // Receives SubscribeBean items whose car list is non-empty, as chosen in onFlattenClass.
        register(EmptyCarListModel.class, new ShowSubscribeProvider());

        // 订阅车辆品牌
        register(CityBrandModel.class, new CityManufacturerProvider());
        // 二手车列表车系
        register(UsedCarSource.class, new CarSourceProvider(1, null));
        // 信息流广告标记

        register(ListItemMarker.class, new RecommendAdProvider());
        // 占位广告标记
        register(PlaceholderMarker.class, manufacturerProvider);
        // 车商广告标记
        register(EmptyMarker.class, new DealerProvider());

        // 提示
        register(TipBean.class, new NoDataProvider());
        // Passes 1, whereas the detail adapter passes 2 for the same MoreBean class.
        register(MoreBean.class, new MoreBeanProvider(1));
        // These three forum classes are what onFlattenClass returns for MainTopicModel items,
        // according to their video and image lists.
        register(ForumStateZeta.class, new NewClassifyLongVideoProvider(activity));
        register(ForumStateTheta.class, new NewClassifyTextProvider(activity));
        register(ForumStateEta.class, new NewClassifyMultiImgProvider(activity));
        register(ForumTopicPage.TopicExtra.class, new CarQuestionProvider());
        // InfoItem entries reach the seven card providers from here on through onFlattenClass,
        // which picks a card class from content_type and show_type.
        register(TopicCard.class, new InfoSingleImageProvider(activity));
        register(UserCard.class, new InfoBigImageProvider(activity));
        register(LinkCard.class, new InfoMultiImageProvider(activity));
        // The only provider given the shared player view.
        register(VideoCard.class, new InfoBigVideoProvider(activity, playerView));
        register(TagCard.class, new InfoSmallVideoProvider(activity));
        register(TextCard.class, new InfoAtlasProvider());
        register(PollCard.class, new NewsfeedTopicProvider(activity));
        register(FootItem.class, footProvider);
    }

    /**
     * Passes the load-more view to the same footer provider instance registered for FootItem.
     */
    public final void setFootView(LoadMoreView footView) {
        footProvider.setFootView(footView);
    }

    @Override
    public void replaceItems(MultiTypeList newItems) {
        // The base replacement runs first, then the reset method of each of the four providers
        // kept in fields. Providers created inline in the constructor get no reset call here.
        super.replaceItems(newItems);
        manufacturerProvider.resetBind();
        boxClassProvider.clearLoading();
        toolsBoxProvider.resetBoxLoaded();
        subscribeProvider.resetBinding();
    }


    @Override
    public Class<?> onFlattenClass(Object item) {
        if (item instanceof BannerAd) {
            BannerAd bannerAd = (BannerAd) item;
            // Unknown ad types become EmptyItem instead of failing.
            switch (bannerAd.getType()) {
                // Type 0 maps to RecommendAdProvider, 1 to ManufacturerProvider through
                // PlaceholderMarker, and 2 to DealerProvider through EmptyMarker. For example, a
                // BannerAd of type 2 is bound by DealerProvider.
                case 0: {
                    return ListItemMarker.class;
                }
                case 1: {
                    return PlaceholderMarker.class;
                }
                case 2:{
                    return EmptyMarker.class;
                }
                default:{
                    return EmptyItem.class;
                }
            }
        }else if (item instanceof SubscribeBean) {
            SubscribeBean subscribeBean = (SubscribeBean) item;
            List<UsedCarSource> carList = subscribeBean.getCarList();
            // A non-empty car list takes priority, so such a bean goes to ShowSubscribeProvider
            // even when getList also has entries.
            if (carList != null && !carList.isEmpty()) {
                return EmptyCarListModel.class;
            } else {
                List<List<CarItem>> list = ((SubscribeBean) item).getList();
                // With no car list, a non-empty grouped list selects SubscribeProvider through
                // ListHeaderMarker. When both lists are null or empty, the bean becomes EmptyItem.
                if (list == null || list.isEmpty()) {
                    return EmptyItem.class;
                } else {
                    return ListHeaderMarker.class;
                }
            }
        } else if (item instanceof MainTopicModel) {
            List<TopicVideo> video = ((MainTopicModel) item).video;
            // A non-empty video list selects ForumStateZeta whatever the image list holds.
            if (video != null && !video.isEmpty()) {
                return ForumStateZeta.class;
            } else {
                List<String> imgs = ((MainTopicModel) item).imgs;
                // Null or no images selects the text layout class.
                if (imgs == null || imgs.isEmpty()) {
                    return ForumStateTheta.class;
                } else {
                    // Two or more images select ForumStateEta. Exactly one image falls back to
                    // ForumStateZeta, the same class as video posts, so a post with no video and
                    // one image returns ForumStateZeta.
                    if (imgs.size() >= 2) {
                        return ForumStateEta.class;
                    } else {
                        return ForumStateZeta.class;
                    }

                }
            }
        }
        //自定义的信息流返回类
        else if (item instanceof InfoItem) {
            // Branches on content type first, then on show type within types 1 and 0/3.
            InfoItem infoItem = (InfoItem) item;
            //视频 or 段子
            if (infoItem.getContent_type() == 1) {
                // For content type 1, show type 2 selects VideoCard, which maps to the big-video
                // provider with the player view; any other show type selects TagCard.
                if (infoItem.getShow_type() == 2) {
                    return VideoCard.class;
                } else {
                    return TagCard.class;
                }
            } else if (infoItem.getContent_type() == 2) {
                // Content type 2 gives TextCard whatever the show type.
                return TextCard.class;
            } else if (infoItem.getContent_type() == 0 || infoItem.getContent_type() == 3) {
                // For content type 0 or 3, show types 1 and 3 give TopicCard and 2 gives UserCard.
                // Every other value, 5 included, gives LinkCard; for example, content type 3 with
                // show type 4 returns LinkCard.
                if (infoItem.getShow_type() == 1) {
                    return TopicCard.class;
                } else if (infoItem.getShow_type() == 2) {
                    return UserCard.class;
                } else if (infoItem.getShow_type() == 3) {
                    return TopicCard.class;
                } else if (infoItem.getShow_type() == 5) {
                    return LinkCard.class;
                } else {
                    return LinkCard.class;
                }
            } else {
                // Any other content type, such as 4 or a negative value, returns PollCard.
                return PollCard.class;
            }
        } else {
            return super.onFlattenClass(item);
        }
    }


}
