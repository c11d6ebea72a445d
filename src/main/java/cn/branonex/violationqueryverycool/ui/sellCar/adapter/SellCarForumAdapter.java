/*
 * Routes forum list items to row layouts. The constructor registers a provider for each row model
 * class. onFlattenClass then picks which registered class a MainTopicModel is drawn as, using its
 * video and image fields. Any other item type is passed to the base ListAdapter's onFlattenClass,
 * and its result must match one of the registered classes.
 */
package cn.branonex.violationqueryverycool.ui.sellCar.adapter;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider.QuestionProvider;
import cn.branonex.violationqueryverycool.ui.tab_forum.provider.SingleAdProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.cllistfragment.ListAdapter;

public final class SellCarForumAdapter extends ListAdapter {
    /**
     * Each provider except SingleAdProvider gets fragment.getActivity(), which is null when the
     * fragment is not attached, so build this adapter while the fragment is attached.
     */
    public SellCarForumAdapter(Fragment fragment) {
        register(ForumStateZeta.class, new NewClassifyLongVideoProvider(fragment.getActivity()));
        register(ForumStateTheta.class, new NewClassifyTextProvider(fragment.getActivity()));
        register(ForumStateEta.class, new NewClassifyMultiImgProvider(fragment.getActivity()));
        register(ForumTopicPage.TopicExtra.class, new QuestionProvider());
        // SingleAdProvider takes the fragment itself and is cast to the raw ItemProvider type
        // before it is registered.
        register(ServiceConfigModel.class, (ItemProvider) new SingleAdProvider(fragment));
    }

    @Override  // com.dratetia.support.cllistfragment.ListAdapter
    public Class<?> onFlattenClass(Object item) {
        if (item instanceof MainTopicModel) {
            MainTopicModel model = (MainTopicModel) item;
            // topics with video use the video row; with images, two or more use the multi-image row
            if (model.video != null && !model.video.isEmpty()) {
                return ForumStateZeta.class;
            }
            if (model.imgs != null && !model.imgs.isEmpty()) {
                // Example: one image returns ForumStateZeta, the class registered to
                // NewClassifyLongVideoProvider; three images return ForumStateEta, the multi-image
                // row.
                return model.imgs.size() >= 2 ? ForumStateEta.class : ForumStateZeta.class;
            }
            // A topic with no video and a null or empty image list falls through to the text row.
            return ForumStateTheta.class;
        }
        return super.onFlattenClass(item);
    }
}
