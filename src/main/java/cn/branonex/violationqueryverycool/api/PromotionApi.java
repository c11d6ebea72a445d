package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.ItemList;
import cn.branonex.violationqueryverycool.model.WelfareModels.BannerItem;

import com.dratetia.support.http.ApiHost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * There is no preUrl, so this host has only release and test addresses.
 */
@ApiHost(
    configKey = "promotion",
    mode = 1,
    releaseUrl = "https://promotion.autohub.example/",
    testUrl = "http://promotion-test.autohub.example/"
)
public interface PromotionApi {

    /**
     * 清空使用记录
     */
    @GET("Operation/DelallUsageHistory")
    Call<ApiResponse<String>> clearUsageHistory();

    /**
     * 删除某个使用记录
     */
    @GET("Operation/DelUsageHistory")
    Call<ApiResponse<String>> deleteUsageHistory(@Query("id") String id);

    /**
     * 获取历史记录
     *
     * @param pos   分页
     * @param limit 一页多少
     */
    @GET("Operation/UsageHistory")
    Call<ApiResponse<ItemList<BannerItem>>> getUsageHistory(@Query("pos") String pos,
                                                                          @Query("limit") int limit);

}
