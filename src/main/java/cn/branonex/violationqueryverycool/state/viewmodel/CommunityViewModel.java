/*
 * Serves community, forum, home-page and mini-program data to the UI as LiveData by wrapping
 * asynchronous Retrofit calls. Each public fetch method builds a new MutableLiveData and, except
 * for the forum head list, first sets it to a loading Resource. It then enqueues one call on a
 * service client and returns the LiveData at once. A callback class that holds that same LiveData
 * later replaces the value with a success or error Resource, or with a RepoResult for the head
 * list. The only state shared between calls is the three service clients, each built through
 * ApiClient on first use and then reused. Every fetch returns a fresh LiveData, so callers observe
 * the object returned by each call, and repeated calls send repeated requests.
 */
package cn.branonex.violationqueryverycool.state.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.notice.ResultList;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.state.Resource;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonListResult;
import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.home.ForumPageModel;
import com.dratetia.libraries.clcommunity.model.home.ImageLink;
import com.dratetia.support.http.ApiClient;

/**
 * 社区相关数据的 ViewModel
 *
 * 通过 LiveData 向 UI 层提供各接口的请求结果
 */
public final class CommunityViewModel extends ViewModelBase {

    /**
     * 社区 API 服务实例
     * 通过 Lazy 延迟初始化，首次访问时创建
     */
    private final kotlin.Lazy communityApi = kotlin.LazyKt.lazy(
        CommunityApiProvider.INSTANCE
    );

    /**
     * 违章查询 API 服务实例
     * 用于获取首页图标、标签和论坛首页头部列表
     */
    private final kotlin.Lazy apiCwz = kotlin.LazyKt.lazy(
        ViolationApiProvider.INSTANCE
    );

    /**
     * 小程序 API 服务实例
     */
    private final kotlin.Lazy miniProgramApi = kotlin.LazyKt.lazy(
        MiniProgramApiProvider.INSTANCE
    );

    /**
     * 获取论坛详情信息
     *
     * @param forumId 论坛 ID
     * @return LiveData 包装的 Resource，包含论坛页面模型
     *
     * 数据加载策略：
     * 1. 先设置 Loading 状态
     * 2. 异步发起网络请求
     * 3. 根据响应结果设置 Success 或 Error 状态
     */
    public final androidx.lifecycle.LiveData<Resource<ForumPageModel>> fetchForumDetail(String forumId) {
        // 创建 MutableLiveData 容器存储结果
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();

        // 默认设置为加载中状态
        resultData.setValue(Resource.FACTORY.loading());

        // 发起异步网络请求
        getCommunityApi().getRecommendContent(forumId)
            .enqueue(new CommunityModelCallback(resultData));

        // The LiveData is returned before the request finishes. LiveData keeps its latest value,
        // so an observer attached after the callback has run still gets the final success or
        // error, not the loading state.
        return resultData;
    }

    /**
     * 获取论坛帖子列表
     *
     * @param id 论坛 ID
     * @param cursor 分页游标
     * @return LiveData 包装的 Resource，包含帖子列表数据
     */
    public final androidx.lifecycle.LiveData<Resource<ForumPageModel>> fetchForumPosts(
            String id,
            String cursor) {
        // Each call gets its own container, so two overlapping fetches with different ids write to
        // separate LiveData objects and cannot overwrite each other's results.
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        // Loading is set synchronously before enqueue, so observers see it first. The callback's
        // setValue arrives later and replaces it.
        resultData.setValue(Resource.FACTORY.loading());

        // The id and cursor are forwarded unchanged. ForumModelCallback applies the same rule as
        // the detail callback: only HTTP success with body code 1 counts as success.
        getCommunityApi().getHomeFeatureTopics(id, cursor)
            .enqueue(new ForumModelCallback(resultData));

        return resultData;
    }

