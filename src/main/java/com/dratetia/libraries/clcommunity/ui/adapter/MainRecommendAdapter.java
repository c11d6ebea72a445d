/*
 * Feeds a mixed recommendation feed into a multi-type list. The constructor binds each model class
 * to the provider that draws it, and onFlattenClass maps raw InfoItem and MainTopicModel objects
 * to one of those classes. The rows live in the inherited items list, which every helper edits in
 * place and then reports with a notify call. Insertions keep a leading BlockTopicTop row first,
 * and the refresh marker ForumStateIota.INSTANCE is moved rather than duplicated. The update
 * methods scan the whole list by tid or uid, rewrite each matching topic, and notify it with a
 * named payload.
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateBeta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateDelta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEpsilon;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateGamma;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateIota;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.flag.MainChelunhuiModel;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendUserModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.model.forum.VideoTopicList;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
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
import com.dratetia.libraries.clcommunity.ui.provider.MainRecommendAdProvider;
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
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.provider.EmptyProvider;

import java.util.List;

public final class MainRecommendAdapter extends AnyAdapter {

    private final Fragment fragment;

    public MainRecommendAdapter(Fragment fragment) {
        super(fragment);

        this.fragment = fragment;

        // The four classify providers receive fragment.getActivity() as it is at construction
        // time. Each registration pairs a class that onFlattenClass can return, or an item's own
        // class, with its provider.
        register(ForumStateZeta.class, new NewClassifyLongVideoProvider(fragment.getActivity()));
        register(ForumStateTheta.class, new NewClassifyTextProvider(fragment.getActivity()));
        register(ForumStateEta.class, new NewClassifyMultiImgProvider(fragment.getActivity()));
        register(ForumStateKappa.class, new NewClassifyGifProvider(fragment.getActivity()));
        register(VoteTopicModel.class, new VoteTopicProvider());
        // Row provider with its default channel, type and from.
        SmallVideoRowProvider videoRowProvider = new SmallVideoRowProvider();
        register(VideoTopicList.class,videoRowProvider);
        register(TopicCard.class, new InfoSingleImageProvider());
        register(VideoCard.class, new InfoBigVideoProvider(null));
        register(LinkCard.class, new InfoMultiImageProvider());
        register(PollCard.class, new NewsfeedTopicProvider());
        register(TagCard.class, new InfoSmallVideoProvider());
        register(TextCard.class, new InfoAtlasProvider());
        register(MainTopicModel.MainTopicReply.class, new HotPostProvider());
        register(ItemState.class, new MainRecommendAdProvider(fragment));
        register(MainExerciseModel.class, new MainExerciseProvider());
        register(MainChelunhuiModel.class, new MainChelunhuiProvider());
        register(MainRecommendUserModel.class, new MainRecommendUserProvider());
        register(BlockTopicUser.class, new BlockTopicUserProvider());
        register(BlockTopicTop.class, new BlockTopicTopProvider());
        register(EmptyItem.class, new EmptyProvider());
        register(ForumStateIota.class, new RefreshItemProvider());
    }

    @Override
    public Class<?> onFlattenClass(Object item) {
        // Info items are split first by content type and then by show type. For example, content
        // type 1 with show type 2 becomes VideoCard, while content type 1 with any other show type
        // becomes TagCard.
        if (item instanceof InfoItem) {
            int contentType = ((InfoItem) item).getContent_type();
            if (contentType == 1) {
                if (((InfoItem) item).getShow_type() == 2) {
                    return VideoCard.class;
                }
                return TagCard.class;
            }
            if (contentType == 2) {
                return TextCard.class;
            }
            // Any content type other than 0, 1, 2 or 3, including negative values, becomes
            // PollCard.
            if (contentType != 0 && contentType != 3) {
                return PollCard.class;
            }

            // content types 0 and 3 pick their layout by show type
            if (((InfoItem) item).getShow_type() == 1) {
                return TopicCard.class;
            } else if (((InfoItem) item).getShow_type() == 2) {
                return TopicCard.class;
            } else if (((InfoItem) item).getShow_type() == 3) {
                return TopicCard.class;
            }

            // Reached only for content type 0 or 3 with a show type outside 1 to 3; for example,
            // content type 3 with show type 0 gives LinkCard.
            return LinkCard.class;
        } else if (item instanceof VoteTopicModel) {
            return VoteTopicModel.class;
        } else if (item instanceof MainTopicModel) {
            MainTopicModel md = (MainTopicModel) item;
            // Bit 0x400 of type chooses between two parallel class sets. Within each set, a
            // non-empty video list wins first, then two or more images, then a single GIF image,
            // then a single other image; a topic with neither video nor images gets the text
            // class.
            if ((md.type & 0x400) > 0) {
                List<TopicVideo> video = md.video;
                if (video != null && !video.isEmpty()) {
                    return ForumStateEpsilon.class;
                }
                List<String> imgs = md.imgs;
                // An empty image list is turned into null, so the single-image branch below calls
                // get(0) only on a list with at least one entry.
                if (imgs == null || imgs.isEmpty()) {
                    imgs = null;
                }
                if (imgs != null) {
                    // Example: three images give ForumStateBeta, one image that GifChecker flags
                    // gives ForumStateGamma, and one other image shares ForumStateEpsilon with the
                    // video case.
                    return (imgs.size() >= 2) ? ForumStateBeta.class
                            : (GifChecker.isGif(imgs.get(0))) ? ForumStateGamma.class
                            : ForumStateEpsilon.class;
                }

                return ForumStateDelta.class;
            } else {
                List<TopicVideo> video = md.video;
                if (video != null && !video.isEmpty()) {
                    return ForumStateZeta.class;
                }
                List<String> imgs = md.imgs;
                if (imgs == null || imgs.isEmpty()) {
                    imgs = null;
                }
                if (imgs != null) {
                    return (imgs.size() >= 2) ? ForumStateEta.class
                            : (GifChecker.isGif(imgs.get(0))) ? ForumStateKappa.class
                            : ForumStateZeta.class;
                }

                // Example without the 0x400 bit: a topic with no video and no images yields
                // ForumStateTheta, which NewClassifyTextProvider draws.
                return ForumStateTheta.class;
            }
        }
        // Every other item, including directly registered types such as BlockTopicTop or
        // EmptyItem, is resolved by the parent adapter.
        Class<?> clazz = super.onFlattenClass(item);
        return clazz;
    }

    /**
     * Inserts the list ahead of the existing feed rows but after a BlockTopicTop in slot 0, if one
     * is present.
     */
    public final void insertItems(List<? extends Object> list) {
        boolean hasTopAd = hasTopAd();
        boolean hasHeader = hasHeader();
        // items go after the top block; the notified position also skips the header
        int index = (hasTopAd ? 1 : 0) + (hasHeader ? 1 : 0);
        // Example: with a top block and a header, three items are added at list index 1 but
        // reported at adapter positions 2 to 4. With neither, both indices are 0.
        items.addAll((hasTopAd?1:0), list);
        notifyItemRangeInserted(index, list.size());
    }

    // moves the refresh marker to the given position, or inserts it there
    public final void getItemAt(int position) {
        int footerIndex = indexOfFooter();
        // An existing marker at any index, including 0, is moved rather than added again.
        if (footerIndex >= 0) {
            // Removing first means position is counted in the list without the marker. For
            // example, a marker at 5 in 10 items moved to 2 leaves it at index 2 and reports a
            // move from 5 to 2; a position beyond the shortened size makes add throw
            // IndexOutOfBoundsException.
            items.remove(footerIndex);
            items.add(position, ForumStateIota.INSTANCE);
            notifyItemMoved(footerIndex, position);
        } else {
            // With no marker present, position may range from 0 up to the current size inclusive.
            items.add(position, ForumStateIota.INSTANCE);
            notifyItemInserted(position);
        }
    }

    private int indexOfFooter() {
        // indexOf compares with equals and returns the first match, or -1 when there is none.
        // getItemAt uses this to choose between moving and inserting.
        return items.indexOf(ForumStateIota.INSTANCE);
    }

    /**
     * Renames every topic whose user uid matches, not just the first. uid must be non-null;
     * non-topic items and topics without a user never match, because uid.equals(null) is false.
     */
    public final void updateNick(String nick, String uid) {
        List<Object> list = this.items;
        if (list != null) {
            Iterable<Object> iterable = list;
            int index = 0;
            for (Object element : iterable) {
                // i holds the next position, so index equals the current element's position
                // throughout the loop body.
                int i = index + 1;
                if (uid.equals((element instanceof MainTopicModel ? element : null) == null ? null : ((MainTopicModel) element).user == null ? null : ((MainTopicModel) element).user.uid)) {
                    TopicUser user = ((MainTopicModel) element).user;
                    if (user != null) {
                        user.nick = nick;
                    }
                    // Passes "nick" as the change payload, so the bound provider can tell which
                    // field changed.
                    notifyItemChanged(index, "nick");
                }
                index = i;
            }
        }
    }

    /**
     * Copies the new admire flag and count string onto every topic with the given tid and notifies
     * each with payload "admire". The argument comes first in tid.equals, so a null tid throws,
     * while non-topic elements, whose tid1 is null, simply do not match.
     */
    public final void updateAdmire(String tid, int is_admire, String admires) {
        List<Object> all = this.items;
        int index = 0;
        for (Object element : all) {
            int i = index + 1;
            String tid1;
            if (element instanceof MainTopicModel) {
                tid1 = ((MainTopicModel) element).tid;
            } else {
                tid1 = null;
            }
            if (tid.equals(tid1)) {
                ((MainTopicModel) element).admires = admires;
                ((MainTopicModel) element).is_admire = is_admire;
                notifyItemChanged(index, "admire");
            }
            index = i;
        }
    }

    /**
     * Adds one to the string reply count of every topic with the given tid, writes it back as a
     * string, and notifies with payload "reply"; for example, "12" becomes "13".
     */
    public final void incrementReply(String tid) {
        List<Object> all = this.items;
        int index = 0;
        for (Object element : all) {
            int i = index + 1;
            String tid1;
            if (element instanceof MainTopicModel) {
                tid1 = ((MainTopicModel) element).tid;
            } else {
                tid1 = null;
            }
            if (tid.equals(tid1)) {
                ((MainTopicModel) element).posts = String.valueOf(NumberUtils.parseIntOrZero(((MainTopicModel) element).posts) + 1);
                notifyItemChanged(index, "reply");
            }
            index = i;
        }
    }

    /**
     * Uses the same scan as incrementReply, but the count is never stored below zero.
     */
    public final void decrementReply(String tid) {
        List<Object> all = this.items;
        int index = 0;
        for (Object element : all) {
            int i = index + 1;
            Integer posts = null;

            if (tid.equals((element instanceof MainTopicModel ? element : null) == null ? null : ((MainTopicModel) element).tid)) {
                // The decrement is floored at zero. A parsed count of 0 gives -1, so posts becomes
                // null and "0" is stored; a count of 5 stores "4".
                int count = NumberUtils.parseIntOrZero(((MainTopicModel) element).posts) - 1;
                posts = (count >= 0 ? 1 : 0) == 0 ? null : count;
                ((MainTopicModel) element).posts = String.valueOf(posts == null ? 0 : posts);
                notifyItemChanged(index, "reply");
            }
            index = i;
        }
    }

    private boolean hasTopAd() {
        // The size check runs first so that get(0) never throws on an empty list; only a
        // BlockTopicTop in slot 0 counts as a top block.
        return this.items.size() > 0 && this.items.get(0) instanceof BlockTopicTop;
    }
}
