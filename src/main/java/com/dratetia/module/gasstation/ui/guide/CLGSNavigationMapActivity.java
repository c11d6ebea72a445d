/*
 * Shows one destination on a 2D map with its title, distance and address, and hands routing to an
 * external map app. Companion.start packs coordinates and texts as string extras, and initViews
 * runs findViews then initData, which parses them, centres the camera and drops a marker. The
 * navigation button leads to startNavigation, which checks two map packages: with both it offers a
 * chooser, with one it opens that app directly, and with none it shows a tip. The map view's
 * lifecycle calls are forwarded from the activity's callbacks. onCreate needs mapView already
 * assigned once super.onCreate returns.
 */
package com.dratetia.module.gasstation.ui.guide;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.base.ui.CLBaseActivity;
import com.dratetia.module.gasstation.R;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.map.CustomMapView;

public final class CLGSNavigationMapActivity extends CLBaseActivity {
    private CustomMapView mapView;
    private TextView titleView;
    private TextView distanceView;
    private TextView addressView;
    private TextView navigationView;

    private double latitude;
    private double longitude;
    private String title;
    private String address;
    private String distance;

    /**
     * Resource handed to the base class through getLayoutId.
     */
    private final int layoutId = R.layout.clgs_activity_shop_map;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra falls back to 0. A present but non-numeric string makes parseDouble
        // throw NumberFormatException.
        latitude = intent.getStringExtra("lat") != null ? Double.parseDouble(intent.getStringExtra("lat")) : 0;
        longitude = intent.getStringExtra("lng") != null ? Double.parseDouble(intent.getStringExtra("lng")) : 0;
        title = intent.getStringExtra("title");
        address = intent.getStringExtra("address");
        distance = intent.getStringExtra("distance");

        titleView.setText(title);
        // Distance is hidden when null, whitespace-only or exactly "0". A value like "0.0" is
        // still shown.
        if (distance == null || StringsKt.isBlank(distance) || Intrinsics.areEqual((Object) distance, (Object) "0")) {
            distanceView.setVisibility(View.GONE);

        } else {
            distanceView.setText(distance);
        }
        addressView.setText(address);

        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom level 17 centres the camera closely on the destination before the marker is added.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.clgs_message_location_marker_icon));
        mapView.getMap().addMarker(markerOption);
        // Zoom buttons are turned off, so the map is zoomed only by gesture.
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);

        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                launchNavigation(CLGSNavigationMapActivity.this);
            }
        });
    }

    private void startNavigation() {
        boolean amapInstalled = DeviceInfo.isPackageInstalled(CLGSNavigationMapActivity.this, "com.autonavi.minimap");
        boolean baiduInstalled = DeviceInfo.isPackageInstalled(CLGSNavigationMapActivity.this, "com.baidu.BaiduMap");
        // Both apps present means the user must pick. Neither present means only a tip, and
        // exactly one present opens it without asking.
        if (amapInstalled && baiduInstalled) {
            showMapChooser();
        } else if (!amapInstalled && !baiduInstalled) {
            Tips.show(CLGSNavigationMapActivity.this, "没有找到高德地图和百度地图, 无法进行导航");
        } else if (amapInstalled) {
            startMapIntent(buildAmapUri(), "com.autonavi.minimap");
        } else {
            if (baiduInstalled) {
                startMapIntent(buildBaiduUri(), "com.baidu.BaiduMap");
            }
        }
    }

    private final void showMapChooser() {
        // Item order fixes the index in onClick: 0 opens the first map app and 1 the second.
        new AlertDialog.Builder((Context) this)
                .setItems(new String[]{"高德地图", "百度地图"}, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openMapApp(CLGSNavigationMapActivity.this, getAmapUri(CLGSNavigationMapActivity.this), "com.autonavi.minimap");
                                break;
                            case 1:
                                openMapApp(CLGSNavigationMapActivity.this, getBaiduUri(CLGSNavigationMapActivity.this), "com.baidu.BaiduMap");
                                break;
                        }
                        // The dialog is dismissed after any selection, including an index that
                        // matches no case.
                        dialog.dismiss();
                    }
                })
                .setTitle("请选择地图")
                .create()
                .show();
    }

    private void startMapIntent(String uri, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        // setPackage restricts the VIEW intent to the chosen app, so the URI scheme is not
        // resolved by any other handler.
        intent.setPackage(packageName);
        // NEW_TASK starts the map app in its own task rather than on top of this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private String buildAmapUri() {
        // The title is percent-encoded so it stays a single query value.
        return "amapuri://route/plan/?" +
                "&dlat=" + latitude +
                "&dlon=" + longitude +
                "&dname=" + Uri.encode(title) +
                "&dev=0&t=0";
    }

    private String buildBaiduUri() {
        // The destination is packed as name:TITLE|latlng:LAT,LON, for example
        // name:A%20B|latlng:39.9,116.4. coord_type gcj02 declares the coordinate frame, and src
        // carries this app's package name.
        return "baidumap://map/direction?" +
                "destination=name:" + Uri.encode(title) + "|latlng:" + latitude + "," + longitude +
                "&coord_type=gcj02" +
                "&mode=driving" +
                "&src=" + getPackageName();
    }

    private void findViews() {
        // Status bar styling is applied before views are looked up, so layout runs with the
        // translucent bar in place.
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setFullScreen(this, false);
        // Each lookup is checked for non-null before the cast. A layout missing any of these ids
        // fails here with a null-check exception.
        View findViewById = findViewById(R.id.clgs_map);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clgs_map)");
        this.mapView = (CustomMapView) findViewById;
        View findViewById2 = findViewById(R.id.clgs_map_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clgs_map_name)");
        this.titleView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.clgs_map_distance);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clgs_map_distance)");
        this.distanceView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.clgs_map_address);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.clgs_map_address)");
        this.addressView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.clgs_map_navigation);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.clgs_map_navigation)");
        this.navigationView = (TextView) findViewById5;
    }

    @Override
    protected void initViews() {
        // findViews must come first, because initData writes into every view field and registers
        // the click listener.
        findViews();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards the saved state to the map view. Its later lifecycle calls below follow the
        // same super-then-map order.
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
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // The map view writes its own state into the same bundle after the activity's state.
        mapView.onSaveInstanceState(outState);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only lat and lng are checked for null. Title, address and dist may be null, and a null
         * dist hides the distance label.
         */
        public final void start(Context context, String lat, String lng, String title, String address, String dist) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(lat, "lat");
            Intrinsics.checkParameterIsNotNull(lng, "lng");
            // Coordinates travel as strings, so initData must parse them back to doubles.
            Intent intent = new Intent(context, CLGSNavigationMapActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("title", title);
            intent.putExtra("address", address);
            intent.putExtra("distance", dist);
            context.startActivity(intent);
        }
    }

    // Accessors used by the anonymous listeners
    public static final void launchNavigation(CLGSNavigationMapActivity activity) {
        // The listeners in initData and showMapChooser call these static helpers rather than the
        // private methods directly.
        activity.startNavigation();
    }

    public static final void openMapApp(CLGSNavigationMapActivity activity, String uri, String packageName) {
        activity.startMapIntent(uri, packageName);
    }

    public static final String getAmapUri(CLGSNavigationMapActivity activity) {
        // The URI is built at click time from the fields initData set, so it reflects the intent's
        // extras.
        return activity.buildAmapUri();
    }

    public static final String getBaiduUri(CLGSNavigationMapActivity activity) {
        return activity.buildBaiduUri();
    }
}
