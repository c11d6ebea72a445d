/*
 * Shows a destination on a 2D AMap view and hands it to an external map app for route planning. A
 * caller starts the activity through the nested launcher, which packs coordinates and labels as
 * string extras. initViews then looks up the views, and bindMapData reads those extras into
 * fields, fills the labels, centres the camera and drops a marker. Tapping the navigation label
 * checks which of two map packages is installed, then asks the user, opens one directly with a
 * route URI built from the same fields, or shows a tip. The lifecycle overrides forward each
 * callback to the map view.
 */
package com.dratetia.module.ownservice.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.ownservice.R;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.map.CustomMapView;

import kotlin.text.StringsKt;

public final class CLOSNavigationMapActivity extends CLOSBaseActivity {

    /**
     * Returned by getLayoutId; the layout must contain every view id that findViews looks up.
     */
    private final int layoutId = R.layout.clos_activity_shop_map;
    private CustomMapView mapView;
    private TextView titleTextView;
    private TextView addressTextView;
    private TextView navigationTextView;
    private TextView distanceTextView;

    /**
     * Filled by bindMapData and read later by both URI builders, so navigation uses the values
     * parsed at start-up.
     */
    private double latitude;
    private double longitude;
    private String title;
    private String address;
    private String distance;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private void bindMapData() {
        String latString = getIntent().getStringExtra(KEY_LAT);
        // A missing extra gives 0; a non-numeric one makes parseDouble throw
        // NumberFormatException.
        latitude = latString != null ? Double.parseDouble(latString) : 0;
        String lngString = getIntent().getStringExtra(KEY_LNG);
        longitude = lngString != null ? Double.parseDouble(lngString) : 0;
        title = getIntent().getStringExtra(KEY_TITLE);
        address = getIntent().getStringExtra(KEY_ADDRESS);
        distance = getIntent().getStringExtra(KEY_DISTANCE);
        titleTextView.setText(title);
        // A null, blank or exactly "0" value hides the distance label; a value such as "1.5" shows
        // as "1.5km", while "0.0" is not equal to "0" and shows as "0.0km".
        if (distance != null && !StringsKt.isBlank(distance) && !"0".equals(distance)) {
            distanceTextView.setText(distance + "km");
        } else {
            distanceTextView.setVisibility(View.GONE);
        }
        addressTextView.setText(address);
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom 17 centres closely on the destination, and the same LatLng places the marker.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.clos_message_location_marker_icon));
        mapView.getMap().addMarker(markerOptions);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // The listener is attached only after the fields above are set, so the URIs built on a tap
        // see the parsed coordinates and title.
        navigationTextView.setOnClickListener(v -> chooseMapApp());
    }

    private void chooseMapApp() {
        boolean hasAmap = DeviceInfo.isPackageInstalled(this, "com.autonavi.minimap");
        boolean hasBaiduMap = DeviceInfo.isPackageInstalled(this, "com.baidu.BaiduMap");
        // With both packages installed the user picks; with one, that app opens directly; with
        // neither, a tip is shown. The final else-if is reached only when the Baidu package alone
        // is installed.
        if (hasAmap && hasBaiduMap) {
            showMapDialog();
        } else if (!hasAmap && !hasBaiduMap) {
            Tips.show(this, "没有找到高德地图和百度地图, 无法进行导航");
        } else if (hasAmap) {
            launchMapApp(buildAmapUri(), "com.autonavi.minimap");
        } else if (hasBaiduMap) {
            launchMapApp(buildBaiduUri(), "com.baidu.BaiduMap");
        }
    }

    private void showMapDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"高德地图", "百度地图"}, (dialog1, which) -> {
                    // which is the index into the items array, so the order of the two labels must
                    // match these cases.
                    switch (which) {
                        case 0:
                            launchMapApp(buildAmapUri(), "com.autonavi.minimap");
                            break;
                        case 1:
                            launchMapApp(buildBaiduUri(), "com.baidu.BaiduMap");
                            break;
                    }
                    dialog1.dismiss();
                })
                .setTitle("请选择地图")
                .create();
        dialog.show();
    }

    private void launchMapApp(String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // setPackage restricts the intent to the chosen app, so no other handler of the URI scheme
        // is offered.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private String buildAmapUri() {
        // Coordinates are appended through Double's string form, e.g. 31.2 and 121.5 give
        // dlat=31.2&dlon=121.5; only the title is URI-encoded.
        return "amapuri://route/plan/?&dlat=" + latitude + "&dlon=" +
                longitude + "&dname=" + Uri.encode(title) + "&dev=0&t=0";
    }

    private String buildBaiduUri() {
        // The pipe separates the name and latlng parts; coord_type=gcj02 labels the same pair
        // given to the AMap camera, and src carries this app's package name.
        return "baidumap://map/direction?destination=name:" + Uri.encode(title) + "|latlng:" +
                latitude + "," +
                longitude + "&coord_type=gcj02&mode=driving&src=" + getPackageName();
    }

    @Override
    public void initViews() {
        // findViews must run first, because bindMapData writes into the views it assigns.
        findViews();
        bindMapData();
    }

    private void findViews() {
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setFullScreen(this, false);
        mapView = findViewById(R.id.clos_map);
        titleTextView = findViewById(R.id.clos_map_name);
        distanceTextView = findViewById(R.id.clos_map_distance);
        addressTextView = findViewById(R.id.clos_map_address);
        navigationTextView = findViewById(R.id.clos_map_navigation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be set when super.onCreate returns, since findViews, reached
        // through initViews, is the only place that assigns it.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private static final String KEY_TITLE = "title";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";

    /**
     * The private constructor leaves the static launcher field as the only instance.
     */
    public static final class NavigationLauncher {

        private NavigationLauncher() {
        }

        /**
         * The extras are written under the same keys bindMapData reads. The latitude and longitude
         * strings must parse as doubles (a null one reads as 0), and title, address and distance may be null.
         */
        public void start(@NonNull Context context,
                          @Nullable String latitude,
                          @Nullable String longitude,
                          @Nullable String title,
                          @Nullable String address,
                          @Nullable String distance) {
            Intent intent = new Intent(context, CLOSNavigationMapActivity.class);
            intent.putExtra(KEY_LAT, latitude);
            intent.putExtra(KEY_LNG, longitude);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_ADDRESS, address);
            intent.putExtra(KEY_DISTANCE, distance);
            context.startActivity(intent);
        }
    }

    /**
     * Callers start the screen with CLOSNavigationMapActivity.launcher.start(...).
     */
    public static final NavigationLauncher launcher = new NavigationLauncher();
}
