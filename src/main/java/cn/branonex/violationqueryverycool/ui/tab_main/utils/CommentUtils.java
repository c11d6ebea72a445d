package cn.branonex.violationqueryverycool.ui.tab_main.utils;

import android.content.Context;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers of the violation comment (tucao) pages: reporting a comment, and the user ids
 * to look up for a page of comments.
 */
public final class CommentUtils {

    private CommentUtils() {
    }

    /** Reports a comment to the server (common/report, type 9), telling the user how it went. */
    public static void reportComment(final Context context, int commentId) {
        ApiClient.createService(DratetiaApi.class).reportComment(commentId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                boolean reported = response.isSuccessful() && response.body() != null && response.body().getCode() == 1;
                Tips.show(context, reported ? "举报成功" : "举报失败");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                Tips.show(context, "举报失败");
            }
        });
    }

    /** The ids as a list, in the order the set gives them, for the comma-joined user lookup. */
    public static ArrayList<String> toList(Collection<String> ids) {
        return new ArrayList<>(ids);
    }
}
