/*
 * Provides two static helpers for the live-room UI. The first fills a TextHolder from one chat
 * message: user view, optional title and formatted time. The second requests room content
 * asynchronously through the live service and reports the outcome to a LiveAdapter.EventCallback
 * as a single event object. The caller receives either the first content item, a text message, or
 * an idle or ended state, depending on how the request turns out.
 */
package com.dratetia.libraries.cllive.ui.provider;

import android.view.View;

import com.dratetia.libraries.cllive.event.LiveEvent;
import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.ChatMessage;
import com.dratetia.libraries.cllive.model.LiveResponse;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.model.PageResult;
import com.dratetia.libraries.cllive.model.LiveUserInfo;
import com.dratetia.libraries.cllive.ui.adapter.LiveAdapter;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.ui.live.provider.TextHolder;
import com.dratetia.support.clutils.util.DateUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static functions and no state, so both helpers can be called from anywhere without
 * setup.
 */
public final class LiveRoomLoaderKt {
    /**
     * 绑定直播信息
     *
     * @param live 直播状态数据
     */
    public static final void bindLive(final TextHolder holder, final ChatMessage live) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(live, "live");
        // ChatMessage is assigned straight to LiveUserInfo, so the user view receives the whole
        // message object as its user info.
        LiveUserInfo userInfo = live;
        holder.getUserView().setUserInfo(userInfo);
        // The first callback shows the title view and sets its text; the second hides it with GONE
        // so it takes no layout space.
        LiveUtils.ifNotEmpty(live.getTitle(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                holder.getTitleView().setVisibility(View.VISIBLE);
                holder.getTitleView().setText(live.getTitle());
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                holder.getTitleView().setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        });
        // The time is read as a boxed Long and handed unchanged to DateUtils.formatTime for
        // display.
        Long time = live.getTime();
        holder.getTimeView().setText(DateUtils.formatTime(time));
    }

    /**
     * 加载直播间信息
     */
    public static final void loadRoomInfo(String id, String roomId, final LiveAdapter.EventCallback callback) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(roomId, "roomId");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        LiveUtils.getLiveService().getContentByIds(roomId, id).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                // The event built here is passed to the callback, so a failure reaches the caller.
                LiveEvent event = LiveEvent.Ended.INSTANCE;
                callback.onEvent(event);
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // A null response or a null parsed body both fall through to the Idle branch
                // below.
                BaseResponse baseResponse = null;
                if (response != null) {
                    baseResponse = response.body();
                }

                if (baseResponse != null) {
                    // Only code 1 is handled as success; any other code becomes a text event.
                    if (baseResponse.getCode() == 1) {
                        PageResult<Object> data = (PageResult) ((LiveResponse) baseResponse).getData();
                        // Only the non-empty callback is passed, so nothing here posts an event
                        // for a missing or empty list.
                        LiveUtils.ifNotEmpty(data != null ? data.getData() : null, new Function1<List<? extends Object>, Unit>() {
                            @Override
                            public Unit invoke(List<? extends Object> it) {
                                Intrinsics.checkParameterIsNotNull(it, "it");
                                // Only the first item of the page is forwarded, and any further
                                // items are ignored.
                                Object obj = it.get(0);
                                if (obj instanceof LiveVoteModel) {
                                    // The update time is the current epoch second plus 10000; for
                                    // example, at second 1000 it becomes 11000.
                                    long time = System.currentTimeMillis() / 1000 + 10000;
                                    ((LiveVoteModel) obj).setUpdateTime(time);
                                }
                                callback.onEvent(obj);
                                return Unit.INSTANCE;
                            }
                        });
                    } else {
                        String message = baseResponse.getMessage();
                        // A null or empty server message is replaced with a fixed fallback text,
                        // so the Text event never carries an empty string from here.
                        if (message == null || message.length() <= 0) {
                            message = "服务器异常，无法获取数据";
                        }

                        LiveEvent event = new LiveEvent.Text(message);
                        callback.onEvent(event);
                    }
                } else {
                    LiveEvent event = LiveEvent.Idle.INSTANCE;
                    callback.onEvent(event);
                }
            }
        });
    }
}
