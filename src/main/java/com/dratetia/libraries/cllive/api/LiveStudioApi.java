package com.dratetia.libraries.cllive.api;

import O00000o0.O00000Oo.O00000o;
import O00000o0.O00000Oo.O00000o0_2;
import O00000o0.O00000Oo.O0000O0o;
import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000O0o0;
import O00000o0.O00000Oo.O000OOOo;

import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.DataResponse;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;
import com.dratetia.support.http.ApiHost;

import java.util.Map;

@ApiHost(
        releaseUrl = "https://api-a.example/",
        preUrl = "http://api-a-pre.example/",
        testUrl = "http://api-a-test.example/",
        configKey = "dratetia_https",
        mode = 1
)
public interface LiveStudioApi {

    @O0000OOo(O000000o = "Studio/liveStatus")
    O00000o0.O00000Oo_2<DataResponse<LiveRoomStatusModel>> getLiveStatus(
            @O000OOOo(O000000o = "live_id") String liveId);

    @O0000OOo(O000000o = "Studio/subscribe")
    O00000o0.O00000Oo_2<BaseResponse> subscribe(
            @O000OOOo(O000000o = "live_id") String liveId,
            @O000OOOo(O000000o = "status") int status);

    @O0000O0o
    @O000O0o0(O000000o = "vote/add")
    O00000o0.O00000Oo_2<BaseResponse> addVote(
            @O00000o0_2(O000000o = "fid") String fid,
            @O00000o0_2(O000000o = "tid") String tid,
            @O00000o Map<String, String> map);

}
