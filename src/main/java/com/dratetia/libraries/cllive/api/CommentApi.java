/*
 * Declares the Retrofit endpoints for a live room's comment stream: posting a comment, paging
 * comments by position, and fetching last ids, history and content by ids. The ApiHost annotation
 * supplies separate release, pre and test base URLs.
 */
package com.dratetia.libraries.cllive.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;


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
    /**
     * This is a GET, so the comment text travels in the query string, which Retrofit URL-encodes.
     */
    @GET("Studio/addComment")
    Call<BaseResponse> addComment(@Query("room_id") String room_id,
                                   @Query("comment") String comment);

    @GET("Studio/getComment")
    Call<DataResponse<PageResult<LiveCommentModel>>> getComments(@Query("pos") String pos,
                                                                  @Query("room_id") String room_id);

    /**
     * getLastIds takes pos first while getHistory takes room_id first; both are Strings, so
     * swapped arguments still compile.
     */
    @GET("Studio/getLastIds")
    Call<LiveResponse> getLastIds(@Query("pos") String pos,
                                   @Query("room_id") String room_id);

    @GET("Studio/getHistory")
    Call<LiveResponse> getHistory(@Query("room_id") String room_id,
                                   @Query("pos") String pos);

    @GET("Studio/getContentByIds")
    Call<LiveResponse> getContentByIds(@Query("room_id") String room_id,
                                        @Query("ids") String ids);
}
