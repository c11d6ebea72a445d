/*
 * Supplies a multi-type list adapter that draws feed items through one registered provider per
 * card class. The constructor binds each card class to a provider, and most of these providers are
 * overridden to show only the creation time as topic detail. onFlattenItem unwraps sticky wrappers
 * to their inner model. onFlattenClass picks the card class from an item's content type and show
 * type, or from the first element of a list, so the matching provider is chosen.
 */
package cn.branonex.violationqueryverycool.ui.profile.adapter;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.model.info.InfoStickWrapperModel;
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
import com.dratetia.libraries.clinfo.ui.info.provider.MainTopicModelWithLastProvider;
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.support.cllistfragment.ListAdapter;

import java.util.List;

public final class EditorListAdapter extends ListAdapter {
    public EditorListAdapter(Fragment fragment) {
        super();
        // Content type 2 maps here, whatever the show type.
        register(TextCard.class, (ItemProvider) new InfoAtlasProvider());
        // Chosen for show types 1 and 3 when content type is 0 or 3. The override fills the topic
        // detail with the creation time only and ignores channelKey.
        register(TopicCard.class, (ItemProvider) new InfoSingleImageProvider() {
            @Override
            public void onBindTopicDetail(InfoItem infoItem, MainTopicModelWithLastProvider.LastHolder holder, String channelKey) {
                bindCreateTime(infoItem, holder);
            }
        });
        // Chosen for show type 2 when content type is 0 or 3.
        register(UserCard.class, (ItemProvider) new InfoBigImageProvider() {
            @Override
            public void onBindTopicDetail(InfoItem infoItem, MainTopicModelWithLastProvider.LastHolder holder, String channelKey) {
                bindCreateTime(infoItem, holder);
            }
        });
        // Chosen when content type is 1 and show type is 2. This provider is built with a null
        // argument.
        register(VideoCard.class, (ItemProvider) new InfoBigVideoProvider(null) {
            @Override
            public void onBindTopicDetail(InfoItem infoItem, MainTopicModelWithLastProvider.LastHolder holder, String channelKey) {
                bindCreateTime(infoItem, holder);
            }
        });
        // No override, so topic detail binding keeps the provider's default. This is the fallback
        // for content type 0 or 3 with any show type other than 1, 2 or 3.
        register(LinkCard.class, (ItemProvider) new InfoMultiImageProvider() {
        });
        // Catch-all for any content type outside 0 to 3, for example 7 or -1.
        register(PollCard.class, (ItemProvider) new NewsfeedTopicProvider() {
            @Override
            public void onBindTopicDetail(InfoItem infoItem, MainTopicModelWithLastProvider.LastHolder holder, String channelKey) {
                bindCreateTime(infoItem, holder);
            }
        });
        // Chosen when content type is 1 and show type is anything but 2.
        register(TagCard.class, (ItemProvider) new InfoSmallVideoProvider() {
            @Override
            public void onBindTopicDetail(InfoItem infoItem, MainTopicModelWithLastProvider.LastHolder holder, String channelKey) {
                bindCreateTime(infoItem, holder);
            }
        });
    }

    @Override
    public Object onFlattenItem(Object obj) {
        // Sticky wrappers yield their inner model; every other object goes through the base
        // flattening unchanged.
        if (!(obj instanceof InfoStickWrapperModel)) {
            Object onFlattenItem = super.onFlattenItem(obj);
            return onFlattenItem;
        }
        return ((InfoStickWrapperModel) obj).getModel();
    }

    @Override
    public Class<?> onFlattenClass(Object obj) {
        // Content types 0 and 3 both fall through to the show-type check. For example, content
        // type 1 with show type 3 gives TagCard, and content type 2 gives TextCard.
        if (obj instanceof InfoItem) {
            InfoItem infoItem = (InfoItem) obj;
            int content_type = infoItem.getContent_type();
            if (content_type != 0) {
                if (content_type == 1) {
                    return infoItem.getShow_type() == 2 ? VideoCard.class : TagCard.class;
                }
                if (content_type == 2) {
                    return TextCard.class;
                }
                if (content_type != 3) {
                    return PollCard.class;
                }
            }
            // Show type 1 or 3 gives TopicCard, 2 gives UserCard, and every other value, 4 and 5
            // included, gives LinkCard.
            return infoItem.getShow_type() == 1 ? TopicCard.class : infoItem.getShow_type() == 2 ? UserCard.class : infoItem.getShow_type() == 3 ? TopicCard.class : infoItem.getShow_type() == 4 ? LinkCard.class : infoItem.getShow_type() == 5 ? LinkCard.class : LinkCard.class;
        } else if (!(obj instanceof List)) {
            return super.onFlattenClass(obj);
        } else {
            List list = (List) obj;
            // Only the first element decides the class of a list; an empty list or a null first
            // element maps to EmptyItem.
            if (list.isEmpty()) {
                return EmptyItem.class;
            }
            Object first = list.get(0);
            Class<?> cls = null;
            if (first != null) {
                cls = first.getClass();
            }
            return cls == null ? EmptyItem.class : cls;
        }
    }
}
