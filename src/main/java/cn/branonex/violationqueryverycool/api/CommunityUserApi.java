/*
 * Declares the Retrofit endpoints for community user features: reading and toggling privacy
 * settings, paging through a user's own and liked topics and a headline list, fetching user-center
 * profile data, and adding or removing friends. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it. Paging calls pass the cursor as the string pos,
 * and only getWheelNumIndex also sends a page size. All endpoints use GET except openHideDetails,
 * which posts form fields.
 */
package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.main.TopicPage;
import cn.branonex.violationqueryverycool.model.UserPrivacyItem;
import cn.branonex.violationqueryverycool.model.profile.PersonUserInfo;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import com.dratetia.libraries.clinfo.model.info.InfoItem;

import com.dratetia.support.http.ApiHost;
import com.dratetia.support.http.cache.CacheStrategy;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit resolves each relative path below against the base URL of the instance that creates
 * this interface; the annotation lists the release, pre and test hosts for that base.
 */
@ApiHost(
        releaseUrl = "https://community.service.example/",
        preUrl = "https://community-pre.service.example/",
        hostKey = "dratetia_https",
        testUrl = "https://community-test.portal.example/",
        version = 1
)
public interface CommunityUserApi {
    /**
     * 获取用户隐私状态
     */
    @GET("HideDetails/index")
    Call<ApiResponse<List<UserPrivacyItem>>> getHideDetails();

    /**
     * 打开、关闭用户隐私状态
     */
    @FormUrlEncoded
    @POST("HideDetails/open")
    Call<ApiResponse> openHideDetails(@Field("type") String typs, @Field("status") int status);

    /**
     * 判断登录用户是否有动态
     */
    @GET("user/topicNew")
    Call<ApiResponse<TopicPage<MainTopicModel>>> getUserTopics(@Query("uid") String uid, @Query("pos") String pos);

    /**
     * TopicPage is written fully qualified because the imported TopicPage is a different class.
     * This endpoint returns InfoItem pages in the other package's page type.
     */
    @GET("Headline/wheel_num_index")
    Call<ApiResponse<com.dratetia.libraries.clinfo.model.base.TopicPage<InfoItem>>> getWheelNumIndex(
            @Query("uid") String uid,
            @Query("type") String type,
            @Query("pos") String pos,
            @Query("limit") int limit);

    /**
     * 获取用户刷题等级统计
     */
    @GET("user/user_center_info")
    @CacheStrategy(strategy = 4)
    Call<ApiResponse<PersonUserInfo>> getUserCenterInfo(@Query("uid") String uid);

    /**
     * Shares the PersonUserInfo result and the same cache strategy value with getUserCenterInfo,
     * but reads a different path, so the two results may differ.
     */
    @GET("WheelNum/userCenterInfo")
    @CacheStrategy(strategy = 4)
    Call<ApiResponse<PersonUserInfo>> getWheelUserCenterInfo(@Query("uid") String uid);

    /**
     * Takes no uid, so this request carries no user id in its query.
     */
    @GET("User/userOldDriverInfo")
    Call<ApiResponse<PersonUserInfo>> getOldDriverInfo();


    /**
     * The Java parameter uid is sent as the query key f_uid. A null uid makes Retrofit drop the
     * parameter entirely.
     */
    @GET("user/friend_add")
    Call<BaseResponse> addFriend(@Query("f_uid") String uid);

    @GET("user/friend_remove")
    Call<BaseResponse> removeFriend(@Query("f_uid") String uid);

    /**
     * 用户点赞的话题
     */
    @GET("user/topicPerfect")
    Call<ApiResponse<TopicPage<MainTopicModel>>> getPerfectTopics(@Query("uid") String uid, @Query("pos") String pos);

}
