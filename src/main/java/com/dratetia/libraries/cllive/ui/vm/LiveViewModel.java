package com.dratetia.libraries.cllive.ui.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.cllive.data.Resource;
import com.dratetia.libraries.cllive.data.ResultState;
import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.libraries.cllive.ui.repository.LiveRoomRepository;

/**
 * 直播间：房间状态（loadRoom）与订阅（subscribe），经 LiveRoomRepository 请求。
 */
public class LiveViewModel extends ViewModel {

    private final LiveRoomRepository repository = new LiveRoomRepository();

    private final MutableLiveData<String> roomTrigger = new MutableLiveData<>();

    private final MutableLiveData<int[]> subscribeTrigger = new MutableLiveData<>();

    private final MutableLiveData<String> subscribeRoom = new MutableLiveData<>();

    private final LiveData<Resource<LiveRoomStatusModel>> room = Transformations.switchMap(roomTrigger,
            new Function<String, LiveData<Resource<LiveRoomStatusModel>>>() {
                @Override
                public LiveData<Resource<LiveRoomStatusModel>> apply(String liveId) {
                    return repository.getLiveInfo(liveId);
                }
            });

    private final LiveData<Resource<BaseResponse>> subscribe = Transformations.switchMap(subscribeTrigger,
            new Function<int[], LiveData<Resource<BaseResponse>>>() {
                @Override
                public LiveData<Resource<BaseResponse>> apply(int[] status) {
                    return repository.getLiveInfoByCode(subscribeRoom.getValue(), status[0]);
                }
            });

    /** 房间状态，请求成功时才有值 */
    public final LiveData<LiveRoomStatusModel> getRoomLiveData() {
        return Transformations.map(room, new Function<Resource<LiveRoomStatusModel>, LiveRoomStatusModel>() {
            @Override
            public LiveRoomStatusModel apply(Resource<LiveRoomStatusModel> resource) {
                return resource == null ? null : resource.getValue();
            }
        });
    }

    public final void loadRoom(String liveId) {
        roomTrigger.setValue(liveId);
    }

    /** 订阅（status 1）或取消订阅（status 0）直播间 id */
    public final void subscribe(int status, String id) {
        subscribeRoom.setValue(id);
        subscribeTrigger.setValue(new int[]{status});
    }

    /** 订阅成功的返回 */
    public final LiveData<BaseResponse> getSubscribeResult() {
        return Transformations.map(subscribe, new Function<Resource<BaseResponse>, BaseResponse>() {
            @Override
            public BaseResponse apply(Resource<BaseResponse> resource) {
                return resource == null ? null : resource.getValue();
            }
        });
    }

    /** 订阅请求的状态 */
    public final LiveData<ResultState> getSubscribeState() {
        return Transformations.map(subscribe, new Function<Resource<BaseResponse>, ResultState>() {
            @Override
            public ResultState apply(Resource<BaseResponse> resource) {
                return resource == null ? null : resource.getState();
            }
        });
    }
}
