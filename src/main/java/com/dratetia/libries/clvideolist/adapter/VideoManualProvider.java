/*
 * Binds one video-group row: a tag title above a nested horizontal list of that group's topics.
 * Every bind creates a new horizontal LinearLayoutManager and a new HorizontalManualAdapter, so a
 * recycled row never reuses the previous group's adapter or scroll position. Item clicks inside
 * the nested list reach the four-argument click, prefixed with this row's adapter position.
 */
package com.dratetia.libries.clvideolist.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.R;
import com.dratetia.libries.clvideolist.model.VideoManual;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.List;

public final class VideoManualProvider extends ItemProvider {

    /**
     * Receives the row position, the item position within the group, the report key and the topic;
     * it is shared by every nested adapter this provider creates.
     */
    private final Function4<Integer, Integer, String, VideoTopic, Unit> click;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindManual((VideoManualViewHolder) holder, (VideoManual) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) inflateHolder(inflater, group);
    }

    /**
     * 加载视频组数据
     */
    protected void bindManual(VideoManualViewHolder holder, VideoManual c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        holder.getTitleText().setText(c.getTagName());
        RecyclerView videoList = holder.getItemList();
        // The 0 orientation is LinearLayoutManager.HORIZONTAL. The last argument is false, so
        // items are not laid out in reverse.
        RecyclerView.LayoutManager layoutManager = (new LinearLayoutManager(CommunityExtKt.getViewHolderContext((RecyclerView.ViewHolder) holder), 0, false));
        videoList.setLayoutManager(layoutManager);
        // The row position is captured at bind time and reported with every later click from this
        // group, so it can be out of date if rows move without a rebind.
        HorizontalManualAdapter adapter = new HorizontalManualAdapter(holder.getAdapterPosition(), this.click);
        List<VideoTopic> topics = c.getList();
        // The adapter is attached before its items are set. If getList returns null, setItems
        // ignores it and the nested list stays empty.
        holder.getItemList().setAdapter((RecyclerView.Adapter) adapter);
        adapter.setItems(topics);
    }

    protected VideoManualViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated without attaching, because the outer RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.cl_video_manual, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…eo_manual, parent, false)");
        return new VideoManualViewHolder(view);
    }

    public VideoManualProvider(Function4<? super Integer, ? super Integer, ? super String, ? super VideoTopic, Unit> click) {
        super();
        Intrinsics.checkParameterIsNotNull(click, "click");
        this.click = (Function4<Integer, Integer, String, VideoTopic, Unit>) click;
    }
}