    /**
     * 获取论坛首页数据
     *
     * @param fid 论坛 ID
     * @param cursor 分页游标
     * @return LiveData 包装的 Resource，包含论坛页面模型
     */
    public final androidx.lifecycle.LiveData<Resource<ForumPageModel>> fetchThreadList(String fid, String cursor) {
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        resultData.setValue(Resource.FACTORY.loading());

        // This has the same ForumPageModel result shape as fetchForumDetail, but it is routed to
        // getForumHomepage and handled by ForumInfoCallback.
        getCommunityApi().getForumHomepage(fid, cursor)
            .enqueue(new ForumInfoCallback(resultData));

        return resultData;
    }

    /**
     * 获取热门话题
     *
     * @param keyword 请求参数
     * @return LiveData 包装的 Resource，包含论坛页面模型
     */
    public final androidx.lifecycle.LiveData<Resource<ForumPageModel>> fetchForumByKey(String keyword) {
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        resultData.setValue(Resource.FACTORY.loading());

        // Only the keyword is sent; unlike the two methods above it takes no cursor.
        getCommunityApi().getHotTopics(keyword)
            .enqueue(new ForumPostCallback(resultData));

        return resultData;
    }

    /**
     * 获取推荐 Banner 列表
     *
     * @return LiveData 包装的 Resource，包含 Banner 列表
     */
    public final androidx.lifecycle.LiveData<Resource<java.util.List<ImageLink>>> fetchForumCategories() {
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        resultData.setValue(Resource.FACTORY.loading());

        // The banner callback reads the community library's own ApiResponse wrapper and ignores
        // any server message. Every non-success therefore ends as the generic server error.
        getCommunityApi().getRecommendBanners()
            .enqueue(new CommunityDataCallback(resultData));

        return resultData;
    }

    /**
     * 获取首页图标列表
     *
     * @return LiveData 包装的 Resource，包含图标列表数据
     *
     * 配置来源：
     * - DratetiaApi.getHomeIcons() 获取配置
     */
    public final androidx.lifecycle.LiveData<Resource<java.util.List<Object>>> fetchHomeIcons() {
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        resultData.setValue(Resource.FACTORY.loading());

        // This uses the DratetiaApi client rather than the community client. When the code is not
        // 1, HomeIconsCallback passes on the server's msg text if one is present.
        getApiCwz().getHomeIcons()
            .enqueue(new HomeIconsCallback(resultData));

        return resultData;
    }

    /**
     * 获取论坛标签列表
     *
     * @param cityCode 请求参数
     * @return LiveData 包装的 Resource，包含论坛标签列表
     */
    public final androidx.lifecycle.LiveData<Resource<java.util.List<ForumTabModel>>> fetchForumTabs(String cityCode) {
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        resultData.setValue(Resource.FACTORY.loading());

        // cityCode is passed to getHomeTabs unchanged. The tab list is unwrapped from the app's
        // ApiResponse data field.
        getApiCwz().getHomeTabs(cityCode)
            .enqueue(new ForumTabsCallback(resultData));

        return resultData;
    }

    /**
     * 获取小程序消息配置
     *
     * @return LiveData 包装的 Resource，包含消息配置
     */
    public final androidx.lifecycle.LiveData<Resource<ResultList>> fetchMiniProgramConfig() {
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();
        resultData.setValue(Resource.FACTORY.loading());

        // This endpoint is handled by MiniProgramConfigCallback, which treats code 0 as success,
        // unlike the other callbacks here, which expect code 1.
        getMiniProgramApi().getMessages("ywwa_xcx")
            .enqueue(new MiniProgramConfigCallback(resultData));

        // The same value is passed on every call, so this method has no parameters to vary the
        // request.
        return resultData;
    }

    /**
     * 获取论坛首页头部列表
     *
     * 不设置 Loading 状态，直接等待请求结果
     *
     * @return LiveData 包装的 RepoResult，包含论坛头部列表
     */
    public final androidx.lifecycle.LiveData<RepoResult<java.util.List<ForumHomeHeadModel>>> fetchForumHeadList() {
        // No loading value is set. The LiveData therefore holds nothing until the response
        // arrives, and observers receive a single RepoResult, either success or failure.
        Call<JsonListResult<ForumHomeHeadModel>> call = getApiCwz().getForumHome();
        androidx.lifecycle.MutableLiveData resultData = new androidx.lifecycle.MutableLiveData();

        // JsonListCallback reports errors as a RepoResult failure that carries a Throwable, not as
        // a message-only Resource like the other callbacks.
        call.enqueue(new JsonListCallback(resultData));

        return resultData;
    }

