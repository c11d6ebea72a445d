package cn.branonex.violationqueryverycool.utils;

import cn.branonex.violationqueryverycool.utils.prefs.BadgePref;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.support.badge.BadgeUtil;
import com.dratetia.support.http.ApiClient;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.model.dictionary.UnreadMessageModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 应用统计信息工具类
 * 统一管理应用各类徽章数据
 */
public final class AppStats {
    /**
     * The only instance; all badge state is static, so every observer shares the same LiveData
     * objects.
     */
    public static final AppStats INSTANCE;
    private static final Lazy badgeService;
    private static final Lazy prefsStore;
    /**
     * These start without a value, so observers receive nothing until a refresh or clear posts
     * one.
     */
    private static final MutableLiveData<Integer> totalBadgeCount;
    private static final MutableLiveData<Integer> messageBadgeCount;
    private static final MutableLiveData<Boolean> messageDotVisible;
    private static final MutableLiveData<Integer> loginBadgeCount;
    private static final MutableLiveData<Boolean> loginBadgeDotVisible;
    private static final MutableLiveData<Integer> financeTabBadge;
    private static final MutableLiveData<Integer> couponBadgeCount;
    private static final MutableLiveData<Integer> voucherBadgeCount;
    private static final MutableLiveData<Integer> orderBadgeCount;
    /** The forum's new-content badge: a count, or -1 for a dot. */
    private static final MutableLiveData<Integer> forumBadge = new MutableLiveData<>();

    static {
        // 初始化单例和各种数据源
        AppStats companion = new AppStats();
        INSTANCE = companion;
        // The API service and the store are created on first use through the factory classes
        // below, not in this block.
        badgeService = LazyKt.lazy(BadgeServiceFactory.INSTANCE);
        prefsStore = LazyKt.lazy(PrefsStoreFactory.INSTANCE);
        totalBadgeCount = new MutableLiveData<>();
        messageBadgeCount = new MutableLiveData<>();
        messageDotVisible = new MutableLiveData<>();
        loginBadgeCount = new MutableLiveData<>();
        loginBadgeDotVisible = new MutableLiveData<>();
        financeTabBadge = new MutableLiveData<>();
        couponBadgeCount = new MutableLiveData<>();
        voucherBadgeCount = new MutableLiveData<>();
        orderBadgeCount = new MutableLiveData<>();
    }

    private AppStats() {
    }

    /**
     * 获取总徽章数量
     */
    public final LiveData<Integer> getTotalBadgeCount() {
        return (LiveData<Integer>) totalBadgeCount;
    }

    /**
     * 获取消息徽章数量
     */
    public final LiveData<Integer> getMessageBadgeCount() {
        return (LiveData<Integer>) messageBadgeCount;
    }

    /**
     * 获取消息小红点是否显示
     */
    public final LiveData<Boolean> getMessageDotVisible() {
        return (LiveData<Boolean>) messageDotVisible;
    }

    /**
     * 获取登录徽章数量
     */
    public final LiveData<Integer> getLoginBadgeCount() {
        return (LiveData<Integer>) loginBadgeCount;
    }

    /**
     * 获取登录徽章小红点是否显示
     */
    public final LiveData<Boolean> getLoginBadgeDotVisible() {
        return (LiveData<Boolean>) loginBadgeDotVisible;
    }

    /**
     * 获取财务Tab徽章数量
     */
    public final LiveData<Integer> getFinanceTabBadge() {
        return (LiveData<Integer>) financeTabBadge;
    }

    /**
     * 获取优惠券徽章数量
     */
    public final LiveData<Integer> getCouponBadgeCount() {
        return (LiveData<Integer>) couponBadgeCount;
    }

    /**
     * 获取电子券徽章数量
     */
    public final LiveData<Integer> getVoucherBadgeCount() {
        return (LiveData<Integer>) voucherBadgeCount;
    }

    /**
     * 获取订单徽章数量
     */
    public final LiveData<Integer> getOrderBadgeCount() {
        return (LiveData<Integer>) orderBadgeCount;
    }

