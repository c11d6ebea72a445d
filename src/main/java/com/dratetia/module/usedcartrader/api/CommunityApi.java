/*
 * Declares Retrofit endpoints for a forum host. One fetches forum topics by feature and one
 * fetches a headline news list, and each returns a Call wrapping an ApiResponse. The nested helper
 * class fills omitted arguments from a bit mask and then forwards to the interface method, so both
 * routes reach the same HTTP request.
 */
package com.dratetia.module.usedcartrader.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.support.http.ApiHost;

import retrofit2.Call;

@ApiHost(baseUrl = "http://forum.example/", name = "dratetia_https",
        preUrl = "http://forum-pre.example/",
        testUrl = "http://forum-test.example/",
        type = 1)
public interface CommunityApi {

    /**
     * The Java parameter cateId is sent under the query name feature_id, not cate_id as in
     * getNewsList.
     */
    @GET("topic/secondFeature")
    Call<ApiResponse<ForumTopicPage>> getUsedCarForum(
            @Query("pos") String pos,
            @Query("feature_id") String cateId,
            @Query("limit") int limit
    );


    @GET("Headline/news_list")
    Call<ApiResponse<TopicPage<InfoItem>>> getNewsList(
            @Query("pos") String pos,
            @Query("cate_id") String cate_id,
            @Query("is_unread") int unread,
            @Query("limit") int limit
    );

    final class CommunityApiKt {
        // Bit 4 of the mask selects the default for unread, bit 8 the default for limit.
        @GET("Headline/news_list")
        public static Call getNewsListWithDefaults(
                CommunityApi communityApi, String pos, String cateId, int unread, int limit, int mask,
                Object marker) {
            // A non-null marker always ends in UnsupportedOperationException. With a null marker,
            // mask 12 sets both defaults, so getNewsListWithDefaults(api, "p", "c", 1, 50, 12,
            // null) calls getNewsList("p", "c", 0, 10). Mask 0 passes 1 and 50 through unchanged.
            if (marker == null) {
                if ((mask & 4) != 0) {
                    unread = 0;
                }
                if ((mask & 8) != 0) {
                    limit = 10;
                }
                return communityApi.getNewsList(pos, cateId, unread, limit);
            }
            String feature_id = "requestInformatonMainNewList";
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: " + feature_id);
        }

        // Bit 4 of the mask selects the default limit.
        @GET("topic/secondFeature")
        public static Call getUsedCarForumWithDefaults(
                CommunityApi communityApi,
                String pos,
                String cateId,
                int limit,
                int mask, Object marker) {
            // With mask 4, any limit given becomes 10, and other bits leave limit as passed. A
            // non-null marker throws instead of calling getUsedCarForum.
            if (marker == null) {
                if ((mask & 4) != 0) {
                    limit = 10;
                }
                return communityApi.getUsedCarForum(pos, cateId, limit);
            }
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: " + "getUsedCarForum");
        }
    }
}
