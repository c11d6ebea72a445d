/*
 * Builds the list adapter for a topic feed. The constructor registers a view provider for each
 * item key class. onFlattenClass picks a key for each item: vote topics first, then topic models
 * by their videos, image count and GIF check, and any other item through the base adapter. The
 * four topic-style providers override bindContent the same way, so all of them draw the same user
 * header beneath their own content.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.model.chelunhui.AskGifItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskLongVideoItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskMultiImgItem;
import com.dratetia.libraries.clcommunity.model.chelunhui.AskTextItem;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskGifProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskTextProvider;
import com.dratetia.libraries.clcommunity.ui.provider.MixedRecommendAdProvider;
import com.dratetia.libraries.clcommunity.utils.GifChecker;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.cllistfragment.ListAdapter;

import java.util.List;

/**
 * Holds no state of its own; every decision lives in the provider registrations and in
 * onFlattenClass.
 */
public class AskTopicOpenAdapter extends ListAdapter {

    public AskTopicOpenAdapter(Fragment fragment) {
        super();
        // Each of the four topic providers is subclassed in place only to rewrite the user header
        // after the base binding, and all four bodies are identical, so a change to one should be
        // copied to the other three.
        register(AskLongVideoItem.class, new AskLongVideoProvider(fragment) {

            @Override
            protected void bindContent(ViewHolder holder, MainTopicModel c) {
                // The base binding runs first, so any header values it set are replaced by the
                // flags, user and time text below.
                super.bindContent(holder, c);
                // The flag value 17 and the fixed string passed to bindUser are the same in all
                // four providers, which keeps their headers alike.
                holder.getUserLayout().setDisplayFlags(17);
                holder.getUserLayout().bindUser(c.user, "340_chelunhui_detail");
                // The description joins creation time and city with one space; an empty or null
                // city is left out.
                holder.getUserLayout().setTimeText(c.ctime + (TextUtils.isEmpty(c.city_name) ? "" : " " + c.city_name));
            }
        });

        register(AskTextItem.class, new AskTextProvider(fragment) {
            @Override
            protected void bindContent(ViewHolder holder, MainTopicModel c) {
                super.bindContent(holder, c);
                holder.getUserLayout().setDisplayFlags(17);
                holder.getUserLayout().bindUser(c.user, "340_chelunhui_detail");
                holder.getUserLayout().setTimeText(c.ctime + (TextUtils.isEmpty(c.city_name) ? "" : " " + c.city_name));
            }
        });

        register(AskMultiImgItem.class, new AskMultiImgProvider(fragment) {

            @Override
            protected void bindContent(ViewHolder holder, MainTopicModel c) {
                super.bindContent(holder, c);
                holder.getUserLayout().setDisplayFlags(17);
                holder.getUserLayout().bindUser(c.user, "340_chelunhui_detail");
                holder.getUserLayout().setTimeText(c.ctime + (TextUtils.isEmpty(c.city_name) ? "" : " " + c.city_name));
            }
        });
        register(AskGifItem.class, new AskGifProvider(fragment) {

            @Override
            protected void bindContent(ViewHolder holder, MainTopicModel c) {
                super.bindContent(holder, c);
                holder.getUserLayout().setDisplayFlags(17);
                holder.getUserLayout().bindUser(c.user, "340_chelunhui_detail");
                holder.getUserLayout().setTimeText(c.ctime + (TextUtils.isEmpty(c.city_name) ? "" : " " + c.city_name));
            }
        });
        // Item states and vote topics use their providers unchanged; only the vote provider is
        // built without the fragment.
        register(ItemState.class, new MixedRecommendAdProvider(fragment));
        register(VoteTopicModel.class, new VoteTopicProvider());
    }

    // 按视频、图片数量和是否 GIF 选择条目样式
    @Override
    public Class<?> onFlattenClass(Object item) {
        // Vote topics are tested before BaseMainModel, so an item that is both is never routed by
        // its media.
        if (item instanceof VoteTopicModel) {
            return VoteTopicModel.class;
        }
        if (item instanceof BaseMainModel) {
            BaseMainModel baseMainModel = (BaseMainModel) item;

            List<TopicVideo> video = baseMainModel.video;
            // Video wins over images: a topic with one video and three images is still keyed as
            // AskLongVideoItem.
            if (video != null && !video.isEmpty()) {
                return AskLongVideoItem.class;
            } else {
                List<String> imgs = baseMainModel.imgs;
                List<String> it = imgs;
                if (it != null) {


                    // Null and empty image lists both fall through to the text style below.
                    if (!it.isEmpty()) {
                        List<String> it1 = it;
                        if (it1 != null) {
                            Class<?> clazz;
                            // Two or more images, for example 2 or 9 entries, give the multi-image
                            // style regardless of file type.
                            if (it1.size() >= 2) {
                                clazz = AskMultiImgItem.class;
                            } else {
                                // With exactly one image, only that URL is checked: if GifChecker
                                // reports a GIF the GIF style is used, otherwise the item is keyed
                                // as AskLongVideoItem, the same key a video topic gets.
                                if (GifChecker.isGif(it1.get(0))) {
                                    clazz = AskGifItem.class;
                                } else {
                                    clazz = AskLongVideoItem.class;
                                }
                            }
                            return clazz;
                        }
                    }
                }
                // 文字
                return AskTextItem.class;
            }
        }
        // Any item that is neither a vote topic nor a BaseMainModel is keyed by the base adapter's
        // own lookup.
        Class<?> onFlattenClass = super.onFlattenClass(item);
        return onFlattenClass;
    }
}
