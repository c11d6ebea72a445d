/*
 * Shows MainTopicModel topics with the community module's long-video, text and multi-image
 * providers, each subclassed to add a long-press hook. onFlattenClass maps every MainTopicModel to
 * one of three marker classes by its media, and each marker is registered to one provider. Any
 * other item, such as EmptyItem, goes through the base mapping. On long press, each provider hands
 * the row's context, topic id and current adapter position to the caller's callback.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.provider.EmptyProvider;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.dratetia.support.cllistfragment.ListAdapter;

import java.util.List;

public final class RecentSeeAdapter extends ListAdapter {
    private final NewClassifyLongVideoProvider longVideoProvider;
    private final NewClassifyTextProvider textProvider;
    private final NewClassifyMultiImgProvider multiImgProvider;

    /**
     * onLongPress may be null; then long presses are not consumed and return false.
     */
    public RecentSeeAdapter(Fragment fragment, Function3<? super Context, ? super String, ? super Integer, Unit> onLongPress) {
        this.longVideoProvider = new NewClassifyLongVideoProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
                // Routes the generic bind into bindData so the override below, which adds the
                // long-press listener, runs for every row.
                bindData((NewClassifyLongVideoProvider.ViewHolder) viewHolder, (MainTopicModel) obj);
            }

            @Override
            protected void bindData(
                    final NewClassifyLongVideoProvider.ViewHolder viewHolder, final MainTopicModel topicModel) {
                super.bindData(viewHolder, topicModel);
                // Set on each bind, after the base binding, so a recycled row's listener refers to
                // the topic it now shows.
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        Function3 callback = onLongPress;
                        if (callback != null) {
                            Context context = view.getContext();
                            // getAdapterPosition is read at press time, so it reflects moves and
                            // removals since the bind; RecyclerView returns NO_POSITION (-1) while
                            // a layout is pending.
                            callback.invoke(context, topicModel.tid, viewHolder.getAdapterPosition());
                            return true;
                        }
                        return false;
                    }
                });
            }
        };
        this.textProvider = new NewClassifyTextProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
                bindTopic((NewClassifyTextProvider.ViewHolder) viewHolder, (MainTopicModel) obj);
            }

            @Override
            protected void bindTopic(
                    final NewClassifyTextProvider.ViewHolder viewHolder, final MainTopicModel topicModel) {
                super.bindTopic(viewHolder, topicModel);
                // Same long-press hook as the video provider, added on top of the text layout's
                // own binding.
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        Function3 callback = onLongPress;
                        if (callback != null) {
                            Context context = view.getContext();
                            callback.invoke(context, topicModel.tid, viewHolder.getAdapterPosition());
                            return true;
                        }
                        return false;
                    }
                });
            }
        };
        this.multiImgProvider = new NewClassifyMultiImgProvider(fragment.getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
                bindTopic((NewClassifyMultiImgProvider.ViewHolder) viewHolder, (MainTopicModel) obj);
            }

            @Override
            protected void bindTopic(
                    final NewClassifyMultiImgProvider.ViewHolder viewHolder, final MainTopicModel topicModel) {
                super.bindTopic(viewHolder, topicModel);
                // Same long-press hook, on the multi-image layout.
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        Function3 callback = onLongPress;
                        if (callback != null) {
                            Context context = view.getContext();
                            callback.invoke(context, topicModel.tid, viewHolder.getAdapterPosition());
                            return true;
                        }
                        return false;
                    }
                });
            }
        };
        // Providers are keyed by the marker classes that onFlattenClass returns, not by
        // MainTopicModel itself.
        register(ForumStateZeta.class, this.longVideoProvider);
        register(ForumStateTheta.class, this.textProvider);
        register(ForumStateEta.class, this.multiImgProvider);
        // EmptyItem is not a MainTopicModel, so it reaches super.onFlattenClass and is drawn by
        // the plain EmptyProvider.
        register(EmptyItem.class, new EmptyProvider());
    }

    @Override
    public Class<?> onFlattenClass(Object obj) {
        Class<?> cls;
        if (obj instanceof MainTopicModel) {
            MainTopicModel mainTopicModel = (MainTopicModel) obj;
            List<TopicVideo> videos = mainTopicModel.video;
            // A non-empty video list wins over images: a topic with one video and five images
            // still uses the long-video layout.
            if (videos != null && !videos.isEmpty()) {
                cls = ForumStateZeta.class;
            } else {
                List<String> list = mainTopicModel.imgs;
                if (list != null && !list.isEmpty()) {
                    // Exactly one image also maps to ForumStateZeta, so it shares the long-video
                    // layout; two or more images select the multi-image layout.
                    cls = list.size() >= 2 ? ForumStateEta.class : ForumStateZeta.class;
                } else {
                    // Null or empty video and image lists both give the text-only layout.
                    cls = ForumStateTheta.class;
                }
            }
            return cls;
        }
        return super.onFlattenClass(obj);
    }
}
