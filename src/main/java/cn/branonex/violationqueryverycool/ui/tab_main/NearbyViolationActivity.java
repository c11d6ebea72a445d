/*
 * Centres a map on the device's location and fetches nearby violation hotspots from the violation
 * API. When remote config turns on a type switch in the title bar, it can fetch ticketing spots
 * instead. The results are drawn as map markers and as list rows under a header. The first
 * successful fix from the location client moves the camera and calls loadViolations. That call
 * replaces all markers and list items from the same response list, so marker i and data row i
 * always describe the same record. Each marker carries its record in a bundle, which the custom
 * info window reads, and tapping the window opens the comment screen. The share item turns a map
 * screenshot into share content.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import cn.branonex.violationqueryverycool.api.ViolationApi;
import cn.branonex.violationqueryverycool.common.share.ShareConstants;
import cn.branonex.violationqueryverycool.common.share.ShareHelper;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisNearbyViolation;
import cn.branonex.violationqueryverycool.model.main.DataIfResult;
import cn.branonex.violationqueryverycool.share.content.ShareContentFactory;
import cn.branonex.violationqueryverycool.ui.ShareActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.NearbyViolationAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity;
import cn.branonex.violationqueryverycool.utils.BitmapUtils;
import cn.branonex.violationqueryverycool.utils.GpsPromptUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.widget.customdialog.HomePermissionsDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.map.CustomMapView;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.PermissionResult;
import com.dratetia.support.permission.callback.ListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 周边违章
 */