    public final LiveData<Integer> getForumBadge() {
        return forumBadge;
    }

    public final void setForumBadge(int count) {
        forumBadge.setValue(count);
    }

    /**
     * 刷新财务标签徽章
     */
    public final void refreshFinanceTabBadge() {
        fetchFinanceTabBadge();
    }

    /**
     * 刷新所有徽章
     */
    public final void refreshBadges() {
        refreshBadgeCounts();
    }

    /**
     * 设置财务标签徽章
     */
    public final void setFinanceTabBadge(int count) {
        // setValue must run on the main thread, so this method and the clear methods below must be
        // called from it.
        financeTabBadge.setValue(count);
    }

    /**
     * 清除优惠券徽章
     */
    public final void clearCouponBadge() {
        // Only a nonzero stored badge triggers work, so repeated clears do not write, post or
        // refresh again.
        int currentBadge = getPrefsStore().getBadge("-19");
        if (currentBadge != 0) {
            getPrefsStore().updateBadge("-19", 0);
            // Observers receive the count as it was before the stored value was reset to 0.
            couponBadgeCount.setValue(currentBadge);
            // Recomputes the app icon and message badges from the stored totals after the reset.
            refreshBadges();
        }
    }

    /**
     * 清除电子券徽章
     */
    public final void clearVoucherBadge() {
        int currentBadge = getPrefsStore().getBadge("-20");
        if (currentBadge != 0) {
            getPrefsStore().updateBadge("-20", 0);
            voucherBadgeCount.setValue(currentBadge);
            refreshBadges();
        }
    }

    /**
     * 清除订单徽章
     */
    public final void clearOrderBadge() {
        int currentBadge = getPrefsStore().getBadge("-3");
        if (currentBadge != 0) {
            getPrefsStore().updateBadge("-3", 0);
            orderBadgeCount.setValue(currentBadge);
            refreshBadges();
        }
    }

    /**
     * 获取财务标签徽章数据
     */
    private void fetchFinanceTabBadge() {
        // Runs asynchronously; FinanceBadgeCallback refreshes the counts at the end of both the
        // success and the failure path.
        getBadgeService().getNotifyCount().enqueue(new FinanceBadgeCallback());
    }

    /**
     * 刷新徽章计数
     */
    private void refreshBadgeCounts() {
        // 根据登录状态更新不同的徽章
        if (UserInfoPrefs.isLogin(CustomApplication.getAppContext())) {
            // 已登录状态
            int unreadTotal = getPrefsStore().getUnreadTotal();
            // The launcher icon badge shows the same number as the message badge.
            BadgeUtil.setBadgeCount(CustomApplication.getAppContext(), unreadTotal);
            messageBadgeCount.setValue(unreadTotal);

            // The dot is only decided when there is no numeric count; with a positive count the
            // previous dot value stays.
            if (unreadTotal <= 0) {
                int discountCount = MessageBadgePrefs.getDiscountCouponCount(CustomApplication.getAppContext());
                messageDotVisible.setValue(discountCount > 0);
            }
        } else {
            // 未登录状态
            int noLoginBadge = BadgePref.getNoLoginBadge(CustomApplication.getAppContext());
            BadgeUtil.setBadgeCount(CustomApplication.getAppContext(), noLoginBadge);
            loginBadgeCount.setValue(noLoginBadge);

            // The dot shows unless the stored flag disables it; a flag that was never written
            // counts as false, so the dot shows.
            if (noLoginBadge <= 0) {
                boolean disableFlag = AppTimePrefs.getBoolean(CustomApplication.getAppContext(),
                        "loginBadgeDisableFlag", false);
                loginBadgeDotVisible.setValue(!disableFlag);
            }
        }
    }

    // Lazy初始化方法
    private DratetiaApi getBadgeService() {
        // The first call creates the service through BadgeServiceFactory; later calls reuse it.
        return (DratetiaApi) badgeService.getValue();
    }

    private SessionStore getPrefsStore() {
        return (SessionStore) prefsStore.getValue();
    }

