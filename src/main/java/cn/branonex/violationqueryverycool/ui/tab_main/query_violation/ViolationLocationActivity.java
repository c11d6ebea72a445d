/*
 * Lets the user pick a location on a 2D AMap view and returns it, together with a JPEG screenshot
 * of the map, as the activity result. At start it either centres on coordinates passed in the
 * intent or starts device location. Whenever the map centre settles (saved point, first or
 * requested fix, end of a drag, or a place returned from the search screen), it runs a nearby POI
 * search whose first hit becomes selectedPoi and fills the address label. The send menu item drops
 * a marker at the map centre, takes a screenshot, writes it to the cache directory and puts the
 * path, coordinates, address and name into the result. poiSearch and loadingTip are created in
 * initViews and must exist before any location or search callback runs.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.NoStatusBarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.SearchDialogHelper;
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
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.map.CustomMapView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ViolationLocationActivity extends NoStatusBarActivity implements AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * Set by reloadLocation so the next successful fix recentres the map even after the first one;
     * cleared as soon as it is used.
     */
    private boolean needMoveCamera = false;
    /**
     * True only after a place comes back from the search screen; a map drag resets it, and it
     * decides whether saveScreenshot reports the picked marker's coordinates.
     */
    private boolean hasPickedLocation = false;
    private View mapPointLayout;
    private TextView addressText;

    private TipDialog loadingTip;

    private ClToolbar toolbar;

    private CustomMapView mapView;

    private AMap aMap;

    private UiSettings uiSettings;

    private View searchButton;

    private View locationButton;



    private AMapLocationClient locationClient;

    private AMapLocationClientOption locationOption = null;

    /**
     * Ensures the first successful fix recentres the map and triggers a POI search; later periodic
     * fixes are ignored unless needMoveCamera is set.
     */
    private boolean firstLocate = true;

    private PoiSearch poiSearch;

    private String city;

    private LatLng currentLatLng;

    /**
     * locationMarker shows a place picked through the search screen; sendMarker is the centre
     * marker added just before the screenshot and removed again if saving fails.
     */
    private Marker locationMarker;
    private Marker sendMarker;
    /**
     * Coordinates passed in by the caller; parseDoubleOrZero turns a missing or unparsable extra
     * into 0, which the code treats as no saved location.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String poiName;
    /**
     * Nearest POI from the latest search; it supplies the address in the result and, unless a
     * picked place is used, the coordinates and name too.
     */
    private PoiItem selectedPoi;

    private String actId;

    private boolean isHideAddr;

    private TipDialog tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_location);

        latitude = StringUtils.parseDoubleOrZero(getIntent().getStringExtra("location_lat"));
        longitude = StringUtils.parseDoubleOrZero(getIntent().getStringExtra("location_lng"));
        address = getIntent().getStringExtra("location_addr");
        isHideAddr = getIntent().getBooleanExtra("extra_is_hide_addr", false);
        actId = getIntent().getStringExtra("extra_act_id");

        mapView = findViewById(R.id.custom_mapview);
        // 地图视图需随Activity生命周期创建
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        tipView = new TipDialog(this);
        tipView.setDismissListener(this::closeActivity);

        toolbar = findViewById(R.id.navigationBar);
        toolbar.setTitle("位置");
        toolbar.setNavigationIcon(R.drawable.selector_generic_back_btn);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        initViews();
        // Both coordinates must be non-zero to use the saved point, e.g. lat 31.2 with lng 0 still
        // starts device location instead.
        if (latitude != 0.0d && longitude != 0.0d) {
            moveToSavedLocation();
        } else {
            startLocation();
        }
    }

    private void closeActivity() {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }


    @Override
    protected void onDestroy() {
        // Pending handler work and location updates stop before the map is destroyed; nulling
        // mapView afterwards keeps onLocationChanged from using the map on a late fix.
        handler.removeCallbacksAndMessages(null);
        stopLocation();
        if (aMap != null) {
            aMap.clear();
        }
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        if (loadingTip != null) {
            loadingTip.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocationChanged) {
        // A fix is used only when it exists, has error code 0 and the map is still alive; anything
        // else falls to the GPS prompt.
        if (amapLocationChanged != null
                && amapLocationChanged.getErrorCode() == 0
                && mapView != null) {
            // Keeps the last non-empty city so onSearchClick can scope its search; a fix without a
            // city leaves the old value.
            if (!TextUtils.isEmpty(amapLocationChanged.getCity())) {
                city = amapLocationChanged.getCity();
            }
            LatLng oldLocation = new LatLng(amapLocationChanged.getLatitude(), amapLocationChanged.getLongitude());
            //定位成功回调信息，设置相关消息
            aMap.setMyLocationEnabled(true);
            // Because the client reports every second, this gate limits recentring and searching
            // to the first fix and to fixes after the locate button.
            if (needMoveCamera || firstLocate) {
                needMoveCamera = false;
                // Removing the picked-place marker means a later send falls back to selectedPoi
                // for coordinates and name, since usePicked needs the marker.
                if (locationMarker != null) {
                    locationMarker.remove();
                    locationMarker = null;
                }
                // With saved coordinates, currentLatLng takes the saved point while the camera
                // still animates to the device fix; either way the zoom level is 17.
                if (latitude != 0.0d && longitude != 0.0d) {
                    LatLng newLocation = new LatLng(latitude, longitude);
                    currentLatLng = newLocation;
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(oldLocation, 17);
                    aMap.animateCamera(update);
                } else {
                    currentLatLng = oldLocation;
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(oldLocation, 17);
                    aMap.animateCamera(update);
                }
                // Searches around the device fix within 1000 metres, sorted by distance, so the
                // first result in onPoiSearched is the nearest POI.
                PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(amapLocationChanged.getLatitude(), amapLocationChanged.getLongitude()), 1000, true);
                poiSearch.setBound(searchBound);
                poiSearch.searchPOIAsyn();
                // Closes the loading tip opened by reloadLocation; on the first fix it was never
                // shown.
                loadingTip.dismiss();
            }
            firstLocate = false;
        } else {
            GpsPromptUtils.showGpsDialog(this);
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 1000 is handled; other codes, a null result or an empty list leave
        // selectedPoi and the address label as they were.
        if (rCode == 1000) {
            if (result != null) {
                ArrayList<PoiItem> pois = result.getPois();
                if (pois != null && pois.size() > 0) {
                    PoiItem item = pois.get(0);
                    selectedPoi = item;
                    addressText.setText(item.getSnippet());
                }
            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // 不用实现
    }

    /**
     * Used when the caller supplied coordinates: recentres on them and searches around them
     * without starting device location.
     */
    private void moveToSavedLocation() {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17);
        aMap.animateCamera(update);
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000, true);
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIAsyn();
    }


    /**
     * 开始定位
     *
     */
    public void startLocation() {
        // Creating the client only when none exists makes repeated locate clicks reuse the running
        // one; with a 1000 ms interval onLocationChanged keeps firing until stopLocation.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(1000 );
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }

    }

    /**
     * 停止定位
     *
     */
    public void stopLocation() {
        // Stops and destroys the client, then drops both references so a later startLocation
        // builds a fresh one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
    }


    private void initMenu() {
        // Item id 1 is the one onSendMenuClicked checks and saveScreenshot disables and re-enables
        // through findItem.
        toolbar.addMenuItem(0, 1, 1, "发送").setOnMenuItemClickListener(this::onSendMenuClicked);
    }

    private Handler handler = new Handler();

    private boolean onSendMenuClicked(MenuItem item) {
        if (item.getItemId() == 1) {
            loadingTip.showLoading("处理中..");
            // Disabling the item blocks a second send while the screenshot is pending; it is
            // re-enabled only if saving fails.
            toolbar.getMenu().findItem(1).setEnabled(false);
            LatLng centerMapPoint = aMap.getCameraPosition().target;
            //  在地图中心放置选点标记后截图
            BitmapDescriptor pointIcon = BitmapDescriptorFactory.fromView(mapPointLayout);
            MarkerOptions options = new MarkerOptions().icon(pointIcon).position(centerMapPoint);
            sendMarker = aMap.addMarker(options);
            aMap.getMapScreenShot(this::saveScreenshot);
        }
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }

    private void saveScreenshot(Bitmap bitmap) {
        // Each send writes a new file named from the cache directory, "location", the current
        // millisecond time and ".jpg".
        String prefix = StorageUtils.getPreferredCacheDir(this).getAbsolutePath() + File.separator + "location";
        String imageName = prefix + System.currentTimeMillis() + ".jpg";
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(new File(imageName));
            // JPEG at quality 100; the stream is flushed and closed before the path is put into
            // the result.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
            fs.flush();
            fs.close();
            loadingTip.cancel();
            Intent intent = new Intent();
            intent.putExtra("img_file_path", imageName);
            // Coordinates and name come from the picked place when there is one, else from the
            // selected POI; the address comes from the selected POI, not from the map centre.
            boolean usePicked = hasPickedLocation && locationMarker != null;
            if (usePicked) {
                intent.putExtra("location_lat", locationMarker.getPosition().latitude);
                intent.putExtra("location_lng", locationMarker.getPosition().longitude);
            } else {
                intent.putExtra("location_lat", selectedPoi.getLatLonPoint().getLatitude());
                intent.putExtra("location_lng", selectedPoi.getLatLonPoint().getLongitude());
            }
            intent.putExtra("location_addr", selectedPoi.getSnippet());
            intent.putExtra("poi_name", usePicked ? poiName : selectedPoi.getTitle());
            // The result carries img_file_path, location_lat and location_lng as doubles,
            // location_addr and poi_name.
            setResult(RESULT_OK, intent);
            finish();
        } catch (Throwable e) {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception ignored) {
                }
            }
            if (sendMarker != null) {
                sendMarker.remove();
                sendMarker = null;
            }
            toolbar.getMenu().findItem(1).setEnabled(true);
            loadingTip.showFail("处理失败");
        }
    }


    private void initViews() {
        searchButton = findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(this::onSearchClick);
        loadingTip = new TipDialog(this);
        // Zoom buttons are hidden and the compass shown; the initial zoom of 17 matches the level
        // used by every later recentre.
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        CameraUpdate update = CameraUpdateFactory.zoomTo(17);
        aMap.animateCamera(update);
        aMap.setMyLocationEnabled(true);
        uiSettings.setCompassEnabled(true);
        locationButton = findViewById(R.id.locationBtn);
        locationButton.setOnClickListener(this::onLocateClick);
        addressText = findViewById(R.id.map_point_address);
        mapPointLayout = findViewById(R.id.map_point_layout);
        // initPoiSearch must run here because both onCreate branches reach poiSearch right after
        // initViews returns.
        initMenu();
        initPoiSearch();
    }


    private void onSearchClick(View view) {
        // Falls back to the city cached by LocationHelper when no fix has reported one; the search
        // screen opens with the passed-in address and that city.
        if (TextUtils.isEmpty(city)) {
            city = LocationHelper.getInstance(this).getCachedCity();
        }
        SearchDialogHelper.openViolationSearchPoi(this, address, city);

    }


    private void onLocateClick(View view) {
        reloadLocation();
    }


    private void reloadLocation() {
        // The flag is set before starting location so the next fix, from a running or a new
        // client, moves the camera.
        needMoveCamera = true;
        loadingTip.showLoading("加载中...");
        startLocation();
    }

    private void initPoiSearch() {
        PoiSearch.Query query = new PoiSearch.Query("", "");
        //设置每页最多返回多少条poiitem
        query.setPageSize(20);
        //设置查第一页
        query.setPageNum(0);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Classifies each gesture: a drag searches around the new map centre, while taps and long
        // presses do not.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            private long lastDownTime;
            private float downX;
            private float downY;
            private boolean isClicking;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDownTime = System.currentTimeMillis();
                    isClicking = true;
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move more than 500 ms after the press that stays within 5 px of the start
                    // counts as a long press and cancels the search for this gesture.
                    if (isClicking && System.currentTimeMillis() - lastDownTime > 500) {
                        if (Math.abs(motionEvent.getX() - downX) < 5 && Math.abs(motionEvent.getY() - downY) < 5) {
                            //  长按不触发搜索
                            isClicking = false;
                        }
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release within 15 px of the press is a tap; e.g. press at (100,100) and
                    // release at (140,100) moves 40 px in x, so isClicking stays true and the
                    // centre is searched.
                    if (Math.abs(motionEvent.getX() - downX) < 15 && Math.abs(motionEvent.getY() - downY) < 15) {
                        // 点击不触发搜索
                        isClicking = false;
                    }

                    if (isClicking) {
                        //拖动地图后按中心点搜索周边POI
                        AdLog.d("needLoad ");
                        // Dragging away drops the picked place, so a later send uses the nearest
                        // POI around the new centre.
                        hasPickedLocation = false;
                        LatLng latLng = aMap.getCameraPosition().target;
                        currentLatLng = latLng;
                        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000, true);
                        poiSearch.setBound(searchBound);
                        poiSearch.searchPOIAsyn();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; any OK result with both coordinates non-zero counts as a
        // picked place.
        if (resultCode == RESULT_OK && data != null) {
            // These locals shadow the latitude and longitude fields, so the caller's saved
            // coordinates stay unchanged.
            double latitude = data.getDoubleExtra("location_lat", 0.0d);
            double longitude = data.getDoubleExtra("location_lng", 0.0d);
            poiName = data.getStringExtra("poi_name");
            if (latitude != 0 && longitude != 0) {

                LatLng latLng = new LatLng(latitude, longitude);

                hasPickedLocation = true;
                currentLatLng = latLng;
                latLng = new LatLng(latitude, longitude);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                aMap.animateCamera(update);
                PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000, true);
                poiSearch.setBound(searchBound);
                poiSearch.searchPOIAsyn();
                // One marker is reused: created on the first pick and moved on later ones.
                if (locationMarker == null) {
                    MarkerOptions options = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.message_location_current_marker_icon))
                            .anchor(0.5f, 0.5f);
                    locationMarker = aMap.addMarker(options);
                } else {
                    locationMarker.setPosition(latLng);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
