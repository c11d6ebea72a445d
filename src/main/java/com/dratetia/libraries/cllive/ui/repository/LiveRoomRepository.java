/*
 * Fetches live room data through the LiveStudioApi service and exposes each request's outcome as
 * LiveData holding a Resource. Each public method creates a raw MutableLiveData, enqueues the
 * Retrofit call with a callback, and returns that same object cast to its typed form, so callers
 * can observe it before the answer arrives. Both callbacks follow one decision path. An
 * unsuccessful HTTP response or a null body yields a Failure with the default server-error
 * message. A body whose code equals the expected code (1 in both callers) yields a wrapped value,
 * and any other code yields a Failure that carries the server message when it is non-empty.
 */
package com.dratetia.libraries.cllive.ui.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.cllive.api.LiveStudioApi;
import com.dratetia.libraries.cllive.data.ResultBase;
import com.dratetia.libraries.cllive.data.ResultState;
import com.dratetia.libraries.cllive.data.Resource;
import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.DataResponse;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.libraries.cllive.utils.LiveUtils;

public final class LiveRoomRepository extends ResultBase {


    /**
     * Resolves to the room status payload itself, meaning the data inside the DataResponse rather
     * than the whole response.
     */
    public final LiveData<Resource<LiveRoomStatusModel>> getLiveInfo(String liveId) {
        // The raw type lets the same object be handed to the callback and then cast to the typed
        // LiveData on return.
        MutableLiveData data = new MutableLiveData<>();
        LiveUtils.getService(LiveStudioApi.class)
                .getLiveStatus(liveId).enqueue((Callback<DataResponse<LiveRoomStatusModel>>) new LiveListCallback(1, data, data));
        return (LiveData<Resource<LiveRoomStatusModel>>) data;
    }

    /**
     * Resolves to the whole BaseResponse, with liveId and code passed straight to the subscribe
     * endpoint.
     */
    public final LiveData<Resource<BaseResponse>> getLiveInfoByCode(String liveId, int code) {
        MutableLiveData data = new MutableLiveData<>();
        LiveUtils.getService(LiveStudioApi.class)
                .subscribe(liveId, code).enqueue((Callback<BaseResponse>) new RoomInfoCallback(1, data, data));
        return (LiveData<Resource<BaseResponse>>) data;
    }

    /**
     * Holds two targets: resultData receives the wrapped payload on success, and liveData receives
     * the failure states.
     */
    public static final class LiveListCallback implements Callback<DataResponse<LiveRoomStatusModel>> {
        final int code;
        final MutableLiveData liveData;
        final MutableLiveData resultData;

        public LiveListCallback(int code, MutableLiveData data, MutableLiveData resultData) {
            this.code = code;
            this.liveData = data;
            this.resultData = resultData;
        }

        @Override
        public void onFailure(Call<DataResponse<LiveRoomStatusModel>> call, Throwable t) {
            ResultState state = ResultState.Loading.INSTANCE;
            (liveData).setValue(Resource.factory.withState(state));
        }

        @Override
        public void onResponse(Call<DataResponse<LiveRoomStatusModel>> call, Response<DataResponse<LiveRoomStatusModel>> response) {
            // This default text is replaced only by a non-empty server message.
            String errorMessage = "服务器异常，无法获取数据";
            if (response != null) {
                // A non-2xx response is treated like a missing one and falls through to the
                // default error below.
                if (!response.isSuccessful())
                    response = null;
                if (response != null) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Example with code 1: a body with code 1 puts getData() into resultData,
                        // and a body with code 0 and message "x" becomes Failure("x"). A body with
                        // code 0 and an empty or null message keeps the default text.
                        if (body.getCode() == code) {
                            // body() statically returns a DataResponse here, which was only
                            // widened to BaseResponse, so this cast always succeeds.
                            DataResponse it = (DataResponse) body;
                            (resultData).setValue(Resource.factory.wrap(it.getData()));
                        } else {
                            String message = body.getMessage();
                            if (message != null) {
                                if (!(message.length() > 0))
                                    message = null;
                                if (message != null && message != null)
                                    errorMessage = message;
                            }
                            ResultState state = new ResultState.Failure(errorMessage, null, 2, null);
                            (liveData).setValue(Resource.factory.withState(state));
                        }
                        // Returning here keeps a handled body from also falling through to the
                        // default error.
                        return;
                    }
                }
            }
            // unsuccessful response or missing body: report the default error
            ResultState state = new ResultState.Failure("服务器异常，无法获取数据", null, 2, null);
            (liveData).setValue(Resource.factory.withState(state));
        }
    }

    /**
     * Follows the same flow as LiveListCallback, except that success wraps the whole body instead
     * of its data.
     */
    public static final class RoomInfoCallback implements Callback<BaseResponse> {
        final int code;
        final MutableLiveData liveData;
        final MutableLiveData resultData;

        public RoomInfoCallback(int code, MutableLiveData data, MutableLiveData resultData) {
            this.code = code;
            this.liveData = data;
            this.resultData = resultData;
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            ResultState state = ResultState.Loading.INSTANCE;
            (liveData).setValue(Resource.factory.withState(state));
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            String errorMessage = "服务器异常，无法获取数据";
            if (response != null) {
                if (!response.isSuccessful())
                    response = null;
                if (response != null) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Example with code 1: a body with code 1 is wrapped whole into
                        // resultData, while any other code reports its non-empty message or the
                        // default text.
                        if (body.getCode() == code) {
                            resultData.setValue(Resource.factory.wrap(body));
                        } else {
                            String message = body.getMessage();
                            if (message != null) {
                                if (!(message.length() > 0))
                                    message = null;
                                if (message != null && message != null)
                                    errorMessage = message;
                            }
                            ResultState state = new ResultState.Failure(errorMessage, null, 2, null);
                            (liveData).setValue(Resource.factory.withState(state));
                        }
                        return;
                    }
                }
            }
            // unsuccessful response or missing body: report the default error
            ResultState state = new ResultState.Failure("服务器异常，无法获取数据", null, 2, null);
            (liveData).setValue(Resource.factory.withState(state));
        }
    }

}
