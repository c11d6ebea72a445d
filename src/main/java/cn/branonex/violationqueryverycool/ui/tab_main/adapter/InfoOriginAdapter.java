/*
 * Drives an information feed list by mapping each entry to a card class that serves as the key for
 * one of the registered view providers. InfoItem entries are classified by content type and then
 * show type; lists are keyed by their first element's class, and anything else goes to the base
 * class lookup. The fragment passed in is checked and handed only to the product ad provider.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.ProductAdViewProvider;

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
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.support.cllistfragment.ListAdapter;

import java.util.List;

public final class InfoOriginAdapter extends ListAdapter {
    public InfoOriginAdapter(Fragment fragment) {
        super();
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The card classes here act only as registration keys; onFlattenClass returns them for
        // InfoItem entries, so the items themselves need not be cards.
        register(TextCard.class, new InfoAtlasProvider());
        register(TopicCard.class, new InfoSingleImageProvider());
        register(UserCard.class, new InfoBigImageProvider());
        register(VideoCard.class, new InfoBigVideoProvider(null));
        register(LinkCard.class, new InfoMultiImageProvider());
        register(PollCard.class, new NewsfeedTopicProvider());
        register(TagCard.class, new InfoSmallVideoProvider());
        register(ServiceConfigModel.class, new ProductAdViewProvider(fragment));
    }

    @Override
    public Class<?> onFlattenClass(Object item) {
        Class<?> cls;
        if (item instanceof InfoItem) {
            int content_type = ((InfoItem) item).getContent_type();
            // Content types 0 and 3: show type 1 or 3 selects the single-image provider, 2 the
            // big-image provider, and every other show type the multi-image provider.
            if (content_type == 0 || content_type == 3) {
                if (((InfoItem) item).getShow_type() == 1) {
                    return TopicCard.class;
                }
                if (((InfoItem) item).getShow_type() == 2) {
                    return UserCard.class;
                }
                if (((InfoItem) item).getShow_type() == 3) {
                    return TopicCard.class;
                }
                if (((InfoItem) item).getShow_type() == 4) {
                    return LinkCard.class;
                }
                if (((InfoItem) item).getShow_type() == 5) {
                    return LinkCard.class;
                }
                return LinkCard.class;
            } else if (content_type == 1) {
                if (((InfoItem) item).getShow_type() == 2) {
                    return VideoCard.class;
                }
                return TagCard.class;
            } else if (content_type != 2) {
                return PollCard.class;
            } else {
                return TextCard.class;
            }
        } else {
            if (item instanceof List) {
                // An empty list, or one whose first element is null, is keyed as EmptyItem;
                // otherwise the first element's class is the key, so a list of ServiceConfigModel
                // goes to the product ad provider.
                if (((List) item).isEmpty()) {
                    cls = EmptyItem.class;
                } else {
                    Object first = ((List) item).get(0);
                    cls = first == null ? null : first.getClass();
                    if (cls == null) {
                        cls = EmptyItem.class;
                    }
                }
                if (cls != null) {
                    return cls;
                }
            }
            Class superClass = super.onFlattenClass(item);
            Intrinsics.checkNotNullExpressionValue(superClass, "super.onFlattenClass(item)");
            return superClass;
        }
    }
}
