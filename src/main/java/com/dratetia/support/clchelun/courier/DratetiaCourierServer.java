/*
 * Courier callback that wires the forum libraries into the host app. At application setup it reads
 * the host environment from AppCourierClient and writes a matching number into static config of
 * the community and info libraries, together with the application context: 2 for test, 1 for
 * pre-publish and 0 otherwise. At app start it fetches admin info in the background and saves it.
 * Scheme URIs go to SchemeRouter, and the getters build the media and community fragments.
 */
package com.dratetia.support.clchelun.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.ui.main.FragmentRecommendMain;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.support.clchelun.CourierHolder;
import com.dratetia.support.clchelun.FragmentMedia;
import com.dratetia.support.clchelun.api.ForumApi;
import com.dratetia.support.clchelun.model.AdminType;
import com.dratetia.support.clchelun.scheme.AdminTypeSaver;
import com.dratetia.support.clchelun.scheme.SchemeRouter;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DratetiaCourierServer implements CourierCallback {


    @Override
    public void onApplication(String appIdentity) {

        /* 初始化配置 */

        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        // Without the host client neither library is configured, so their static fields keep
        // whatever values they had.
        if (client == null) {
            AdLog.error("cannot get proxy of HostApp, init clForum failed!");
            return;
        }
        CourierManager cm = CourierManager.getInstance();
        try {
            // Test is checked before pre-publish, so a host reporting both gets 2, in defaultSize
            // and share mode alike.
            if (client.isTestEvn()) {
                CourierHolder.defaultSize = 2;
                CommunityConfig.Companion.setShareMode(2);


            } else if (client.isPrePublishEvn()) {
                CourierHolder.defaultSize = 1;
                CommunityConfig.Companion.setShareMode(1);
            } else {
                CourierHolder.defaultSize = 0;
                CommunityConfig.Companion.setShareMode(0);
            }
            CommunityConfig.appContext = cm.getAppInfo().getApplication();
        } catch (Error e) {
            e.printStackTrace();
        }

        try {
            if (client.isTestEvn()) {
                InfoManager.channel = 2;

            } else if (client.isPrePublishEvn()) {
                InfoManager.channel = 1;
            } else {
                InfoManager.channel = 0;
            }

            InfoManager.context = cm.getAppInfo().getApplication();
        } catch (Error e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onAppStart() {
        requestAdminType();
    }


    /**
     * 获取管理员相关的信息
     */
    private void requestAdminType() {
        ApiClient.createService(ForumApi.class).getAdminType()
                .enqueue(new Callback<ApiResponse<AdminType>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AdminType>> call, Response<ApiResponse<AdminType>> response) {
                        ApiResponse<AdminType> body = response.body();
                        // Saves only a successful body whose code is 1 and whose data is present;
                        // network failures and other codes store nothing.
                        if (body != null && body.code == 1 && body.data != null) {
                            AdminTypeSaver.save(null, body.data);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AdminType>> call, Throwable t) {

                    }
                });
    }


    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Same routing as the three-argument overload, with no extras.
        return SchemeRouter.route(context, uri, null);
    }

    public Fragment getFragmentMedia() {
        return FragmentMedia.newInstance();
    }

    /**
     * Both arguments are passed through unchanged to the media fragment factory.
     */
    public Fragment getFragmentMedia(boolean pos, String fid) {
        return FragmentMedia.newInstanceWithId(pos, fid);
    }

    public Fragment getFragmentCommunity() {
        return FragmentRecommendMain.newInstance();
    }

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle extras) {
        return SchemeRouter.route(context, uri, extras);
    }
}
