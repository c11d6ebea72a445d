/*
 * Adapter for one horizontal group of video topics, with a single item provider registered for
 * VideoTopic. It passes each item click up to a four-argument listener and adds this group's own
 * row position in front. The provider's three-argument callback is a function reference bound to
 * this adapter. That reference calls the private videoClick through the static dispatchVideoClick
 * bridge, which then calls the outer listener.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

/**
 * 横向多个视频接入
 */
public final class HorizontalManualAdapter extends BaseMultiAdapter<VideoTopic> {

    private final int manualPosition;

    /**
     * Receives the group's position in the outer list, the item's position in this group, the
     * report key and the topic.
     */
    private final Function4<Integer, Integer, String, VideoTopic, Unit> clickListener;

    private final void videoClick(int position, String reportKey, VideoTopic topic) {
        this.clickListener.invoke(this.manualPosition, position, reportKey, topic);
    }

    /**
     * Static bridge so the nested function-reference class can reach the private videoClick.
     */
    public static final void dispatchVideoClick(HorizontalManualAdapter adapter, int position, String reportKey, VideoTopic topic) {
        adapter.videoClick(position, reportKey, topic);
    }

    @Override
    public void setItems(List<VideoTopic> items) {
        // A null list is ignored and the items already shown stay in place. Any non-null list,
        // even an empty one, replaces them.
        if (items != null) {
            super.setItems(items);
        }

    }

    public HorizontalManualAdapter(int manualPosition,
            Function4<? super Integer, ? super Integer, ? super String, ? super VideoTopic, Unit> click) {
        super();
        Intrinsics.checkParameterIsNotNull(click, "click");
        this.manualPosition = manualPosition;
        this.clickListener = (Function4<Integer, Integer, String, VideoTopic, Unit>) click;
        // The provider's callback is a reference bound to this adapter, so each click reaches this
        // instance's listener together with its manualPosition.
        register(VideoTopic.class,
                (ItemProvider) new HorizontalManualItemProvider((Function3) new VideoClickFunction(this)));
    }

    /**
     * Kotlin-style bound function reference of arity 3. Its receiver is the adapter passed to the
     * constructor. getOwner, getName and getSignature describe the referenced videoClick for
     * reflection.
     */
    private static final class VideoClickFunction extends FunctionReference implements Function3 {
        @Override
        public Object invoke(Object p1, Object p2, Object p3) {
            this.videoClick(((Number) p1).intValue(), (String) p2, (VideoTopic) p3);
            return Unit.INSTANCE;
        }

        public final void videoClick(int position, String reportKey, VideoTopic topic) {
            // The report key and topic must be non-null here; the item provider replaces a null
            // key with "" before calling.
            Intrinsics.checkParameterIsNotNull(reportKey, "p2");
            Intrinsics.checkParameterIsNotNull(topic, "p3");
            HorizontalManualAdapter.dispatchVideoClick((HorizontalManualAdapter) this.receiver, position, reportKey, topic);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(HorizontalManualAdapter.class);
        }

        @Override
        public final String getName() {
            return "videoClick";
        }

        @Override
        public final String getSignature() {
            return "videoClick(ILjava/lang/String;Lcom/dratetia/libries/clvideolist/model/VideoTopic;)V";
        }

        VideoClickFunction(HorizontalManualAdapter adapter) {
            super(3, adapter);
        }
    }
}
