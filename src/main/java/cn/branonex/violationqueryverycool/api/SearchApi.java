package cn.branonex.violationqueryverycool.api;

import cn.branonex.violationqueryverycool.model.ItemList;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.forum.bar.ForumBar;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;

import com.dratetia.support.http.ApiHost;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The "dratetia_https" config key picks the host for the current environment among release, test and
 * pre.
 */
@ApiHost(
    configKey = "dratetia_https",
    mode = 1,
    releaseUrl = "https://club.carlinks.example/",
    testUrl = "http://community-test.autohub.example/",
    preUrl = "http://club-pre.carlinks.example/"
)
public interface SearchApi {

    /**
     * Shared helper for building the query map passed to forumSearch.
     */
    public final static SearchParams SEARCH_PARAMS = SearchParams.INSTANCE;

    @GET("Search/tagList")
    Call<ApiResponse<SearchHotTagsModel>> getTagList();

    @GET("Search/forumSearch")
    Call<ApiResponse<ItemList<ForumBar>>> forumSearch(@QueryMap Map<String, String > params);

    final class SearchParams {

        static final SearchParams INSTANCE = new SearchParams();

        private SearchParams() {}

        /**
         * Writes into the caller's map, replacing any earlier "keyword" or "pos". A null pos
         * leaves "pos" out of the request, so the first page carries no cursor. A previous "pos"
         * already in the map is kept, so reuse a map across searches only when that is intended.
         */
        public final void putKeyword(Map<String, String> params, String keyword, String pos) {
            params.put("keyword", keyword);
            if (pos != null) {
                params.put("pos", pos);
            }
        }
    }
}
