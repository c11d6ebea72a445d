/*
 * Fetches user-info values for a list of keys in one request, writes them into mapped text and
 * image views, and reports start, success and failure to an optional callback. Builder gathers the
 * keys and callback, and load creates a helper and starts it. Each running load is listed in a
 * static map under its activity's canonical class name. On completion, release drops that one
 * entry; cancelFor cancels and drops every entry for an activity class. Once released or
 * cancelled, a helper's state is cleared.
 */
package cn.branonex.baojia.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.api.UserInfoApi;
import cn.branonex.baojia.model.ApiResult;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageLifecycleHelper {

    // 按Activity类名存储所有未完成的任务
    private static final Map<String, List<PageLifecycleHelper>> pendingTasks = new HashMap<>();
    /**
     * 页面数据回填对照表
     * <key, value>
     * key 页面中的view
     * value 数据的key
     */
    private Map<View, String> viewKeys;
    /**
     * 页面数据回填关键词
     */
    private ArrayList<String> keywords;
    /**
     * 页面所属Activity
     */
    private Activity activity;
    /**
     * 数据加载状态监听器
     */
    private LoadCallback callback;

    public interface LoadCallback {

        void onStart();

        void onSuccess(Map<String, String> dataMap);

        void onFailure(Throwable throwable, String msg);

    }

    public static class Builder {
        private Map<View, String> viewKeys = new HashMap<>();
        private ArrayList<String> keywords = new ArrayList<>();
        private PageLifecycleHelper.LoadCallback callback;

        private Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKey(String key) {
            keywords.add(key);
            return this;
        }

        public Builder setCallback(PageLifecycleHelper.LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A second load from the same builder after the first completes sees empty key lists,
         * because the helper shares and clears the builder's collections, and so it reports
         * failure.
         */
        public void load(String cookie) {
            new PageLifecycleHelper(this).startLoad(cookie);
        }
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    PageLifecycleHelper(Builder builder) {
        this.activity = builder.activity;
        this.viewKeys = builder.viewKeys;
        this.keywords = builder.keywords;
        this.callback = builder.callback;
    }

    private Call<ApiResult<Map<String, String>>> request;

    void startLoad(String cookie) {
        // With no keys there is nothing to request, so the callback gets onFailure with both
        // arguments null and the helper is never registered.
        if (viewKeys.isEmpty() && keywords.isEmpty()) {
            if (callback != null) {
                callback.onFailure(null, null);
            }
            return;
        }
        // Registration happens before the request so cancelFor can find and cancel it; several
        // loads from one activity class share a list.
        if (pendingTasks.containsKey(activity.getClass().getCanonicalName())) {
            pendingTasks.get(activity.getClass().getCanonicalName()).add(this);
        } else {
            List<PageLifecycleHelper> list = new ArrayList<>();
            list.add(this);
            pendingTasks.put(activity.getClass().getCanonicalName(), list);
        }
        if (callback != null) {
            callback.onStart();
        }
        // Joins map values, then keywords, each followed by a comma, and substring drops the final
        // comma; keywords name and avatar give "name,avatar". Duplicates are sent as given.
        StringBuilder stringBuilder = new StringBuilder();
        for (String value : viewKeys.values()) {
            stringBuilder.append(value).append(",");
        }
        for (String key : keywords) {
            stringBuilder.append(key).append(",");
        }
        request = ApiClient.createService(UserInfoApi.class)
                .getUserInfo(cookie,
                        stringBuilder.substring(0, stringBuilder.length() - 1));

        request.enqueue(new Callback<ApiResult<Map<String, String>>>() {
            @Override
            public void onResponse(Call<ApiResult<Map<String, String>>> call, Response<ApiResult<Map<String, String>>> response) {
                // If the activity is reported gone, the helper unregisters without touching views
                // or the callback.
                if (ActivityUtils.isActivityGone(activity)) {
                    release();
                    return;
                }
                if (response.isSuccessful()) {
                    ApiResult<Map<String, String>> body = response.body();
                    // Only code 0 with data counts as success; otherwise the server message goes
                    // to onFailure. A non-2xx status reports failure with neither throwable nor
                    // message.
                    if (body.getCode() == 0 && body.getData() != null) {
                        fillViews(body.getData());
                    } else {
                        if (callback != null) {
                            callback.onFailure(null, body.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null, null);
                    }
                }
                // Release runs on every path, so the entry leaves the static map.
                release();
            }

            @Override
            public void onFailure(Call<ApiResult<Map<String, String>>> call, Throwable ex) {
                if (ActivityUtils.isActivityGone(activity)) {
                    release();
                    return;
                }
                if (callback != null) {
                    callback.onFailure(ex, null);
                }
                release();
            }
        });
    }

    private void fillViews(Map<String, String> data) {
        for (Map.Entry<View, String> entry : viewKeys.entrySet()) {
            // A TextView is filled only while it is still empty and the value is non-empty, so
            // text already shown is kept; an ImageView loads whenever its value is non-empty.
            if (entry.getKey() instanceof TextView) {
                TextView tv = (TextView) entry.getKey();
                if (TextUtils.isEmpty(tv.getText().toString()) && !TextUtils.isEmpty(data.get(entry.getValue()))) {
                    tv.setText(data.get(entry.getValue()));
                }
            }
            if (entry.getKey() instanceof ImageView) {
                ImageView iv = (ImageView) entry.getKey();
                if (!TextUtils.isEmpty(data.get(entry.getValue()))) {
                    ImageLoader.display(iv.getContext(), new ImageRequest.ImageRequestBuilder()
                            .url(data.get(entry.getValue()))
                            .into(iv).build());
                }
            }
        }

        // onSuccess receives the full response map, including keywords that have no view.
        if (null != callback) {
            callback.onSuccess(data);
        }
    }

    /**
     * Cancels and clears every load registered under this activity's class name, then removes the
     * list.
     */
    public static void cancelFor(Activity activity) {
        synchronized (pendingTasks) {
            if (pendingTasks.containsKey(activity.getClass().getCanonicalName())) {
                List<PageLifecycleHelper> list = pendingTasks.get(activity.getClass().getCanonicalName());
                for (PageLifecycleHelper item : list) {
                    item.clearState();
                }

                pendingTasks.remove(activity.getClass().getCanonicalName());
            }
        }
    }

    private void release() {
        synchronized (pendingTasks) {
            // A helper missing from the list, or already cleared so that activity is null, is left
            // alone, so a repeated release has no further effect.
            if (activity != null && pendingTasks.containsKey(activity.getClass().getCanonicalName())) {
                List<PageLifecycleHelper> list = pendingTasks.get(activity.getClass().getCanonicalName());
                if (!list.isEmpty() && list.contains(this)) {
                    // The last entry removes the whole key instead of leaving an empty list.
                    if (list.size() == 1) {
                        pendingTasks.remove(activity.getClass().getCanonicalName());
                    } else {
                        list.remove(this);
                    }
                    clearState();
                }
            }
        }
    }

    /**
     * Cancels the call if one was made and drops the activity, keys and callback, so a late
     * response finds no views or callback to update.
     */
    private void clearState() {
        if (request != null) {
            request.cancel();
        }
        activity = null;
        viewKeys.clear();
        keywords.clear();
        callback = null;
    }
}
