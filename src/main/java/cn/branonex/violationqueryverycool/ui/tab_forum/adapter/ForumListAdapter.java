/*
 * Adapts a fragment's forum feed to per-class view providers. The constructor registers a provider
 * for each item key class, and onFlattenClass turns info items and topic posts into one of those
 * key classes. The post, vote and info providers are wrapped so that their isSupported or
 * shouldInterceptClick callbacks log a click event before returning true. That event is suffixed
 * with forumId and is skipped when forumId is null. The update methods walk the shared items list,
 * mutate matching MainTopicModel rows in place and notify each matched position with a payload
 * string.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_forum.provider.ForumSingleAdProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateBeta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateGamma;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateDelta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEpsilon;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateIota;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.adapter.AnyAdapter;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.BlockTopicTopProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.BlockTopicUserProvider;
import com.dratetia.libraries.clcommunity.ui.adapter.provider.RefreshItemProvider;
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
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSingleImageProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;

import java.util.List;
import java.util.Objects;

public final class ForumListAdapter extends AnyAdapter {

    /**
     * Host fragment. Its activity is the context for every click event and for the four post
     * providers, and the fragment itself is handed to the ad provider.
     */
    private final Fragment fragment;
    /**
     * Suffix for every logged label; when it is null, all three logging paths skip the event. Only
     * the constructor assigns it.
     */
    private String forumId;

    /**
     * getActivity is read once per provider here, so the post providers hold whatever activity the
     * fragment has at construction, which is null if it is not yet attached.
     */
    public ForumListAdapter(Fragment fragment, String forumId) {
        super(fragment);
        this.fragment = fragment;
        this.forumId = forumId;
        // Each post provider returns true from isSupported after logging; the returned value is
        // passed on to the provider base class.
        register(ForumStateZeta.class, new NewClassifyLongVideoProvider(this.fragment.getActivity()) {
            @Override
            public boolean isSupported(Context context) {
                ForumListAdapter.this.trackPostClick();
                return true;
            }
        });
        register(ForumStateTheta.class, new NewClassifyTextProvider(this.fragment.getActivity()) {
            @Override
            public boolean isSupported(Context context) {
                ForumListAdapter.this.trackPostClick();
                return true;
            }
        });
        register(ForumStateEta.class, new NewClassifyMultiImgProvider(this.fragment.getActivity()) {
            @Override
            public boolean isSupported(Context context) {
                ForumListAdapter.this.trackPostClick();
                return true;
            }
        });
        register(ForumStateKappa.class, new NewClassifyGifProvider(this.fragment.getActivity()) {
            @Override
            public boolean isSupported(Context context) {
                ForumListAdapter.this.trackPostClick();
                return true;
            }
        });
        // Unlike the other providers, this one logs inline under the topic PK label and reads
        // forumId through the getter.
        register(VoteTopicModel.class, new VoteTopicProvider() {
            @Override
            public boolean isSupported(Context context) {
                String forumId2 = ForumListAdapter.this.getForumId();
                if (forumId2 != null) {
                    EventLogger.logEventWithKey(ForumListAdapter.this.getFragment().getActivity(), "728_community_topic", "话题PK_" + forumId2);
                }
                return true;
            }
        });
        // The info providers are keyed by the card classes that onFlattenClass picks from
        // content_type and show_type, not by the item's own class.
        register(TopicCard.class, new InfoSingleImageProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                ForumListAdapter.this.trackNewsClick();
                return true;
            }
        });
        register(VideoCard.class, new InfoBigVideoProvider(null) {
            @Override
            public boolean shouldInterceptClick(Context context) {
                ForumListAdapter.this.trackNewsClick();
                return true;
            }
        });
        register(LinkCard.class, new InfoMultiImageProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                ForumListAdapter.this.trackNewsClick();
                return true;
            }
        });
        register(PollCard.class, new NewsfeedTopicProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                ForumListAdapter.this.trackNewsClick();
                return true;
            }
        });
        register(TagCard.class, new InfoSmallVideoProvider() {
            @Override
            public boolean shouldInterceptClick(Context context) {
                ForumListAdapter.this.trackNewsClick();
                return true;
            }
        });
        // From here on, providers are registered without overrides, so clicks on these rows log
        // nothing in this adapter.
        register(TextCard.class, new InfoAtlasProvider());
        register(MainTopicModel.MainTopicReply.class, new HotPostProvider());
        register(ServiceConfigModel.class, new ForumSingleAdProvider(fragment));
        register(MainExerciseModel.class, new MainExerciseProvider());
        register(MainChelunhuiModel.class, new MainChelunhuiProvider());
        register(MainRecommendUserModel.class, new MainRecommendUserProvider());
        register(BlockTopicUser.class, new BlockTopicUserProvider());
        register(BlockTopicTop.class, new BlockTopicTopProvider());
        register(ForumStateIota.class, new RefreshItemProvider());
    }

    public final Fragment getFragment() {
        return this.fragment;
    }

    public final String getForumId() {
        return this.forumId;
    }

    /**
     * Copies forumId to a local before the null check. Forum "12" logs the post-click label with
     * "12" appended, under the shared event key.
     */
    private void trackPostClick() {
        String forumId = this.forumId;
        if (forumId != null) {
            EventLogger.logEventWithKey(this.fragment.getActivity(), "728_community_topic", "帖子点击量_" + forumId);
        }
    }

    /**
     * Same pattern as trackPostClick, but with the news-click label. Only the five overridden info
     * providers call it.
     */
    private void trackNewsClick() {
        String forumId = this.forumId;
        if (forumId != null) {
            EventLogger.logEventWithKey(this.fragment.getActivity(), "728_community_topic", "资讯点击量_" + forumId);
        }
    }

    /**
     * Picks the registration key for an item. InfoItem is split by content_type, then show_type.
     * VoteTopicModel maps to itself. MainTopicModel is split by the 0x400 type bit, then by media.
     * Anything else is left to the base class.
     */
    @Override
    public Class<?> onFlattenClass(Object item) {
        Class<?> cls;
        if (item instanceof InfoItem) {
            int content_type = ((InfoItem) item).getContent_type();
            // For content_type 0 or 3, show_type 1, 2 or 3 gives TopicCard (single image), and any
            // other show_type gives LinkCard (multi image).
            if (content_type == 0 || content_type == 3) {
                if (((InfoItem) item).getShow_type() == 1) {
                    cls = TopicCard.class;
                } else if (((InfoItem) item).getShow_type() == 2) {
                    cls = TopicCard.class;
                } else if (((InfoItem) item).getShow_type() == 3) {
                    cls = TopicCard.class;
                } else if (((InfoItem) item).getShow_type() == 4) {
                    cls = LinkCard.class;
                } else if (((InfoItem) item).getShow_type() == 5) {
                    cls = LinkCard.class;
                } else {
                    cls = LinkCard.class;
                }
            } else if (content_type == 1) {
                if (((InfoItem) item).getShow_type() == 2) {
                    cls = VideoCard.class;
                } else {
                    cls = TagCard.class;
                }
            } else if (content_type == 2) {
                cls = TextCard.class;
            } else {
                // Any content_type other than 0 to 3, including negatives, falls through to
                // PollCard.
                cls = PollCard.class;
            }
        } else if (item instanceof VoteTopicModel) {
            cls = VoteTopicModel.class;
        } else if (item instanceof MainTopicModel) {
            MainTopicModel mainTopicModel = (MainTopicModel) item;
            // type & 0x400 is either 0 or 0x400, so this branch means the bit is clear. The
            // bit-set branch below uses a parallel set of state classes.
            if ((mainTopicModel.type & 0x400) <= 0) {
                List<TopicVideo> list = mainTopicModel.video;
                // A non-empty video list wins over images: it maps to ForumStateZeta whatever imgs
                // holds.
                if (list == null || list.isEmpty()) {
                    List<String> list2 = mainTopicModel.imgs;
                    List<String> images = null;
                    if (!(list2 == null || list2.isEmpty())) {
                        images = list2;
                    }
                    if (images != null) {
                        // With no video, two or more images give Eta. A single image gives Kappa
                        // if GifChecker accepts it, and Zeta otherwise. For example, imgs of size
                        // 3 maps to Eta.
                        if (images.size() >= 2) {
                            cls = ForumStateEta.class;
                        } else if (GifChecker.isGif((String) images.get(0))) {
                            cls = ForumStateKappa.class;
                        } else {
                            cls = ForumStateZeta.class;
                        }
                        // cls is set on every path just above, so any item with images returns
                        // here, and Theta is reached only when imgs is null or empty.
                        if (cls != null) {
                            return cls;
                        }
                    }
                    cls = ForumStateTheta.class;
                } else {
                    cls = ForumStateZeta.class;
                }
            } else {
                // Same media rules with the bit set: video or a single non-GIF image gives
                // Epsilon, several images give Beta, one GIF gives Gamma, and no media gives
                // Delta.
                List<TopicVideo> list3 = mainTopicModel.video;
                if (list3 == null || list3.isEmpty()) {
                    List<String> list4 = mainTopicModel.imgs;
                    List<String> list5 = (list4 == null || list4.isEmpty()) ? null : list4;
                    if (list5 != null) {
                        if (list5.size() >= 2) {
                            cls = ForumStateBeta.class;
                        } else if (GifChecker.isGif((String) list5.get(0))) {
                            cls = ForumStateGamma.class;
                        } else {
                            cls = ForumStateEpsilon.class;
                        }
                        if (cls != null) {
                            return cls;
                        }
                    }
                    cls = ForumStateDelta.class;
                } else {
                    // Keyed by the runtime class of the INSTANCE object, not by the class literal.
                    cls = ForumStateEpsilon.INSTANCE.getClass();
                }
            }
        } else {
            cls = super.onFlattenClass(item);
        }
        return cls;
    }

    /**
     * Sets the nick on each topic row whose user uid matches, then notifies that row with the
     * "nick" payload. A null items list makes this a no-op.
     */
    public final void updateUserNick(String nick, String uid) {
        List<Object> list = this.items;
        if (list != null) {
            for (Object item : list) {
                MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
                // Rows that are not MainTopicModel, or that have no user, compare as null here.
                if (Objects.equals(mainTopicModel == null ? null : mainTopicModel.user == null ? null : mainTopicModel.user.uid, uid)) {
                    MainTopicModel mainTopicModel2 = item instanceof MainTopicModel ? (MainTopicModel) item : null;
                    if (mainTopicModel2 != null) {
                        if (mainTopicModel2.user != null) {
                            mainTopicModel2.user.nick = nick;
                        }
                    }
                    // The position comes from positionOf at call time, so it follows the item's
                    // current place in the list.
                    notifyItemChanged(positionOf(item), "nick");
                }
            }
        }
    }

    /**
     * Updates the admire state of every row with the given tid, notified at its adapter position.
     */
    public final void updateAdmire(String tid, int isAdmire, String admires) {
        List<Object> list = this.items;
        for (Object item : list) {
            MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
            if (Objects.equals(mainTopicModel == null ? null : mainTopicModel.tid, tid)) {
                ((MainTopicModel) item).admires = admires;
                ((MainTopicModel) item).is_admire = isAdmire;
                // The new values are written before the notify, so a rebind triggered by the
                // "admire" payload sees them.
                notifyItemChanged(positionOf(item), "admire");
            }
        }
    }

    /**
     * Adds one to the reply count of each row with this tid. The stored string is parsed,
     * incremented and written back, so a parsed count of 41 is stored as "42".
     */
    public final void incrementReplyCount(String tid) {
        List<Object> list = this.items;
        for (Object item : list) {
            MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
            if (Objects.equals(mainTopicModel == null ? null : mainTopicModel.tid, tid)) {
                ((MainTopicModel) item).posts = String.valueOf(NumberUtils.parseIntOrZero(((MainTopicModel) item).posts) + 1);
                notifyItemChanged(positionOf(item), "reply");
            }
        }
    }

    public final void decrementReplyCount(String tid) {
        List<Object> list = this.items;
        for (Object item : list) {
            MainTopicModel mainTopicModel = item instanceof MainTopicModel ? (MainTopicModel) item : null;
            if (Objects.equals(mainTopicModel == null ? null : mainTopicModel.tid, tid)) {
                // A parsed count of 5 becomes "4", while 0 gives -1, which is turned into null
                // below and stored as "0".
                Integer valueOf = Integer.valueOf(NumberUtils.parseIntOrZero(((MainTopicModel) item).posts) - 1);
                // the reply count never drops below zero
                if (valueOf.intValue() < 0) {
                    valueOf = null;
                }
                ((MainTopicModel) item).posts = String.valueOf(valueOf == null ? 0 : valueOf.intValue());
                notifyItemChanged(positionOf(item), "reply");
            }
        }
    }
}
