/*
 * Turns a forum draft into a flat form-style parameter map and sends it through the editTopic call
 * of CommunityService, then reports the outcome through the given ResultCallback. doSend copies
 * several kinds of data into one HashMap: the draft's text fields, numbered image entries, and
 * optional extra data (car vote, text vote options, the first short and long video, tags). It then
 * hands the map to the inherited callback if one is set, and enqueues the request. Success needs
 * both a successful HTTP response and a body code of 1. Every other outcome becomes a FailModel
 * carrying the draft id and type.
 */
package com.dratetia.libraries.clcommunity.ui.send;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.forum.TopicDetailResponse;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.model.callback.FailModel;
import com.branonex.libries.send.service.ForumDraftSender;
import com.branonex.libries.send.service.callback.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ForumPostTask extends ForumDraftSender<TopicDetailResponse> {

    public ForumPostTask(Context context) {
        super(context);
    }

    @Override
    public void doSend(final ForumDraftModel draft, final ResultCallback<TopicDetailResponse> resultCallback) {
        // Keys are fixed server field names, and a later put for the same key replaces the earlier
        // value.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(draft.getFid())) {
            params.put("fid", draft.getFid());
        }
        params.put("tid", draft.getTid());
        if (draft.getTitle() != null) {
            params.put("title", draft.getTitle());
        }
        params.put("content", draft.getContent());
        if (!TextUtils.isEmpty(draft.getVoiceSuccessPath())) {
            params.put("sound", draft.getVoiceSuccessPath());
        }
        if (!TextUtils.isEmpty(draft.getAtFriend())) {
            params.put("at_friend", draft.getAtFriend());
        }

        List<TopicImageModel> images = draft.getImageModels();
        // Each image adds a pair of indexed keys, so two images give img[0], description[0],
        // img[1], description[1]. A description that EmptyChecks reports as empty is sent as an
        // empty string, so every img key keeps a matching description key.
        if (null != images && images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                params.put("img[" + i + "]", images.get(i).getUrl());
                String describe = images.get(i).getDescribe();
                params.put("description[" + i + "]", EmptyChecks.isEmpty(describe) ? "" : describe); // 描述为空字符串
            }
        }

        ForumDraftModel.DraftExtra draftExtra = draft.getExtra();
        if (draftExtra != null) { // 附加数据
            final List<ForumCarModel> cars = draftExtra.getCars();
            if (cars != null && !cars.isEmpty()) {
                params.put("vote_type", "1");
                StringBuilder sb = new StringBuilder();
                // Joins car ids with commas and no trailing comma, because the last element is
                // appended without one: ids 3, 7, 9 become "3,7,9".
                for (Iterator<ForumCarModel> iterator = cars.iterator(); iterator.hasNext();) {
                    ForumCarModel car = iterator.next();
                    if (iterator.hasNext()) {
                        sb.append(String.format("%s,", car.getCar_id()));
                    } else {
                        sb.append(String.valueOf(car.getCar_id()));
                    }
                }

                params.put("yc_car_style_ids", sb.toString());
            }

            final List<String> options = draftExtra.getOptions();
            // Options are sent as one JSON array string. This block runs after the car block, so a
            // draft with both cars and options ends with vote_type "0".
            if (options != null && !options.isEmpty()) {
                params.put("vote_type", "0");
                params.put("optionText", GsonProvider.getGson().toJson(options));
            }

            // Only the path of the first short video is sent and later entries are ignored; the
            // same holds for long videos below.
            if (draftExtra.getShortVideos() != null && !draftExtra.getShortVideos().isEmpty()) {
                params.put("short_video", draftExtra.getShortVideos().get(0).getPath());
            }

            if (draftExtra.getLongVideos() != null && !draftExtra.getLongVideos().isEmpty()) {
                params.put("long_video", draftExtra.getLongVideos().get(0).getPath());
            }

            if (draftExtra.getTags() != null && !draftExtra.getTags().isEmpty()) {
                params.put("tags", GsonProvider.getGson().toJson(draftExtra.getTags()));
            }
        }

        // Runs after the map is complete and before the request is built, so any entry the
        // callback puts into or removes from the map changes what is sent.
        if (callback != null) {
            callback.handle(draft, params);
        }

        ApiClient.createService(CommunityService.class)
                .editTopic(params)
                .enqueue(new Callback<TopicDetailResponse>() {
                    @Override
                    public void onResponse(Call<TopicDetailResponse> call, Response<TopicDetailResponse> response) {
                        if (response.isSuccessful()) {
                            TopicDetailResponse topicResponse = response.body();
                            // Only body code 1 counts as success; any other code fails with the
                            // server's own message.
                            if (topicResponse.getCode() == 1) {
                                resultCallback.onSuccess(topicResponse);
                            } else {
                                resultCallback.onFail(new FailModel(4,
                                        draft.getId(), topicResponse.getMsg(), draft.getType()));
                            }
                        } else {
                            // A non-2xx HTTP status here and a transport failure in onFailure
                            // produce the same fixed message, so the FailModel text does not tell
                            // them apart.
                            resultCallback.onFail(new FailModel(4,
                                    draft.getId(), "网络错误", draft.getType()));
                        }
                    }

                    @Override
                    public void onFailure(Call<TopicDetailResponse> call, Throwable t) {
                        resultCallback.onFail(new FailModel(4,
                                draft.getId(), "网络错误", draft.getType()));
                    }
                });
    }
}
