package com.dratetia.clshare.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks Weibo's open API for a user's profile (users/show) with the user's access token; the
 * listener gets the JSON answer, or the failure, on OkHttp's thread.
 */
public class UserInfoRequest {
    private static final String USER_SHOW_URL = "https://api.weibo.com/2/users/show.json";

    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public UserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void request(long uid, final RequestListener listener) {
        HttpUrl url = HttpUrl.get(USER_SHOW_URL).newBuilder()
                .addQueryParameter("source", appKey)
                .addQueryParameter("access_token", accessToken.getToken())
                .addQueryParameter("uid", String.valueOf(uid))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onWeiboException(new WeiboException(e.getMessage(), "-1"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    listener.onComplete(body);
                } else {
                    listener.onWeiboException(new WeiboException(body, String.valueOf(response.code())));
                }
            }
        });
    }
}
