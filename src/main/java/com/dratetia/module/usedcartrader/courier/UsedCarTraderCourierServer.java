package com.dratetia.module.usedcartrader.courier;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dratetia.module.usedcartrader.model.FilterCarGson;
import com.dratetia.module.usedcartrader.model.FilterCarSchemaModel;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentCarCollections;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentUsedCarFilter;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentUsedCarList;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EnvironmentConfig;
import com.dratetia.module.usedcartrader.utils.QueryViolationsChannel;
import com.dratetia.module.usedcartrader.utils.UsedCarUriRouter;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.google.gson.Gson;

import java.util.List;

public class UsedCarTraderCourierServer implements CourierCallback {
    public static String TabName ="UsedCarTrader" ;

    /**
     * Picks the environment once per process from the host app's flags. Test gives 2, pre-publish
     * gives 1, and anything else gives 0. If the courier client is missing, the environment is
     * left unset.
     */
    @Override
    public void onApplication(String processName) {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client == null) return;

        if (client.isTestEvn()) {
            EnvironmentConfig.setEnvironment(2);
        } else if (client.isPrePublishEvn()) {
            EnvironmentConfig.setEnvironment(1);
        } else {
            EnvironmentConfig.setEnvironment(0);
        }
    }

    @Override
    public void onAppStart() {
        loadBoxBadge();
    }

    /**
     * The tools list is refreshed on a background pool. The badge count is then posted to the main
     * looper, because the tab badge is UI state.
     */
    private void loadBoxBadge() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(()-> {
            ToolsBoxManager C_TaskPro = new ToolsBoxManager(
                    CourierManager.getInstance().getAppInfo().getContext(),
                    new QueryViolationsChannel());
            List<ToolsBoxModel> C_BoxModels = C_TaskPro.refresh();
            int c = 0;
            for (ToolsBoxModel C_BoxModel : C_BoxModels) {
                // Only non-null entries whose isNew equals 1 are counted as unread.
                if (C_BoxModel != null && C_BoxModel.getIsNew() == 1) {
                    c++;
                }
            }

            final int unReadCount = c;
            new Handler(Looper.getMainLooper()).post(()->
                    CourierHelper.INSTANCE.setTabBadge(TabName, unReadCount));
        });
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return UsedCarUriRouter.handleSecondHandCarUri(context, uri);
    }

    public Class getFragmentUsedCarListClass() {
        return FragmentUsedCarList.class;
    }

    public Class getFragmentCarCollectionsClass() {
        return FragmentCarCollections.class;
    }

    /**
     * Maps a secondhandcar URI to a fragment. The "home" path, any other path or host, and any
     * parse failure all fall back to the car list fragment. The bundle is always attached, even
     * when it is empty.
     */
    public Fragment getSchemaFragment(String uri) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        try {
            Uri parseUri = Uri.parse(uri);
            String doMain = parseUri.getHost();
            List<String> pathHead = parseUri.getPathSegments();
            String subDoMain;
            // A URI with no path segments gets an empty sub-domain, which leads to the fallback
            // list.
            if (pathHead != null && pathHead.size() > 0) {
                subDoMain = pathHead.get(0);
            } else {
                subDoMain = "";
            }
            if (TextUtils.equals(doMain, "secondhandcar")) {
                if (TextUtils.equals(subDoMain, "home")) {
                    fragment = new FragmentUsedCarList();
                } else if (TextUtils.equals(subDoMain, "siftdetail")) {
                    fragment = new FragmentUsedCarFilter();
                    String brand = parseUri.getQueryParameter("brand");
                    String series = parseUri.getQueryParameter("series");
                    String priceJson = parseUri.getQueryParameter("price");
                    String ageJson = parseUri.getQueryParameter("carage");
                    String mileJson = parseUri.getQueryParameter("mile");
                    String cityName = parseUri.getQueryParameter("city");
                    // price, carage and mile are each a JSON object with a title and a key. A
                    // missing parameter or bad JSON leaves the value null, and it becomes an empty
                    // title and key in the model.
                    FilterCarGson price = null, age = null, mile = null;
                    // One shared catch means a failure on an earlier field also leaves the later
                    // ones null.
                    try {
                        Gson gson = new Gson();
                        price = gson.fromJson(priceJson, FilterCarGson.class);
                        age = gson.fromJson(ageJson, FilterCarGson.class);
                        mile = gson.fromJson(mileJson, FilterCarGson.class);
                    } catch (Exception e) {
                    }
                    FilterCarSchemaModel model =
                            new FilterCarSchemaModel(brand, series
                                    , price == null ? "" : price.getTitle()
                                    , price == null ? "" : price.getKey()
                                    , age == null ? "" : age.getTitle()
                                    , age == null ? "" : age.getKey()
                                    , mile == null ? "" : mile.getTitle()
                                    , mile == null ? "" : mile.getKey());
                    bundle.putString("city", cityName);
                    bundle.putParcelable("filter_schema", model);
                } else {
                    fragment = new FragmentUsedCarList();
                }
            } else {
                fragment = new FragmentUsedCarList();
            }
        } catch (Exception e) {
            fragment = new FragmentUsedCarList();
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
