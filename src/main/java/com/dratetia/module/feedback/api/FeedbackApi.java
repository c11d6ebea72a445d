/*
 * Retrofit declarations for the feedback service: fetching issue categories, paging through
 * submitted feedback, submitting a form and checking for unread replies. The @ApiHost annotation
 * carries separate release, pre-release and test base URLs for the client built from this
 * interface.
 */
package com.dratetia.module.feedback.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.module.feedback.model.FeedbackUnreadResponse;
import com.dratetia.module.feedback.model.SubmitResult;
import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.concurrent.TimeUnit;

@ApiHost(
        releaseUrl = "https://promotion.example/",
        preUrl = "https://promotion.example/",
        testUrl = "http://promotion-test.example/",
        mode = 1)
public interface FeedbackApi {
    /**
     * Declares a one-day cache duration under cache strategy type 2 for the category list.
     */
    @GET("feedBack/getCategories")
    @CacheStrategy(type = 2, duration = 1L, timeUnit = TimeUnit.DAYS)
    Call<ApiResponse<FeedbackTypeModel>> getCategories();

    @GET("feedBack/getList")
    Call<FeedbackListResponse> getFeedbackList(@Query("currentPage") String page,
                                                     @Query("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("feedBack/submit")
    Call<SubmitResult> submitFeedback(@Field("carNumber") String carNumber,
                                            @Field("category") String category,
                                            @Field("subCategory") String subCategory,
                                            @Field("subCategory3") String subCategory3,
                                            @Field("content") String content,
                                            @Field("contactInfo") String contactInfo,
                                            @Field("imageUrl") String imageUrl,
                                            @Field("extraInfo") String extraInfo);

    @GET("feedBack/isReadCheck")
    Call<FeedbackUnreadResponse> checkRead();

}
