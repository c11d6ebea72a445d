/*
 * Shows a map of nearby fuel stations, lets the user pick one and hands navigation off to an
 * installed map app. Location fixes, POI search results, marker taps and map gestures all arrive
 * as callbacks, and they share state through fields. The `isOverMode` flag lets only the next fix
 * recenter the map and start a 5000 m station search, and each search replaces the markers. A
 * tapped marker stores its station in `selectedPoi` and slides up a detail panel, and a map click
 * slides the panel away. The navigation button needs both `myLocation` and `selectedPoi`, then
 * offers whichever supported map apps are installed.
 */
package cn.branonex.oilcardrecharg.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.ui.widget.GpsDialogHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dratetia.support.map.CustomMapView;

import java.util.ArrayList;
import java.util.List;

public class NearbyOilStationActivity extends ClRecBaseActivity implements
        AMapLocationListener,
        AMap.OnMarkerClickListener,
        PoiSearch.OnPoiSearchListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearby_oil_station;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mapSavedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // The map view must get the creation state before initViews touches getMap(). The base
        // class's onCreate calls initViews, which passes the state on right after binding views.
    }

    @Override
    protected void initViews() {
        initTitle();
        bindViews();
        mapView.onCreate(mapSavedState);

        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //设置定位为定位到自己可见
        aMap.setMyLocationEnabled(true);

        initPoiSearch();

        startLocation();
    }

    private void initTitle() {
        toolbar.setTitle("附近加油站");
    }

    private void bindViews() {
        mapView = (CustomMapView) findViewById(R.id.clcs_custom_mapview);
        locationButton = (ImageView) findViewById(R.id.locationBtn);
        locationButton.setOnClickListener(this);

        oilStationFrame = findViewById(R.id.framelayout_oil_station);
        titleView = (TextView)findViewById(R.id.textview_station_title);
        addressView = (TextView)findViewById(R.id.textview_station_address);
        phoneView = (TextView)findViewById(R.id.textview_station_phone);
        distanceView = (TextView)findViewById(R.id.textview_station_distance);
        navigationButton  = (TextView)findViewById(R.id.textview_station_navigation);
        navigationButton.setOnClickListener(this);
    }

    /**
     * Fixes arrive about once a second while the client runs, but only the first good fix after
     * `isOverMode` is set moves the camera and searches. Later fixes are ignored until the
     * location button sets the flag again.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        // `onDestroy` sets `mapView` to null, so a fix delivered after teardown is dropped here.
        if (mapView == null) return;
        if (amapLoc.getErrorCode() == 0) {
            LatLng mylocation = new LatLng(amapLoc.getLatitude(), amapLoc.getLongitude());

            //设置定位为定位到自己可见
            aMap.setMyLocationEnabled(true);

            // Clearing the flag before any other work keeps the next fix from re-centering and
            // re-searching. `myLocation` is only updated here, so it holds the position from the
            // last recenter and is used later as the navigation origin.
            if (isOverMode) {
                isOverMode = false;
                myLocation = mylocation;

                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(mylocation, 14));

                if (poiSearch != null) {
                    // The search is centred on the fix with a 5000 m radius. Results come back
                    // through `onPoiSearched`.
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mylocation.latitude, mylocation.longitude), 5000, true)); // 设置周边搜索的中心点以及半径
                    poiSearch.searchPOIAsyn();
                }
            }
        } else {
            // The GPS dialog and the toast appear on every failed fix, so they can repeat at the
            // client's one-second interval.
            GpsDialogHelper.showGpsDialog(this);
            Toast.makeText(NearbyOilStationActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only result code 1000 is treated as success. Any other code, a null result or an empty list
     * leaves the current markers on the map.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        //解析result获取POI信息
        if (poiResult == null || rCode != 1000) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        if (pois == null || pois.isEmpty()) {
            return;
        }
        // Old markers are removed from the map before new ones are added, so the map only shows
        // stations from the latest search.
        if (!markers.isEmpty()) {
            for (Marker m : markers) {
                m.remove();
            }
            markers.clear();
        }
        int len = pois.size();
        PoiItem poiItem;
        for (int i = 0; i < len; i++) {
            poiItem = pois.get(i);
            LatLonPoint point = poiItem.getLatLonPoint();
            String title = poiItem.getTitle();
            MarkerOptions markerOption = new MarkerOptions();

            // The first matching brand string decides the icon, so a title containing both strings
            // gets the first icon. A null or empty title falls through to the generic station
            // icon.
            if (!TextUtils.isEmpty(title) && title.contains("中国石化")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.oc_icon_map_sinopec));
            } else if (!TextUtils.isEmpty(title) && title.contains("中国石油")) {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.oc_icon_map_petrochina));
            } else {
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.oc_icon_map_oil_station));
            }

            markerOption.position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(poiItem.getTitle())
                    .draggable(false);

            if (aMap != null) {
                Marker marker = aMap.addMarker(markerOption);
                // The station itself travels with the marker inside a Bundle, and `onMarkerClick`
                // reads it back under the same "poiItem" key.
                Bundle bundle = new Bundle();
                bundle.putParcelable("poiItem", poiItem);
                marker.setObject(bundle);
                markers.add(marker);
            }
        }

    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Slides the detail panel up if it is hidden, then fills it with the tapped station's details.
     * The method returns false on every path.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        Bundle bundle = (Bundle) marker.getObject();

        if (bundle != null) {
            PoiItem poiItem = bundle.getParcelable("poiItem");
            if (poiItem != null) {
                //显示底部加油站详情View
                if (oilStationFrame.getVisibility() == View.GONE) {
                    oilStationFrame.setVisibility(View.VISIBLE);
                    // 这里的代码是为了获得UI控件的宽和高（UI控件显示前调用没有效果）
                    oilStationFrame.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));
                    /* 属性动画实现 */
                    ValueAnimator translateAnimator = ValueAnimator.ofFloat(oilStationFrame.getMeasuredHeight(), 0);
                    //设定动画占据的时长
                    translateAnimator.setDuration(250);
                    //创建一个LinearInterpolator
                    translateAnimator.setInterpolator(new LinearInterpolator());
                    //创建自定义的TypeEvaluator
                    translateAnimator.setEvaluator(new TypeEvaluator() {
                        @SuppressWarnings("UnusedDeclaration")
                        public Object evaluate(float fraction, Object startValue, Object endValue) {
                            return interpolate(fraction, (Float) startValue, (Float) endValue);
                        }

                        public Float interpolate(float fraction, Float startValue, Float endValue) {
                            return startValue + fraction * (endValue - startValue);
                        }
                    });
                    //设置监听器
                    translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //获取移动的距离值
                            Float toX = (Float) animation.getAnimatedValue();
                            //给底部详情View平移至该位置
                            oilStationFrame.setTranslationY(toX);
                        }
                    });
                    //启动动画
                    translateAnimator.start();
                }

                // Tapping the marker that is already selected changes no text. The slide-up above
                // still runs if the panel had been hidden.
                if (selectedPoi == poiItem) {
                    return false;
                }

                selectedPoi = poiItem;

                titleView.setText(poiItem.getTitle());
                // `getDistance()` is inserted as a string into the `clcs_meter` format resource.
                distanceView.setText(getResources().getString(R.string
                        .clcs_meter, String.valueOf(poiItem.getDistance())));
                phoneView.setText(poiItem.getTel());
                // The address is built as city name, then district name, then snippet, joined with
                // no separators.
                addressView.setText(poiItem.getCityName().concat(poiItem
                        .getAdName()).concat(poiItem.getSnippet()));
            }
        }
        return false;
    }

    /**
     * The location button only re-arms the recenter when the map exists. The navigation button
     * does nothing until a fix has set `myLocation` and a marker has set `selectedPoi`.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locationBtn) {
            if (mapView != null && aMap != null) {
                // If a location client is already running, `startLocation` does nothing. Its next
                // fix still sees the flag and recenters.
                isOverMode = true;
                startLocation();
            }
        } else if (id == R.id.textview_station_navigation) {
            if (myLocation != null && selectedPoi != null) {
                //启动导航
                stationLatLng = new LatLng(selectedPoi.getLatLonPoint()
                        .getLatitude(), selectedPoi.getLatLonPoint()
                        .getLongitude());

                // Installed packages are scanned only while the list is empty. A found app is
                // cached for the life of the activity, while a device with neither app is
                // rescanned on each tap.
                if (mapPackages.isEmpty()) {
                    List<PackageInfo> pInfo = getPackageManager()
                            .getInstalledPackages(0);

                    for (int i = 0; i < pInfo.size(); i++) {
                        String pn = pInfo.get(i).packageName;
                        if (pn.equalsIgnoreCase("com.baidu.BaiduMap")) {
                            mapPackages.add("com.baidu.BaiduMap");
                        } else if (pn
                                .equalsIgnoreCase("com.autonavi.minimap")) {
                            mapPackages.add("com.autonavi.minimap");
                        }
                    }
                }
                // With no supported app installed, a toast is shown and no chooser opens.
                if (mapPackages.isEmpty()) {
                    Toast.makeText(NearbyOilStationActivity.this,
                            "没有安装百度或高德地图,无法进行导航切换", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                showMapChooser();
            }
        }
    }


    /**
     * Pairs with `onPause`. Pausing destroys the location client, so resuming creates a new one
     * and keeps `onLocationChanged` receiving fixes.
     */
    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        startLocation();
        super.onResume();
    }

    /**
     * Stopping location here keeps fixes from arriving while the activity is not in front.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        stopLocation();
        super.onPause();
    }


    /**
     * `mapView` is set to null after it is destroyed, so the null checks in the other callbacks
     * skip a torn-down map.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        stopLocation();
        super.onDestroy();
    }


    /**
     * While true, the next successful fix recenters the map and searches around it. It starts true
     * so the first fix after launch does this.
     */
    private boolean isOverMode = true;
    /**
     * Holds the package names of installed supported map apps, at most two. It is filled once by
     * the navigation click and then read by the chooser dialog.
     */
    private ArrayList<String> mapPackages = new ArrayList<String>();
    /**
     * Holds the markers from the latest search so they can be removed when results are replaced.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private ImageView locationButton;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;
    private AMap aMap;
    /**
     * Holds the creation state only so that `initViews`, called from the base `onCreate`, can pass
     * it to the map view.
     */
    private Bundle mapSavedState;
    // UI 控件
    private CustomMapView mapView;
    private View oilStationFrame;
    private TextView titleView;
    private TextView addressView;
    private TextView phoneView;
    private TextView distanceView;
    private TextView navigationButton;
    //加油站经纬度
    private LatLng stationLatLng;
    private LatLng myLocation;
    /**
     * Holds the station shown in the detail panel, and serves as the navigation destination.
     */
    private PoiItem selectedPoi;
    private PoiSearch poiSearch;

    /**
     * 开始定位
     */
    public void startLocation() {
        // The null check makes repeated calls harmless, so only one client exists between a start
        // and the next `stopLocation`.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a fix every 1000 ms in high-accuracy mode. This repeats until
            // `stopLocation` runs, and each fix goes to `onLocationChanged`.
            locationOption.setInterval(1000);
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // The fields are cleared even when no client existed, so the next `startLocation` always
        // builds a fresh client.
        locationClient = null;
        locationOption = null;
    }

    /**
     * Lists the apps in `mapPackages` in a single-choice dialog, and the chosen row starts
     * navigation to `stationLatLng`.
     */
    private void showMapChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The adapter is built without a backing list. `getCount` and `getItem` read `mapPackages`
        // directly, and `getView` swaps each package name for a readable label. The `-1` that
        // follows leaves no row pre-checked.
        builder.setSingleChoiceItems(new ArrayAdapter<String>(
                        NearbyOilStationActivity.this,
                        android.R.layout.simple_list_item_1, android.R.id.text1) {
                    @Override
                    public String getItem(int position) {
                        return getPackageAt(position);
                    }

                    @Override
                    public int getCount() {
                        return mapPackages.size();
                    }

                    public String getPackageAt(int position) {
                        return mapPackages.get(position);
                    }


                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView tv = (TextView) super.getView(position, convertView,
                                parent);
                        String pn = getPackageAt(position);

                        if (pn.equalsIgnoreCase("com.baidu.BaiduMap")) {
                            tv.setText("百度地图");
                        } else if (pn.equalsIgnoreCase("com.autonavi.minimap")) {
                            tv.setText("高德地图");
                        }
                        return tv;
                    }
                }, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // `which` is the tapped row, which is the same index into `mapPackages`
                        // that the adapter used.
                        String pn = mapPackages.get(which);
                        if (pn.equalsIgnoreCase("com.baidu.BaiduMap")) {
                            openBaiduMap();
                        } else if (pn.equalsIgnoreCase("com.autonavi.minimap")) {
                            openAmapNavigation(null,
                                    String.valueOf(stationLatLng.latitude),
                                    String.valueOf(stationLatLng.longitude), "0");
                        }
                    }
                });

        builder.create().show();
    }

    /**
     * Builds a driving-directions URI from `myLocation` to `stationLatLng` and starts it as an
     * implicit view intent.
     */
    private void openBaiduMap() {
        // Any exception from starting the intent, such as no activity matching the URI, becomes a
        // failure toast.
        try {
            // The `%s` slots receive boxed doubles, so the coordinates appear in their
            // `Double.toString` form.
            String str = String
                    .format("baidumap://map/direction?origin=%s,%s&destination=%s,%s&mode=driving&src=com.34xian.demo",
                            myLocation.latitude, myLocation.longitude,
                            stationLatLng.latitude, stationLatLng.longitude);
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(NearbyOilStationActivity.this, "打开百度导航失败,请重试", Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * 启动高德App导航
     *
     * @param poiName  目的地poi名字
     * @param lat      目的地纬度，与lon搭配使用
     * @param lon      目的地经度，与lat搭配使用
     * @param naviType 作为style参数传入
     */
    public void openAmapNavigation(String poiName, String lat, String lon, String naviType) {
        // The URI is assembled by appending query parameters one at a time. This class always
        // passes a null `poiName`, so the `poiname` parameter is left out. It also always passes
        // "0" as the style.
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=");

        stringBuffer.append("com.autonavi.minimap");
        if (!TextUtils.isEmpty(poiName)) {
            stringBuffer.append("&poiname=").append(poiName);
        }
        stringBuffer.append("&lat=").append(lat).append("&lon=")
                .append(lon).append("&dev=").append(0).append("&style=").append(naviType);
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse(stringBuffer.toString()));
            // Setting the package means only that app can receive the intent. If it cannot be
            // started, the catch below shows a toast.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(NearbyOilStationActivity.this, "打开高德导航失败,请重试", Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * 初始化PoiSearch
     */
    private void initPoiSearch() {
        // Only the first page of up to 20 results is requested for each search, so a search places
        // at most 20 markers.
        PoiSearch.Query query = new PoiSearch.Query("加油站", "");
        query.setPageSize(20);
        query.setPageNum(0);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Tells a drag from a tap or a long press. A drag re-runs the 5000 m search around the map
        // centre once the finger lifts. The fields hold state from the press, which carries over
        // between events.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            private long downTime;
            private float x;
            private float y;
            private boolean isMap;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    isMap = true;
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    if (isMap) {
                        // A move that comes more than 500 ms after the press, still within 5 px of
                        // the start, counts as a long press and cancels the search.
                        if (System.currentTimeMillis() - downTime > 500) {
                            if (Math.abs(motionEvent.getX() - x) < 5 &&
                                    Math
                                            .abs(motionEvent.getY() - y) < 5) {
                                isMap = false;
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // A lift within 15 px of the press point on both axes counts as a tap. For
                    // example, a press at (100,100) with a lift at (105,108) starts no search, but
                    // a lift at (100,130) moved 30 px and does.
                    if (Math
                            .abs(motionEvent.getX() - x) < 15 &&
                            Math
                                    .abs(motionEvent.getY() - y) < 15) {
                        isMap = false;
                    }
                    if (isMap) {
                        // The camera target is read at lift time, so the search centres on what
                        // the map shows once the drag ends.
                        LatLng p = aMap.getCameraPosition().target;
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(p.latitude, p.longitude), 5000, true));
                        poiSearch.searchPOIAsyn();
                    }
                }
            }
        });

        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only a shown detail panel is slid down and hidden.
                if (oilStationFrame.getVisibility() == View.VISIBLE) {
                    // Animates from 0 down to the panel's current laid-out height, which moves it
                    // fully below its resting place.
                    ValueAnimator translateAnimator = ValueAnimator.ofFloat(0, oilStationFrame.getHeight());
                    //创建一个LinearInterpolator
                    translateAnimator.setInterpolator(new LinearInterpolator());
                    //创建自定义的TypeEvaluator
                    translateAnimator.setEvaluator(new TypeEvaluator() {
                        @SuppressWarnings("UnusedDeclaration")
                        public Object evaluate(float fraction, Object startValue, Object endValue) {
                            return interpolate(fraction, (Float) startValue, (Float) endValue);
                        }

                        public Float interpolate(float fraction, Float startValue, Float endValue) {
                            return startValue + fraction * (endValue - startValue);
                        }
                    });
                    //添加监听器来更新底部详情View的位置
                    translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //获取移动的距离值
                            Float toX = (Float) animation.getAnimatedValue();
                            //给底部详情View平移至该位置
                            oilStationFrame.setTranslationY(toX);
                        }
                    });
                    //设置监听器，当平移结束时，隐藏底部详情View
                    translateAnimator.addListener(new AnimatorListenerAdapter() {
                        // The panel is only set to GONE once the slide finishes. The next marker
                        // tap then sees GONE and runs the slide-up again.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            oilStationFrame.setVisibility(View.GONE);
                        }
                    });
                    //设定动画占据的时长
                    translateAnimator.setDuration(250);
                    //启动动画
                    translateAnimator.start();
                }
            }
        });
    }
}