    // ==================== Getter 方法 ====================

    private final CommunityService getCommunityApi() {
        // The first getValue runs CommunityApiProvider.invoke, and later calls return the cached
        // client. Kotlin's default lazy is synchronized, so concurrent first access still builds
        // only one service. The cast is needed because the field is a raw Lazy.
        return (CommunityService)this.communityApi.getValue();
    }

    private final DratetiaApi getApiCwz() {
        // This is the same lazy pattern as getCommunityApi; the DratetiaApi client serves icons,
        // tabs and the forum head list.
        return (DratetiaApi)this.apiCwz.getValue();
    }

    private final ServiceApi getMiniProgramApi() {
        // This is the same lazy pattern; the ServiceApi client is used only by
        // fetchMiniProgramConfig.
        return (ServiceApi)this.miniProgramApi.getValue();
    }

    // ==================== 工厂 Provider ====================

    /**
     * 社区 API 提供者
     * 通过 Lazy 延迟初始化
     */
    static final class CommunityApiProvider extends Lambda implements Function0 {
        /**
         * A stateless singleton factory handed to lazy. Caching happens in the Lazy field, not
         * here, so calling invoke directly would build a new service each time.
         */
        public static final CommunityApiProvider INSTANCE = new CommunityApiProvider();

        @Override
        public java.lang.Object invoke() {
            // Lazy calls invoke, which returns Object to satisfy the raw Function0 signature.
            return this.createCommunityApi();
        }

        public final CommunityService createCommunityApi() {
            return ApiClient.createService(CommunityService.class);
        }

        CommunityApiProvider() {
            // Arity 0 matches Function0, a lambda that takes no arguments.
            super(0);
        }
    }

    /**
     * 违章查询 API 提供者
     */
    static final class ViolationApiProvider extends Lambda implements Function0 {
        /**
         * This factory has the same shape as CommunityApiProvider; only the service interface it
         * builds differs.
         */
        public static final ViolationApiProvider INSTANCE = new ViolationApiProvider();

        @Override
        public java.lang.Object invoke() {
            return this.createViolationApi();
        }

        public final DratetiaApi createViolationApi() {
            return ApiClient.createService(DratetiaApi.class);
        }

        ViolationApiProvider() {
            super(0);
        }
    }

    /**
     * 小程序 API 提供者
     */
    static final class MiniProgramApiProvider extends Lambda implements Function0 {
        /**
         * This factory has the same shape; it builds ServiceApi for the mini-program request.
         */
        public static final MiniProgramApiProvider INSTANCE = new MiniProgramApiProvider();

        @Override
        public java.lang.Object invoke() {
            return this.createMiniProgramApi();
        }

        public final ServiceApi createMiniProgramApi() {
            return ApiClient.createService(ServiceApi.class);
        }

        MiniProgramApiProvider() {
            super(0);
        }
    }

    // ==================== 回调实现类 ====================

