/*
 * Retrofit interface with one call that fetches a list of CategoryTabModel wrapped in ApiResponse;
 * the annotation lists a host for release, test and pre.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.headline;

import retrofit2.Call;
import retrofit2.http.GET;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.category.CategoryTabModel;

import com.dratetia.support.http.ApiHost;

import java.util.List;

@ApiHost(group = "dratetia_https",
        release = "https://api.example/",
        test = "http://api-test.example/",
        pre = "http://api-pre.example/",
        type = 1)
public interface HeadlineApi {

    /**
     * Relative path, resolved against the host in use.
     */
    @GET(value = "Headline/getInfoColumn")
    Call<ApiResponse<List<CategoryTabModel>>> getInfoColumn();
}
