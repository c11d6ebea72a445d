package com.dratetia.support.clupdate;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ApiHost;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the app box service for the newest version (the path is this file's: no other file names
 * the update service) and compares it with the running one.
 */
public final class UpdateChecker {

    @ApiHost(
            release = "https://appbox.example/",
            prePublish = "http://appbox-pre.example/",
            test = "http://appbox-test.example/"
    )
    interface UpdateApi {
        @GET("appbox/AppUpdate")
        Call<UpdateResponse> getUpdate(@Query("version") String version);
    }

    static final class UpdateResponse {
        int code;
        Data data;

        static final class Data {
            String version;
            @SerializedName("download_url")
            String downloadUrl;
            String interval;
        }
    }

    private UpdateChecker() {
    }

    public static void checkUpdate(final Context context, final String currentVersion, final UpdateListener listener) {
        ApiClient.createService(UpdateApi.class).getUpdate(currentVersion).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                UpdateResponse body = response.body();
                UpdateInfo info = new UpdateInfo();
                if (body == null || body.code != 1 || body.data == null) {
                    listener.onFailure(context, info);
                    return;
                }
                info.downloadUrl = body.data.downloadUrl;
                if (!TextUtils.isEmpty(body.data.interval)) {
                    info.interval = body.data.interval;
                }
                info.hasNewVersion = isNewer(body.data.version, currentVersion) && !TextUtils.isEmpty(info.downloadUrl);
                if (info.hasNewVersion) {
                    listener.onUpdate(info);
                } else {
                    listener.onNoUpdate(info);
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                listener.onFailure(context, new UpdateInfo());
            }
        });
    }

    /** The same check told to an update callback: prepare, then check with the answer. */
    public static void check(final Context context, String currentVersion, final UpdateCallbackAdapter callback) {
        checkUpdate(context, currentVersion, new UpdateListener() {
            @Override
            public void onUpdate(UpdateInfo updateInfo) {
                callback.prepare(context, updateInfo);
                callback.check(updateInfo);
            }

            @Override
            public void onNoUpdate(UpdateInfo updateInfo) {
                callback.check(updateInfo);
            }

            @Override
            public void onFailure(Context context, UpdateInfo updateInfo) {
                callback.check(updateInfo);
            }
        });
    }

    /** Dotted versions compared part by part as numbers: "8.10.0" is newer than "8.9.2". */
    static boolean isNewer(String version, String current) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
