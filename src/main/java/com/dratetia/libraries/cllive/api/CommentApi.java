package com.dratetia.libraries.cllive.api;

import O00000o0.O00000Oo.O0000OOo;
import O00000o0.O00000Oo.O000OOOo;

import com.dratetia.libraries.cllive.model.BaseResponse;
import com.dratetia.libraries.cllive.model.DataResponse;
import com.dratetia.libraries.cllive.model.LiveCommentModel;
import com.dratetia.libraries.cllive.model.LiveResponse;
import com.dratetia.libraries.cllive.model.PageResult;
import com.dratetia.support.http.ApiHost;

@ApiHost(
        releaseUrl = "https://api-b.example/",
        preUrl = "http://api-b-pre.example/",
        testUrl = "http://api-b-test.example/",
        mode = 1
)
public interface CommentApi {
    @O0000OOo(O000000o = "Studio/addComment")
    O00000o0.O00000Oo_2<BaseResponse> addComment(@O000OOOo(O000000o = "room_id") String room_id,
                                   @O000OOOo(O000000o = "comment") String comment);

    @O0000OOo(O000000o = "Studio/getComment")
    O00000o0.O00000Oo_2<DataResponse<PageResult<LiveCommentModel>>> getComments(@O000OOOo(O000000o = "pos") String pos,
                                                                  @O000OOOo(O000000o = "room_id") String room_id);

    @O0000OOo(O000000o = "Studio/getLastIds")
    O00000o0.O00000Oo_2<LiveResponse> getLastIds(@O000OOOo(O000000o = "pos") String pos,
                                   @O000OOOo(O000000o = "room_id") String room_id);

    @O0000OOo(O000000o = "Studio/getHistory")
    O00000o0.O00000Oo_2<LiveResponse> getHistory(@O000OOOo(O000000o = "room_id") String room_id,
                                   @O000OOOo(O000000o = "pos") String pos);

    @O0000OOo(O000000o = "Studio/getContentByIds")
    O00000o0.O00000Oo_2<LiveResponse> getContentByIds(@O000OOOo(O000000o = "room_id") String room_id,
                                        @O000OOOo(O000000o = "ids") String ids);
}