    /**
     * 论坛详情回调
     */
    public static final class CommunityModelCallback implements Callback<ForumPageModel> {
        /**
         * This is the LiveData created by the fetch method. The callback writes exactly one final
         * value to it, replacing the loading state.
         */
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call<ForumPageModel> call, Response<ForumPageModel> response) {
            // Non-2xx HTTP and a 2xx response with a null body or a code other than 1 both produce
            // the same error text. For example, HTTP 200 with code 0 and HTTP 500 look identical
            // to the UI.
            if (response.isSuccessful()) {
                ForumPageModel body = response.body();
                // The null check comes first, so getCode is never called on a missing body.
                if (body != null && body.getCode() == 1) {
                    this.liveData.setValue(Resource.FACTORY.success(body));
                } else {
                    this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        /**
         * Retrofit calls onFailure for I/O errors and also when the body cannot be converted, so a
         * malformed reply is shown as a network error too.
         */
        @Override
        public void onFailure(Call<ForumPageModel> call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        CommunityModelCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 论坛帖子列表回调
     */
    public static final class ForumModelCallback implements Callback<ForumPageModel> {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call<ForumPageModel> call, Response<ForumPageModel> response) {
            // This is the same three-way handling as CommunityModelCallback: success only on HTTP
            // success plus code 1.
            if (response.isSuccessful()) {
                ForumPageModel body = response.body();
                if (body != null && body.getCode() == 1) {
                    this.liveData.setValue(Resource.FACTORY.success(body));
                } else {
                    this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call<ForumPageModel> call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        ForumModelCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 论坛首页回调
     */
    public static final class ForumInfoCallback implements Callback<ForumPageModel> {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call<ForumPageModel> call, Response<ForumPageModel> response) {
            // This repeats the detail callback's rule; the Throwable and any server message are
            // discarded.
            if (response.isSuccessful()) {
                ForumPageModel body = response.body();
                if (body != null && body.getCode() == 1) {
                    this.liveData.setValue(Resource.FACTORY.success(body));
                } else {
                    this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call<ForumPageModel> call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        ForumInfoCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 热门话题回调
     */
    public static final class ForumPostCallback implements Callback<ForumPageModel> {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call<ForumPageModel> call, Response<ForumPageModel> response) {
            // This repeats the same rule for the hot-topic result.
            if (response.isSuccessful()) {
                ForumPageModel body = response.body();
                if (body != null && body.getCode() == 1) {
                    this.liveData.setValue(Resource.FACTORY.success(body));
                } else {
                    this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call<ForumPageModel> call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        ForumPostCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 论坛标签回调
     */
    public static final class ForumTabsCallback implements Callback {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                ApiResponse body = (ApiResponse)response.body();
                if (body != null && body.getCode() == 1) {
                    // data is not null-checked, so if the server sends code 1 without data, the
                    // success Resource carries null.
                    java.util.List data = (java.util.List)body.data;
                    this.liveData.setValue(Resource.FACTORY.success(data));
                } else {
                    String msg;
                    // The error text prefers the server's message. For example, code 2 with msg
                    // "x" yields error "x". A null body or a null msg falls through to the
                    // empty-data text below.
                    if (body != null) {
                        String serverMsg = body.getMsg();
                        if (serverMsg != null) {
                            msg = serverMsg;
                            this.liveData.setValue(Resource.FACTORY.error(msg));
                            // The return keeps the fallback below from overwriting the server
                            // message that was just posted.
                            return;
                        }
                    }

                    // This line is reached only when code is not 1 and either the body or its msg
                    // is null.
                    msg = "服务器异常，返回数据为空";
                    this.liveData.setValue(Resource.FACTORY.error(msg));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        ForumTabsCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 小程序消息配置回调，成功码为 0
     */
    public static final class MiniProgramConfigCallback implements Callback<ApiResponse<ResultList>> {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call<ApiResponse<ResultList>> call, Response<ApiResponse<ResultList>> response) {
            if (response.isSuccessful()) {
                ApiResponse body = response.body();
                // Code 0 is success here, so a body with code 1 goes to the error branch with its
                // message.
                if (body != null && body.getCode() == 0) {
                    // The cast to ResultList relies on the generic type of this Callback; data is
                    // not null-checked.
                    ResultList data = (ResultList)body.data;
                    this.liveData.setValue(Resource.FACTORY.success(data));
                } else {
                    String msg;
                    if (body != null) {
                        String serverMsg = body.getMsg();
                        if (serverMsg != null) {
                            // This gives the same preference as ForumTabsCallback: the server msg
                            // when present, otherwise the fixed empty-data text.
                            msg = serverMsg;
                            this.liveData.setValue(Resource.FACTORY.error(msg));
                            return;
                        }
                    }

                    msg = "服务器异常，返回数据为空";
                    this.liveData.setValue(Resource.FACTORY.error(msg));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call<ApiResponse<ResultList>> call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        MiniProgramConfigCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 首页图标列表回调
     */
    public static final class HomeIconsCallback implements Callback {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                // The raw type is cast to the app's ApiResponse, as in ForumTabsCallback.
                ApiResponse body = (ApiResponse)response.body();
                // Code 1 is success; data is posted as an untyped list without a null check.
                if (body != null && body.getCode() == 1) {
                    java.util.List data = (java.util.List)body.data;
                    this.liveData.setValue(Resource.FACTORY.success(data));
                } else {
                    String msg;
                    if (body != null) {
                        String serverMsg = body.getMsg();
                        if (serverMsg != null) {
                            msg = serverMsg;
                            this.liveData.setValue(Resource.FACTORY.error(msg));
                            return;
                        }
                    }

                    msg = "服务器异常，返回数据为空";
                    this.liveData.setValue(Resource.FACTORY.error(msg));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        HomeIconsCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 推荐 Banner 列表回调
     */
    public static final class CommunityDataCallback implements Callback {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call call, Response response) {
            if (response.isSuccessful()) {
                // This uses the community library's ApiResponse class, not the app's
                // model.ApiResponse imported at the top. Its code and data fields come from that
                // library type.
                com.dratetia.libraries.clcommunity.model.base.ApiResponse body = (com.dratetia.libraries.clcommunity.model.base.ApiResponse)response.body();
                if (body != null && body.getCode() == 1) {
                    // body.data is passed through untyped to fill the Resource of ImageLink list.
                    this.liveData.setValue(Resource.FACTORY.success(body.data));
                } else {
                    // The server message is not read here, unlike the tab and icon callbacks.
                    this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                }
            } else {
                this.liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            this.liveData.setValue(Resource.FACTORY.error("网络错误"));
        }

        CommunityDataCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }

    /**
     * 论坛头部列表回调
     * 响应体或其数据为空时，以带服务端消息的 RepositoryException 作为失败结果
     */
    public static final class JsonListCallback implements Callback<JsonListResult<ForumHomeHeadModel>> {
        final androidx.lifecycle.MutableLiveData liveData;

        @Override
        public void onResponse(Call<JsonListResult<ForumHomeHeadModel>> call, Response<JsonListResult<ForumHomeHeadModel>> response) {
            RepoResult result;
            try {
                // For non-2xx responses Retrofit leaves body() null. HTTP errors therefore also
                // reach the RepositoryException branch, with an empty message.
                JsonListResult<ForumHomeHeadModel> body = response.body();
                if (body != null) {
                    body.getCode();
                }
                // Success depends only on data being non-null, not on the code. A body with data
                // is accepted whatever its code.
                if (body != null && body.getData() != null) {
                    result = new RepoResult<>(body.getData());
                } else {
                    String message = body != null ? body.getMessage() : null;
                    // A null message becomes an empty string, so the exception always has a
                    // non-null message. It is thrown only to be caught immediately below.
                    throw new RepositoryException(message == null ? "" : message);
                }
            } catch (Throwable e) {
                // Catching Throwable turns the RepositoryException, and anything thrown by the
                // body accessors, into a failure RepoResult. The LiveData therefore always gets a
                // value.
                result = new RepoResult<>(FailureKt.failure(e));
            }

            // This is the single write point for both the success and the failure paths.
            this.liveData.setValue(result);
        }

        @Override
        public void onFailure(Call<JsonListResult<ForumHomeHeadModel>> call, Throwable t) {
            // Transport and conversion errors keep the original Throwable inside the failure. The
            // Resource callbacks, by contrast, replace it with fixed text.
            this.liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
        }

        /**
         * Unlike the other callbacks, this constructor is public; it only stores the LiveData that
         * will receive the result.
         */
        public JsonListCallback(androidx.lifecycle.MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }
}
