/*
 * Lets the user pick a place on an AMap 2D map and hands it back to the caller through setResult,
 * with the behaviour chosen by the handler_type extra. On start it either searches around the
 * coordinates passed in or starts device location. Each location fix, each drag of the map and
 * each location returned by a child activity sets a bound on poiSearch, and its async callback
 * onPoiSearched rebuilds the list in poiAdapter and preselects a row. Tapping a row moves the
 * camera and locationMarker. The toolbar item then returns the selected row directly, posts it
 * through editActivity, or saves a map screenshot and returns its file path. centerLatLng,
 * hasPresetLocation, firstFix and forceMove are shared between these callbacks and decide which
 * rows exist and where the camera goes.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.traffic_police;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.main.PoiInfo;
import cn.branonex.violationqueryverycool.ui.NoStatusBarActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.CommonEditActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.poi.PoiAdapter;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.GpsPromptUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.map.CustomMapView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址选择
 */
public class LocationActivity extends NoStatusBarActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    private Handler handler = new Handler();
    /**
     * Read from the handler_type extra, default 10001. 10002 adds a placeholder first row and
     * returns a PoiItem. 10003 shows the editable address field and returns or posts coordinates.
     * Any other value saves a map screenshot on confirm.
     */
    private int handlerType;

    private CustomMapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;

    private ClToolbar toolbar;

    // 地图定位相关
    private boolean firstFix = true;
    /**
     * Set by the locate button so that the next fix recentres and searches, as the first fix does
     * through firstFix; onLocationChanged clears both flags.
     */
    private boolean forceMove = false;
    /**
     * Becomes true when a child activity returns coordinates, and false again after a map drag.
     * While it is true, onPoiSearched adds no "[位置]" row and onPoiItemClicked treats the start row
     * as an ordinary POI.
     */
    private boolean hasPresetLocation = false;
    /**
     * The point the "[位置]" row recentres the camera on. It is written by fixes, presets, drags and
     * child results.
     */
    private LatLng centerLatLng;
    /**
     * Marker at the chosen POI. It is removed when a fix recentres or the "[位置]" row is tapped;
     * otherwise it is created on first use and only moved after that.
     */
    private Marker locationMarker;

    private View loadingView;
    private TipDialog loadingDialog;

    private View locationButton;
    private View searchButton;
    private ListView listView;

    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    private String city;

    /**
     * Preset coordinates from the launching intent. A zero in either one counts as no preset, both
     * in onCreate and in onLocationChanged.
     */
    private double lat;
    private double lng;
    /**
     * Written only from a child activity result. Mode 10003 sends it as poi_name when returning
     * directly, in place of the selected row's name.
     */
    private String poiName;
    private String actId;
    private String locationAddr;
    private TextView locationInput;
    private View locationInputLayout;
    private boolean hideAddr;

    private TipDialog submitDialog;
    /**
     * Added only so the marker appears in the screenshot; it is removed again if saving fails.
     */
    private Marker screenshotMarker;

    /**
     * Called for every periodic fix. A null result, a non-zero error code, or a call after
     * onDestroy has nulled mapView opens the GPS prompt instead. Otherwise the city is kept when
     * it is non-empty and the my-location layer is enabled; only the first fix, or the first one
     * after the locate button, recentres and searches.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && mapView != null) {
            if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                this.city = aMapLocation.getCity();
            }

            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

            if (forceMove || firstFix) {
                forceMove = false;
                if (locationMarker != null) {
                    locationMarker.remove();
                    locationMarker = null;
                }

                // With no preset, the device fix becomes the centre. With a preset, centerLatLng
                // keeps the preset while the camera and the search still use the device fix.
                if (lat == 0 || lng == 0) {
                    centerLatLng = latLng;
                    CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
                    aMap.moveCamera(update);
                } else {
                    centerLatLng = new LatLng(lat, lng);
                    CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
                    aMap.moveCamera(update);
                }

                // Searches POIs within a 1000-metre radius of the device fix. Results arrive in
                // onPoiSearched, which hides loadingView again.
                poiSearch.setBound(new PoiSearch.SearchBound(
                        new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()),
                        1000, true));
                poiSearch.searchPOIAsyn();
                loadingView.setVisibility(View.VISIBLE);
                // Closes the loading dialog opened by requestLocation.
                loadingDialog.dismiss();
            }
            firstFix = false;
        } else {
            GpsPromptUtils.showGpsDialog(this);
        }
    }

    /**
     * Rebuilds the whole list from one page of results. Only code 1000 is handled. A null result
     * or an empty page returns early and leaves the previous list and the loading view as they
     * are.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == 1000) {
            if (poiResult == null) {
                return;
            }

            ArrayList<PoiItem> pois = poiResult.getPois();
            if (pois == null || pois.size() <= 0) {
                return;
            }

            // Row order is the optional placeholder (mode 10002), then the optional "[位置]" row,
            // then one row per POI, so the first POI can appear twice.
            List<PoiInfo> ret = new ArrayList<>();
            if (handlerType == 10002) {
                // 不显示群位置
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setPoiName("不显示群位置");
                poiInfo.setPoiAddr(null);
                poiInfo.setSelected(false);
                ret.add(poiInfo);
            }

            // The first POI's snippet stands for the current address. It fills the "[位置]" row and,
            // in mode 10003, the address field.
            PoiItem poiItem0 = pois.get(0);
            String formattedAddress = poiItem0.getSnippet();
            // 当前位置
            if (!hasPresetLocation && handlerType != 10002) {
                PoiInfo poiInfo0 = new PoiInfo();
                poiInfo0.setPoiName("[位置]");
                poiInfo0.setPoiAddr(formattedAddress);
                poiInfo0.setLocation(poiItem0.getLatLonPoint().copy());
                poiInfo0.setPoiItem(poiItem0);
                poiInfo0.setSelected(false);
                ret.add(poiInfo0);
            }

            if (handlerType == 10003) {
                if (hasPresetLocation) {
                    // With a preset, the field shows the snippet followed by the title of the
                    // first POI; without one, it shows only the snippet.
                    locationInput.setText(formattedAddress + poiItem0.getTitle());
                } else {
                    locationInput.setText(formattedAddress);
                }
            }

            // poi列表
            for (int index = 0; index < pois.size(); index++) {
                PoiItem poiItem = pois.get(index);
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setPoiName(poiItem.getTitle());
                poiInfo.setPoiAddr(poiItem.getSnippet());
                poiInfo.setLocation(poiItem.getLatLonPoint());
                poiInfo.setPoiItem(poiItem);
                poiInfo.setSelected(false);
                ret.add(poiInfo);
            }

            // Picks the preselected row. Example: mode 10002, no preset and hideAddr false give
            // startSelected 1, the first POI; with hideAddr true it stays 0, the placeholder. In
            // the other modes row 0 is chosen, which is the "[位置]" row when there is no preset.
            int startSelected = 0;
            if (hasPresetLocation) {
                if (handlerType == 10002) {
                    startSelected = 1;
                }
            } else {
                if (handlerType == 10002 && !hideAddr) {
                    startSelected = 1;
                }
            }

            // Requires the chosen index to exist. Example: mode 10002 with one POI gives 2 rows
            // and startSelected 1, so row 1 is preselected.
            if (ret.size() > startSelected) {
                ret.get(startSelected).setSelected(true);
            }
            // updateItems replaces the adapter contents, and the list then scrolls back to the
            // top.
            poiAdapter.updateItems(ret);
            loadingView.setVisibility(View.GONE);
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Used from onCreate when the intent carried non-zero coordinates. It centres on them and
     * searches around them without starting device location, so no fix arrives until the locate
     * button starts the client.
     */
    private void searchAtPreset() {
        LatLng latLng = new LatLng(lat, lng);
        centerLatLng = latLng;
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        aMap.moveCamera(update);
        poiSearch.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(lat, lng),
                1000, true));
        poiSearch.searchPOIAsyn();
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // Creates the client only once; while it exists, further calls do nothing. The locate
        // button therefore waits for the next periodic fix (every 1000 ms) with forceMove set.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(1000);
            locationClient.setLocationOption(locationOption);

            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Destroys the client and nulls both fields, so a later startLocation builds a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_message_location_new);

        // All inputs come from intent extras. The map view must receive onCreate before getMap is
        // used.
        handlerType = getIntent().getIntExtra("handler_type", 10001);
        lat = StringUtils.parseDoubleOrZero(getIntent().getStringExtra("location_lat"));
        lng = StringUtils.parseDoubleOrZero(getIntent().getStringExtra("location_lng"));
        locationAddr = getIntent().getStringExtra("location_addr");
        hideAddr = getIntent().getBooleanExtra("extra_is_hide_addr", false);
        actId = getIntent().getStringExtra("extra_act_id");

        mapView = (CustomMapView) findViewById(R.id.custom_mapview);
        // The map view gets the activity's lifecycle calls forwarded here and in onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
        }

        submitDialog = new TipDialog(this);
        // When submitDialog reports its dismissal, the activity finishes.
        submitDialog.setDismissListener(new TipDialog.DismissListener() {
            @Override
            public void handDismiss() {
                finishActivity();
            }
        });

        toolbar = (ClToolbar) this.findViewById(R.id.navigationBar);
        toolbar.setTitle("位置");
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackClicked(v);
            }
        });

        // initViews needs aMap and uiSettings, so it runs after getMap.
        initViews();

        // A zero in either coordinate means no preset, so device location is used instead.
        if (lat != 0 && lng != 0) {
            searchAtPreset();
        } else {
            startLocation();
        }
    }

    private void finishActivity() {
        finish();
    }

    private void onBackClicked(final View v) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown order is: stop location updates, then clear the overlays and destroy the map
        // view. Nulling mapView makes later onLocationChanged calls skip the map work.
        handler.removeCallbacksAndMessages(null);

        // 停止定位
        stopLocation();

        if (aMap != null) {
            aMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setupMenu() {
        // Menu item id 1 is labelled 发送 in mode 10001 and 确定 in the others. onMenuItemClicked and
        // saveScreenshot look it up by that id.
        String title = handlerType == 10001 ? "发送" : "确定";
        toolbar.addTextItemWithIds(Menu.NONE, 1, 1, title)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        return onMenuItemClicked(item);
                    }
                });
    }

    /**
     * Always returns false. An empty list does nothing, and with no selected row a tip is shown.
     */
    private boolean onMenuItemClicked(final MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                if (poiAdapter.getCount() == 0) {
                    return false;
                }

                PoiInfo selectedItem = poiAdapter.getSelectedItem();
                if (selectedItem == null) {
                    Tips.show(this, "请先选择一个位置");
                    return false;
                }

                // Mode 10002 returns only the selected row's PoiItem; the placeholder row has
                // none.
                if (handlerType == 10002) {
                    Intent intent = new Intent();
                    intent.putExtra("location_poi_info", selectedItem.getPoiItem());
                    setResult(RESULT_OK, intent);
                    finish();
                    return false;
                }

                // Mode 10003 ignores a row without a location. Without actId it returns the
                // coordinates, city code and name, the address field text (or the row's address
                // when the field is empty), and poiName unless it is "[位置]". With actId it posts
                // them instead.
                if (handlerType == 10003) {
                    if (selectedItem.getLocation() != null) {
                        // 不是编辑活动位置
                        if (actId == null) {
                            Intent intent = new Intent();
                            intent.putExtra("location_lat", selectedItem.getLocation().getLatitude());
                            intent.putExtra("location_lng", selectedItem.getLocation().getLongitude());
                            intent.putExtra("location_city_code", selectedItem.getPoiItem().getCityCode());
                            // cityname
                            intent.putExtra("location_city", selectedItem.getPoiItem().getCityName());

                            intent.putExtra("location_addr", TextUtils.isEmpty(locationInput.getText()) ? selectedItem.getPoiAddr() : locationInput.getText().toString());
                            if (!"[位置]".equals(poiName)) {
                                intent.putExtra("poi_name", poiName);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            String addr = TextUtils.isEmpty(locationInput.getText()) ? selectedItem.getPoiAddr() : locationInput.getText().toString();
                            submitLocation(selectedItem.getLocation().getLatitude(),
                                    selectedItem.getLocation().getLongitude(),
                                    addr,
                                    selectedItem.getPoiName()
                            );
                        }
                    }
                    return false;
                }

                // Remaining modes: the item is disabled against repeated taps, a marker is dropped
                // at the camera centre and the map is captured. saveScreenshot continues in the
                // screenshot callback.
                loadingDialog.showLoading("处理中..");
                toolbar.getMenu().findItem(1).setEnabled(false);

                LatLng target = aMap.getCameraPosition().target;
                MarkerOptions options = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.message_location_marker_icon))
                        .position(target);
                screenshotMarker = aMap.addMarker(options);

                aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(final Bitmap bitmap) {
                        saveScreenshot(bitmap);
                    }
                });

                break;
            }
        }

        return false;
    }

    /**
     * 存储屏幕截图
     */
    private void saveScreenshot(final Bitmap bitmap) {
        File dir = StorageUtils.getPreferredCacheDir(this);
        String filePath = dir.getAbsolutePath() + File.separator + "location" + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(filePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            PoiInfo selectedItem = poiAdapter.getSelectedItem();
            loadingDialog.cancel();
            Intent intent = new Intent();
            intent.putExtra("img_file_path", filePath);
            intent.putExtra("location_lat", selectedItem.getLocation().getLatitude());
            intent.putExtra("location_lng", selectedItem.getLocation().getLongitude());
            intent.putExtra("location_addr", selectedItem.getPoiAddr());
            if (!"[位置]".equals(selectedItem.getPoiName())) {
                intent.putExtra("poi_name", selectedItem.getPoiName());
            }
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // Any failure while writing the file or building the result shows an error, enables
            // the menu item again and removes the added marker. The activity stays open.
            loadingDialog.showFail("处理失败");
            toolbar.getMenu().findItem(1).setEnabled(true);
            if (screenshotMarker != null) {
                screenshotMarker.remove();
                screenshotMarker = null;
            }
        } finally {
            // Closes the stream here as well, for when an exception came before the close inside
            // the try block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Posts actId, the coordinates and the address through editActivity; poiName goes only into
     * the result, not the request. Code 1 sets the result extras before showing success. Any other
     * code shows the server message, or a generic failure when the body is null. Callbacks
     * arriving after the activity is destroyed are ignored.
     */
    private void submitLocation(final double lat,
                                final double lng,
                                final String location,
                                final String poiName
    ) {

        Map<String, String> params = new HashMap<>();
        params.put("act2_id", actId);
        params.put("a_lat", String.valueOf(lat));
        params.put("a_lng", String.valueOf(lng));
        params.put("location", location);

        Call<BaseResponse> call = ApiClient.createService(DratetiaApi.class).editActivity(params);

        submitDialog.showLoading("正在提交..");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (ActivityStateUtils.isDestroyed(LocationActivity.this)) {
                    return;
                }

                BaseResponse baseResponse = response.body();
                if (baseResponse != null && baseResponse.getCode() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("location_lat", lat);
                    intent.putExtra("location_lng", lng);
                    intent.putExtra("location_addr", location);
                    if (!"[位置]".equals(poiName)) {
                        intent.putExtra("poi_name", poiName);
                    }
                    setResult(RESULT_OK, intent);
                    submitDialog.showSuccess("提交成功", true);
                } else {
                    submitDialog.showFail(baseResponse != null ? baseResponse.getMsg() : "提交失败", false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(LocationActivity.this)) {
                    return;
                }

                // On a network failure a failure message is shown and no result is set.
                submitDialog.showFail("提交失败", false);
            }
        });
    }

    /**
     * Wires the views and the map. It must run after aMap and uiSettings are set in onCreate and
     * before any search, because it creates loadingDialog, poiAdapter and poiSearch, which the
     * callbacks use.
     */
    private void initViews() {
        locationInputLayout = findViewById(R.id.location_input_layout);
        locationInput = (TextView) findViewById(R.id.location_input);
        // Only mode 10003 shows the address field. It is prefilled from location_addr and edited
        // in CommonEditActivity.
        if (handlerType == 10003) {
            if (!TextUtils.isEmpty(locationAddr)) {
                locationInput.setText(locationAddr);
            }
            locationInputLayout.setVisibility(View.VISIBLE);
            locationInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    openEditActivity(view);
                }
            });
        } else {
            locationInputLayout.setVisibility(View.GONE);
        }

        searchButton = findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onSearchClicked(view);
            }
        });

        loadingDialog = new TipDialog(this);

        ViewGroup.LayoutParams lp = mapView.getLayoutParams();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // The map gets half of the screen height left after the toolbar item, the status bar and
        // 100 px. Example: a 1920 px screen with a 144 px toolbar and a 72 px status bar gives
        // (1920-144-72-100)/2 = 802 px.
        lp.height = (int) (height - getResources().getDimensionPixelSize(R.dimen.navigation_bar_item_height) - statusBarHeight - 100) / 2;
        mapView.setLayoutParams(lp);

        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮

        // 设置缩放级别
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(17);
        // Zoom 17 is set before any camera move, and the later newLatLng updates keep it.
        aMap.moveCamera(mCameraUpdate);

        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置

        uiSettings.setCompassEnabled(true);

        listView = (ListView) findViewById(R.id.rec_pois_list);
        poiAdapter = new PoiAdapter(this);
        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                onPoiItemClicked(parent, view, position, id);
            }
        });

        loadingView = findViewById(R.id.dratetia_loading_view);

        // 定位按钮
        locationButton = findViewById(R.id.locationBtn);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onLocateClicked(v);
            }
        });

        // setupMenu needs the toolbar, and initPoiSearch needs aMap and loadingView; all are set
        // above.
        setupMenu();
        initPoiSearch();
    }

    /**
     * Opens the editor with the current field text, extra_max_line 3, extra_min_size 0 and
     * extra_max_size 1000. The result comes back under request code 10000.
     */
    private void openEditActivity(final View view) {
        Intent intent = new Intent(this, CommonEditActivity.class);
        intent.putExtra("extra_title", "活动位置");
        intent.putExtra("extra_content", locationInput.getText().toString());
        intent.putExtra("extra_max_line", 3);

        intent.putExtra("extra_min_size", 0);
        intent.putExtra("extra_max_size", 1000);

        startActivityForResult(intent, 10000);
    }

    /**
     * Falls back to the city cached by LocationHelper when no fix has supplied one.
     */
    private void onSearchClicked(final View v) {
        if (TextUtils.isEmpty(city)) {
            city = LocationHelper.getInstance(this).getCachedCity();
        }

        SearchDialogHelper.showSearchDialog(this, "搜索地点", city);
    }

    /**
     * Converts the list position to an adapter index by subtracting the header views, and ignores
     * clicks outside the adapter rows. startIndex is the row treated as "[位置]": the offset, plus
     * one in mode 10002. Example, with no headers and no preset in mode 10003: row 0 recentres on
     * centerLatLng and removes the marker, while row 2 moves the camera and the marker to adapter
     * item 2.
     */
    private void onPoiItemClicked(final AdapterView<?> parent, final View view, final int position, final long id) {
        int offset = listView.getHeaderViewsCount();
        int newPosition = position;

        if (newPosition < offset || newPosition >= offset + poiAdapter.getCount()) {
            return;
        }

        int startIndex = offset;
        if (handlerType == 10002) {
            startIndex += 1;
        }

        if (!hasPresetLocation && newPosition == startIndex) { // 位置
            CameraUpdate update = CameraUpdateFactory.newLatLng(centerLatLng);
            aMap.moveCamera(update);

            if (locationMarker != null) {
                locationMarker.remove();
                locationMarker = null;
            }
        } else if (newPosition > startIndex || (hasPresetLocation && newPosition == startIndex)) {
            LatLonPoint location = ((PoiInfo) poiAdapter.getItem(newPosition - offset)).getLocation();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
            aMap.moveCamera(update);

            if (locationMarker == null) {
                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.message_location_current_marker_icon))
                        .anchor(0.5f, 0.5f);
                locationMarker = aMap.addMarker(options);
            } else {
                locationMarker.setPosition(latLng);
            }
        }

        // Keeps a single selection: every row is cleared, the clicked one is marked, and
        // notifyDataSetChanged redraws the list.
        for (int i = 0; i < poiAdapter.getCount(); i++) {
            ((PoiInfo) poiAdapter.getItem(i)).setSelected(false);
        }

        ((PoiInfo) poiAdapter.getItem(newPosition - offset)).setSelected(true);

        // In mode 10003 the field becomes the address plus the name for POI rows, and only the
        // address for the "[位置]" row.
        if (handlerType == 10003) {
            if (!"[位置]".equals(((PoiInfo) poiAdapter.getItem(newPosition - offset)).getPoiName())) {
                locationInput.setText(((PoiInfo) poiAdapter.getItem(newPosition - offset)).getPoiAddr() + " " +
                        ((PoiInfo) poiAdapter.getItem(newPosition - offset)).getPoiName());
            } else {
                locationInput.setText(((PoiInfo) poiAdapter.getItem(newPosition - offset)).getPoiAddr());
            }
        }

        poiAdapter.notifyDataSetChanged();
    }

    private void onLocateClicked(final View v) {
        requestLocation();
    }

    /**
     * Sets forceMove so the next fix recentres and searches; onLocationChanged then dismisses this
     * loading dialog.
     */
    private void requestLocation() {
        forceMove = true;
        loadingDialog.showLoading("加载中...");

        startLocation();
    }

    /**
     * One query, with an empty keyword and type, 20 results per page and page 0, is reused for
     * every search; only its bound changes.
     */
    private void initPoiSearch() {
        PoiSearch.Query query = new PoiSearch.Query("", "");
        query.setPageSize(20);
        query.setPageNum(0);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        // Searches again around the camera centre when the finger lifts after moving at least 15
        // px on either axis, unless it was first held still for over 500 ms. Example: down at
        // (100,100) and up at (130,100) searches; up at (110,105) does not.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            private long downTime;
            private float downX;
            private float downY;
            private boolean isClick;

            @Override
            public void onTouch(final MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    isClick = true;
                }

                if (action == MotionEvent.ACTION_MOVE) {
                    if (isClick && System.currentTimeMillis() - downTime > 500 && Math.abs(motionEvent.getX() - downX) < 5 && Math.abs(motionEvent.getY() - downY) < 5) {
                        isClick = false;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    if (Math.abs(motionEvent.getX() - downX) < 15 && Math.abs(motionEvent.getY() - downY) < 15) {
                        isClick = false;
                    }
                    if (isClick) {
                        AdLog.log("needLoad ");
                        // A drag drops any preset, so the next results get a "[位置]" row again.
                        hasPresetLocation = false;

                        LatLng latLng = aMap.getCameraPosition().target;
                        centerLatLng = latLng;
                        poiSearch.setBound(new PoiSearch.SearchBound(
                                new LatLonPoint(latLng.latitude, latLng.longitude),
                                1000, true));
                        poiSearch.searchPOIAsyn();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
    }

    /**
     * Only RESULT_OK is handled. Request 10000 copies the edited text into the address field, or
     * empties it when none came back. Any other request with non-zero location_lat and
     * location_lng becomes a preset: the camera animates there, a search runs around it, and
     * locationMarker is placed or moved. poiName is stored even when the coordinates are zero.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                if (data != null) {
                    String extrs_ret = data.getStringExtra("extrs_ret");
                    if (TextUtils.isEmpty(extrs_ret)) {
                        locationInput.setText("");
                    } else {
                        locationInput.setText(extrs_ret);
                    }
                }
            } else {
                if (data != null) {
                    double lat = data.getDoubleExtra("location_lat", 0);
                    double lng = data.getDoubleExtra("location_lng", 0);
                    poiName = data.getStringExtra("poi_name");
                    if (lat != 0 && lng != 0) {
                        hasPresetLocation = true;
                        centerLatLng = new LatLng(lat, lng);

                        LatLng newLatLng = new LatLng(lat, lng);
                        CameraUpdate update = CameraUpdateFactory.newLatLng(newLatLng);
                        aMap.animateCamera(update);

                        poiSearch.setBound(new PoiSearch.SearchBound(
                                new LatLonPoint(lat, lng),
                                1000, true));
                        poiSearch.searchPOIAsyn();
                        loadingView.setVisibility(View.VISIBLE);

                        if (locationMarker == null) {
                            MarkerOptions options = new MarkerOptions()
                                    .position(newLatLng)
                                    .icon(BitmapDescriptorFactory.
                                            fromResource(R.drawable.message_location_current_marker_icon))
                                    .anchor(0.5f, 0.5f);
                            locationMarker = aMap.addMarker(options);
                        } else {
                            locationMarker.setPosition(newLatLng);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