public class NearbyViolationActivity extends ShareActivity implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
    /**
     * Its lifecycle calls are forwarded from this activity's lifecycle methods. onDestroy sets it
     * to null, and the location and network callbacks check for null so they do nothing after
     * teardown.
     */
    CustomMapView mapView;
    /**
     * Created lazily by startLocation and released and nulled by stopLocation, so a non-null value
     * means location updates are running.
     */
    AMapLocationClient locationClient;
    AMap aMap;
    /**
     * Set together with lastLocation, and only when a fix has error code 0; relocation uses both
     * to recentre and re-query.
     */
    LatLng lastLatLng;
    AMapLocation lastLocation;

    NearbyViolationAdapter adapter;
    ShareHelper shareHelper;
    /**
     * Remembered from the last marker tap so that a tap on empty map can close its info window.
     */
    private Marker selectedMarker;
    private ListView listView;
    private ProgressBar progressBar;
    private ImageView arrowIcon;


    /**
     * Stays true until the first successful fix has recentred the camera and loaded data.
     * relocation sets it back to true when no fix has arrived yet, so the next fix does that work.
     */
    boolean firstLocate = true;

    private AMapLocationClientOption locationOption = null;

    /**
     * Records of the latest successful response, kept in the same order as the markers list and
     * the adapter rows.
     */
    private List<BisNearbyViolation> violations = new ArrayList<>();

    /**
     * One marker per record, added in response order, so onListItemClick can look up a marker with
     * the adapter index.
     */
    List<Marker> markers = new ArrayList<>();

    /**
     * 0 sends the "near" query and 1 the "near_stop" query; only the title bar radio group changes
     * it.
     */
    int violationType = 0;
    /**
     * Lets the GPS prompt and failure toast appear once per activity, on the first failed fix
     * only.
     */
    boolean locationErrorShover = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_violation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; the map view is only given onCreate and configured by initMap
        // if it has been assigned by then.
        super.onCreate(savedInstanceState);
        // 必须要写
        if ( mapView != null ) {
            mapView.onCreate(savedInstanceState);
            initMap();
        }
    }


    @Override
    public void init() {
        // Location permission is checked before views are set up; a rationale or denial closes the
        // screen.
        checkLocationPermission();
        initTitleBar();
        mapView = findViewById(R.id.custom_mapview);
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listView);
        View head = View.inflate(this, R.layout.row_nearby_violation_head, null);
        // The header takes the first list positions, so onListItemClick must subtract the header
        // count to reach data indexes.
        listView.addHeaderView(head);
        adapter = new NearbyViolationAdapter(this);
        listView.setAdapter(adapter);
        arrowIcon = findViewById(R.id.nearby_arrow_icon);
        listView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
        // The spinner stays visible until the first response or failure hides it.
        progressBar.setVisibility(View.VISIBLE);
        startLocation();
    }

    /**
     * Item点击
     */
    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the list position to a data index. With one header, position 3 gives index 2,
        // the third record and third marker; a tap on the header gives a negative index and is
        // ignored.
        final int index = position - listView.getHeaderViewsCount();
        if ( index < 0 ) {
            return;
        }
        BisNearbyViolation nearbyViolation = (BisNearbyViolation) adapter.getItem(index);
        double lng = StringUtils.parseDoubleOrZero(nearbyViolation.getLng());
        double lat = StringUtils.parseDoubleOrZero(nearbyViolation.getLat());
        // Targets the tapped record at zoom 18 with tilt 0 and bearing 30.
        CameraPosition cameraPosition = new CameraPosition(new LatLng(lat, lng), 18f, 0, 30);
        CameraUpdate newCameraPosition = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(newCameraPosition, 280, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Opens the info window only after the 280 ms animation finishes; this relies on
                // markers and adapter items both being built from the same list in the same order.
                markers.get(index).showInfoWindow();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void checkLocationPermission() {
        List<String> permList = new ArrayList<>();
        // If either fine or coarse location is missing, both are requested together.
        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            permList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if ( !permList.isEmpty() ) {
            String[] permArray = permList.toArray(new String[0]);
            // The explanation dialog is shown first, and the system request only starts when its
            // listener fires.
            HomePermissionsDialog.showPermissions(permArray, getSupportFragmentManager()).setListener(() -> requestLocationPermission(permArray));
        }
    }

    private void requestLocationPermission(String[] permArray) {
        // The granted callbacks do nothing further, because the location client started in init
        // keeps delivering fixes.
        PermissionLauncher.requestPermissions(this, permArray, new ListCallback() {
            public void onAllGranted() {
            }

            @Override
            public void onGranted(List<PermissionResult> list) {
            }

            @Override
            public void onRationale(List<PermissionResult> list) {
                // A rationale result is handled like a denial and closes the activity.
                finish();
            }

            @Override
            public void onDenied(List<PermissionResult> list) {
                finish();
            }
        });
    }


    private void initMap() {

        // 隐藏缩放按钮
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        aMap = mapView.getMap();
        // 16.5 is the zoom used for every recentre in this class, so all views of the data look
        // alike.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(16.5f);
        aMap.animateCamera(zoom);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        // Shows the device's own position on the map.
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(latLng -> onMapClick(latLng));
        // This activity supplies the marker pop-ups through getInfoWindow.
        aMap.setInfoWindowAdapter(this);
    }

    private void onMapClick(LatLng latLng) {
        // Only a marker whose window is actually open gets hidden; a map tap with nothing selected
        // does nothing.
        if ( selectedMarker != null && selectedMarker.isInfoWindowShown() ) {
            selectedMarker.hideInfoWindow();
        }
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // The null check means repeated calls never start a second client.
        if ( locationClient == null ) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            locationOption.setInterval(1000);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        if ( locationClient != null ) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Both references are cleared even when no client existed, so a later startLocation builds
        // a fresh one.
        locationClient = null;
        locationOption = null;
    }

    public void initTitleBar() {
        // Item id 1 is the value onShareItemClick tests for.
        MenuItem item = titleBar.getMenu().add(Menu.NONE, 1, Menu.NONE, "分享");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(item1 -> onShareItemClick(item1));
        // When the config string is "1", a radio group for picking the type replaces the title.
        // Otherwise violationType stays 0 and a fixed title is shown.
        if ( "1".equals(ConfigManager.getInstance().getString("530_violation_stop_enable")) ) {
            View view = LayoutInflater.from(this).inflate(R.layout.widget_nearby_violation_middle_view, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            titleBar.addView(view, params);
            RadioGroup group = (RadioGroup) view;
            // The default choice is checked before the listener is attached, so no event is logged
            // and no reload happens for it.
            group.check(R.id.violation_one);
            group.setOnCheckedChangeListener((group1, checkedId) -> onTypeChecked(group1, checkedId));
        } else {
            titleBar.setTitle("违章高发地");
        }
    }

    private boolean onShareItemClick(MenuItem item1) {
        if ( item1.getItemId() == 1 ) {
            shareMap();
        }
        // Returning false leaves the item unconsumed after starting the share.
        return false;
    }

    private void onTypeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.violation_one:
                EventLogger.logEventWithKey(this, "530_nearby_violation_address", "违章高发");
                violationType = 0;
                break;
            case R.id.violation_two:
                violationType = 1;
                EventLogger.logEventWithKey(this, "530_nearby_violation_address", "违章贴条");
                break;
            default:
                break;
        }
        // Re-queries for the new type at the current camera centre. A zoom keeps the centre, so
        // the query uses the point the user is looking at, not the device position.
        if ( aMap != null ) {
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(16.5f);
            aMap.animateCamera(zoom);
            LatLng L = aMap.getCameraPosition().target;
            loadViolations(L.longitude, L.latitude);
        }
    }


    /**
     * 分享地图
     */
    private void shareMap() {
        Tips.show(this, getString(R.string.share_ready_to_tips));
        if ( aMap != null ) {
            // The screenshot arrives asynchronously, and sharing continues in shareImage with that
            // bitmap.
            aMap.getMapScreenShot(bitmap -> shareImage(bitmap));
        } else {
            Tips.show(this, "地图正在初始化中，请稍后再试");
        }
    }

    private void shareImage(Bitmap bitmap) {
        // One helper is created lazily and reused across shares.
        if ( shareHelper == null ) {
            shareHelper = new ShareHelper(this);
        }
        shareHelper.setContentType(ShareConstants.SHARE_TYPE_NEARBY_VIOLATION);
        // While the share dialog is already open, another capture neither saves a new image nor
        // replaces its content.
        if ( !shareHelper.isShowing() ) {
            // The bitmap is written out, and only its path goes into the share content.
            String path = BitmapUtils.saveShareImage(this, bitmap);
            shareHelper.setContent(ShareContentFactory.nearbyViolationShare(path));
            shareHelper.show();
        }
    }


    /**
     * 切换Listview的显示
     */
    public void showOrHideListView(View view) {
        // The arrow points down while the list is open and up while it is hidden.
        if ( listView.getVisibility() == View.GONE ) {
            listView.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(R.drawable.nearby_bottom_btn_arrow_down);
        } else {
            listView.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.drawable.nearby_bottom_btn_arrow_up);
        }
    }

    /**
     * 重新定位
     */
    public void relocation(View view) {
        // Returns early until the map exists and has not been torn down.
        if ( mapView == null || aMap == null ) {
            return;
        }

        // With no fix yet, firstLocate is re-armed so that the next successful fix performs the
        // recentre and load instead.
        if ( lastLocation == null ) {
            this.firstLocate = true;
            return;
        }
        CameraUpdate position = CameraUpdateFactory.newLatLngZoom(lastLatLng, 16.5f);
        aMap.animateCamera(position, 500, null);
        // Queries at the last device fix, whereas refresh queries at the camera centre.
        loadViolations(lastLocation.getLongitude(), lastLocation.getLatitude());
    }

    /**
     * 重新查询
     */
    public void refresh(View view) {
        // Uses wherever the user has panned to, not the device position.
        LatLng L = aMap.getCameraPosition().target;
        loadViolations(L.longitude, L.latitude);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if ( mapView == null ) {
            return;
        }
        // Error code 0 marks a successful fix; any other code goes to the one-time failure prompt.
        if ( aMapLocation.getErrorCode() == 0 ) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            aMap.setMyLocationEnabled(true);
            lastLocation = aMapLocation;
            lastLatLng = latLng;
            // Only the first success recentres and loads data, so later fixes once a second only
            // update lastLocation and lastLatLng.
            if ( firstLocate ) {
                firstLocate = false;
                CameraUpdate position = CameraUpdateFactory.newLatLngZoom(latLng, 16.5f);
                aMap.animateCamera(position);
                loadViolations(lastLocation.getLongitude(), lastLocation.getLatitude());
            }
        } else {
            if ( locationErrorShover ) {
                locationErrorShover = false;
                GpsPromptUtils.showGpsDialog(NearbyViolationActivity.this);
                Toast.makeText(NearbyViolationActivity.this, "定位失败", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * 查询违章
     */
    private void loadViolations(double lng, double lat) {

        Map<String, String> params = new HashMap<>();
        // violationType is only ever 0 or 1; the two queries differ just in the action value and
        // always ask for the first 20 results from offset 0.
        if ( violationType == 0 ) {
            //附近违章
            params.put("action", "near");
            params.put("lng", String.valueOf(lng));
            params.put("lat", String.valueOf(lat));
            params.put("limit", "20");
            params.put("start", "0");
        } else if ( violationType == 1 ) {
            //附近贴条
            params.put("action", "near_stop");
            params.put("lng", String.valueOf(lng));
            params.put("lat", String.valueOf(lat));
            params.put("limit", "20");
            params.put("start", "0");
        }
        // Both buttons stay disabled until a response or failure calls restoreButtons, so the user
        // cannot start overlapping queries from them.
        findViewById(R.id.nearby_refresh).setEnabled(false);
        findViewById(R.id.nearby_location).setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.createService(ViolationApi.class).postDataIf(params).enqueue(new Callback<DataIfResult>() {
            @Override
            public void onResponse(Call<DataIfResult> call, Response<DataIfResult> response) {
                DataIfResult result = response.body();
                // After onDestroy the map view is null, so a late response is dropped without
                // touching the map or views.
                if ( mapView == null || aMap == null ) {
                    return;
                }
                // A missing body or missing data shows an error but keeps the previous markers and
                // rows.
                if ( result == null || result.getData() == null ) {
                    progressBar.setVisibility(View.GONE);
                    showToast("网络请求失败，请重试");
                    restoreButtons();
                    return;
                }
                // All old markers are removed before new ones are added, so marker indexes match
                // the new list from index 0.
                if ( markers != null && markers.size() != 0 ) {
                    for (int i = 0; i < markers.size(); i++) {
                        markers.get(i).remove();
                    }
                    markers.clear();
                }

                progressBar.setVisibility(View.GONE);
                violations = result.getData();
                for (int i = 0; i < violations.size(); i++) {
                    BisNearbyViolation nearbyViolation = violations.get(i);
                    double lng = StringUtils.parseDoubleOrZero(nearbyViolation.getLng());
                    double lat = StringUtils.parseDoubleOrZero(nearbyViolation.getLat());
                    int marker_logo = 0;
                    // Levels 1 and 2 get their own icons; every other level, including 0, uses the
                    // level 0 icon.
                    if ( nearbyViolation.getLevel() == 1 ) {
                        marker_logo = R.drawable.main_nearby_violation_level_1;
                    } else if ( nearbyViolation.getLevel() == 2 ) {
                        marker_logo = R.drawable.main_nearby_violation_level_2;
                    } else {
                        marker_logo = R.drawable.main_nearby_violation_level_0;
                    }
                    Bitmap nearbg = BitmapFactory.decodeResource(getResources(), marker_logo);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromBitmap(nearbg)).title("人次 <font color='#BD6135'><b>%d</b></font>" + nearbyViolation.getTimes()).draggable(false);
                    // The icon height is stored next to the record in the marker's bundle, under
                    // the same "data" key that getInfoWindow reads.
                    int height = nearbg.getHeight();
                    Marker marker = aMap.addMarker(markerOptions);
                    markers.add(marker);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", nearbyViolation);
                    bundle.putInt("height", height);
                    marker.setObject(bundle);
                }
                ((NearbyViolationAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).updateItems(violations);
                restoreButtons();
            }

            @Override
            public void onFailure(Call<DataIfResult> call, Throwable t) {
                // A network failure leaves the existing markers and rows in place.
                progressBar.setVisibility(View.GONE);
                showToast("网络请求失败，请重试");
                restoreButtons();
            }

            private void restoreButtons() {
                findViewById(R.id.nearby_refresh).setEnabled(true);
                findViewById(R.id.nearby_location).setEnabled(true);
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the map is released, and the map view is set to null so any
        // pending callbacks see it and return early.
        stopLocation();
        if ( aMap != null ) {
            aMap.setMyLocationEnabled(false);
        }
        if ( mapView != null ) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        // Records the tap for onMapClick, and returning false lets the map run its default
        // handling of the tap.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The bundle was attached when the marker was created in loadViolations; without a record
        // under "data", no custom window is built.
        Bundle bundle = (Bundle) marker.getObject();
        BisNearbyViolation nearbyViolation = bundle.getParcelable("data");
        if ( nearbyViolation == null ) {
            return null;
        }
        View view = getLayoutInflater().inflate(R.layout.nearby_violation_popview, null);
        TextView locationView = (TextView) view.findViewById(R.id.nearby_violation_popview_location);
        locationView.setText(nearbyViolation.getTitle());

        TextView timesView = (TextView) view.findViewById(R.id.nearby_violation_popview_times);
        // The count is formatted into a small HTML string, and Html.fromHtml renders it bold and
        // coloured.
        String times = String.format(Locale.getDefault(), "人次 <font color='#f46467'><b>%d</b></font>", nearbyViolation.getTimes());
        timesView.setText(Html.fromHtml(times));

        TextView comsView = (TextView) view.findViewById(R.id.nearby_violation_popview_tucao_num);
        String coms = String.format(Locale.getDefault(), "吐槽 <font color='#f46467'><b>%s</b></font>", nearbyViolation.getComms());
        comsView.setText(Html.fromHtml(coms));
        //添加点击监听器
        view.setOnClickListener(v -> onTucaoClick(nearbyViolation, v));
        return view;
    }

    private void onTucaoClick(BisNearbyViolation nearbyViolation, View v) {
        EventLogger.logEventWithKey(NearbyViolationActivity.this, "582_tucao", "附近违章进入");
        ViolationSpitSlotActivity.startByNearbyViolation(NearbyViolationActivity.this, nearbyViolation);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