    /**
     * 徽章服务工厂
     */
    static final class BadgeServiceFactory extends Lambda implements Function0 {
        public static final BadgeServiceFactory INSTANCE = new BadgeServiceFactory();

        @Override
        public Object invoke() {
            // Called by the lazy holder, which keeps the result for later calls.
            return createService();
        }

        public final DratetiaApi createService() {
            return ApiClient.createService(DratetiaApi.class);
        }

        BadgeServiceFactory() {
            super(0);
        }
    }

    /**
     * 首选项存储工厂
     */
    static final class PrefsStoreFactory extends Lambda implements Function0 {
        public static final PrefsStoreFactory INSTANCE = new PrefsStoreFactory();

        @Override
        public Object invoke() {
            return createPrefsStore();
        }

        public final SessionStore createPrefsStore() {
            return new SessionStore(CustomApplication.getAppContext());
        }

        PrefsStoreFactory() {
            super(0);
        }
    }

    /**
     * 财务徽章回调
     */
    public static final class FinanceBadgeCallback implements Callback<ApiResponse<UnreadMessageModel>> {
        FinanceBadgeCallback() {
        }

        @Override
        public void onFailure(Call<ApiResponse<UnreadMessageModel>> call, Throwable t) {
            // A failed request still republishes the stored counts, so the badges match local
            // data.
            AppStats.updateBadgeCounts(INSTANCE);
        }

        @Override
        public void onResponse(Call<ApiResponse<UnreadMessageModel>> call,
                               Response<ApiResponse<UnreadMessageModel>> response) {
            ResponseResult<UnreadMessageModel> result;

            // Success needs a body, a 2xx status and code 1; Integer.valueOf(1).equals treats a
            // null code as failure instead of throwing.
            if (response.body() != null && response.isSuccessful() &&
                    response.body() != null && Integer.valueOf(1).equals(response.body().getCode())) {

                UnreadMessageModel data = null;
                if (response.body() != null) {
                    data = response.body().data;
                }
                LoadState successState = LoadState.success();
                result = new ResponseResult<>(true, data, successState);
            } else {
                // The body can be null on HTTP errors, so the message falls back to null.
                ApiResponse<UnreadMessageModel> errorBody = response.body();
                String errorMsg = errorBody != null ? errorBody.getMsg() : null;
                LoadState errorState = LoadState.error(errorMsg, null);
                result = new ResponseResult<>(false, null, errorState);
            }

            // Stored counters change only after a successful call with data; otherwise the refresh
            // below uses what was saved before.
            if (result.getSuccess() && result.getData() != null) {
                AppStats.getPrefsStore(INSTANCE).saveUnread(result.getData());
                BadgePref.setNoLoginBadge(
                    CustomApplication.getAppContext(),
                    result.getData().getUnreadRecommendMsgCount()
                );
                AppStats.getTotalBadgeCountLive(INSTANCE).setValue(
                    result.getData().getFinanceTabBadge()
                );
            }

            // Runs on both branches, so the LiveData reflects the store after every response.
            AppStats.updateBadgeCounts(INSTANCE);
        }
    }

    /**
     * These static bridges let the nested callback reach the singleton's private members.
     */
    public static final void updateBadgeCounts(AppStats stats) {
        stats.refreshBadgeCounts();
    }

    public static final SessionStore getPrefsStore(AppStats stats) {
        return stats.getPrefsStore();
    }

    /**
     * The receiver is ignored; this returns the static field.
     */
    public static final MutableLiveData getTotalBadgeCountLive(AppStats stats) {
        return totalBadgeCount;
    }

    /** The app's config, theme and city streams; the forum list drops its observers of them when it goes. */
    public static final class ConfigRefresher {
        private static final MutableLiveData<Object> config = new MutableLiveData<>();
        private static final MutableLiveData<Object> theme = new MutableLiveData<>();
        private static final MutableLiveData<Object> city = new MutableLiveData<>();

        public static LiveData<Object> configLive() {
            return config;
        }

        public static LiveData<Object> themeLive() {
            return theme;
        }

        public static LiveData<Object> cityLive() {
            return city;
        }
    }
}
