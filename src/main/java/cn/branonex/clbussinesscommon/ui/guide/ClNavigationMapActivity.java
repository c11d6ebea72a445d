/*
 * Shows a single destination on an AMap 2D map and hands navigation off to an installed map app.
 * Coordinates, title, address and distance arrive as string extras on the launching Intent.
 * initViews runs findViews to look up the views, then bindMapData to fill them, centre the camera
 * and place a marker. Tapping the navigation view calls launchNavigation, which checks for two map
 * app packages and then opens a chooser, launches the one installed app through a VIEW Intent
 * built by buildAmapUri or buildBaiduUri, or shows a tip. The lifecycle overrides forward each
 * callback to the CustomMapView.
 */
package cn.branonex.clbussinesscommon.ui.guide;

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

import cn.branonex.clbussinesscommon.R;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.module.base.ui.CLBaseActivity;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.map.CustomMapView;

public final class ClNavigationMapActivity extends CLBaseActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in findViews; every read goes through a null check that throws if findViews has not
     * run yet.
     */
    private CustomMapView mapView;
    /**
     * Destination latitude and longitude, filled by bindMapData from the "lat" and "lng" extras
     * and left at 0.0 when an extra is absent; both feed the camera target and the navigation
     * URIs.
     */
    private double lat;
    private double lng;
    /**
     * Raw extras; title may be null, so both URI builders substitute an empty string before
     * encoding it.
     */
    private String title;
    private String address;
    private String distance;
    private TextView titleView;
    private TextView distanceView;
    private TextView addressView;
    private TextView navigationView;
    private final int layoutId = R.layout.clbc_activity_shop_map;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Reads the extras into fields, fills the three text views, then configures the map; findViews
     * must have run first, because every view field is checked and an unset one throws.
     */
    private final void bindMapData() {
        String latStr = getIntent().getStringExtra("lat");
        double lngValue = 0.0;
        // A missing extra falls back to "0", but any non-numeric text makes Double.parseDouble
        // throw NumberFormatException; for example "31.23" becomes 31.23.
        this.lat = Double.parseDouble(latStr != null ? latStr : "0");
        String lngStr = getIntent().getStringExtra("lng");
        // Same parsing as lat, written as a null check instead of a "0" fallback, so a missing lng
        // stays 0.0.
        if (lngStr != null) {
            lngValue = Double.parseDouble(lngStr);
        }
        this.lng = lngValue;
        this.title = getIntent().getStringExtra("title");
        this.address = getIntent().getStringExtra("address");
        this.distance = getIntent().getStringExtra("distance");
        String titleText = this.title;
        TextView textView = this.titleView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        textView.setText(titleText);

        String distanceText = this.distance;

        // The distance is hidden when it is missing, blank or "0"
        boolean hideDistance = true;
        // Example: null or "  " keep hideDistance true, "0" also keeps it true through the
        // else-if, and "1.2km" sets it false so the text is shown.
        if (distanceText == null || StringsKt.isBlank(distanceText)) {
        } else if (!Intrinsics.areEqual(this.distance, "0")) {
            hideDistance = false;
        }
        if (hideDistance) {
            TextView textView2 = this.distanceView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("distanceTextView");
            }
            // GONE removes the view from the layout so no empty gap remains; its text is left
            // untouched.
            textView2.setVisibility(View.GONE);
        } else {
            TextView textView3 = this.distanceView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("distanceTextView");
            }
            textView3.setText(this.distance);
        }
        TextView textView4 = this.addressView;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addressTextView");
        }
        textView4.setText(this.address);
        LatLng latLng = new LatLng(this.lat, this.lng);

        CustomMapView customMapView2 = this.mapView;
        if (customMapView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        // Zoom level 17 centres the camera closely on the destination before the marker is added
        // at the same point.
        customMapView2.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.clbc_message_location_marker_icon));
        CustomMapView customMapView3 = this.mapView;
        if (customMapView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        customMapView3.getMap().addMarker(markerOptions);
        CustomMapView customMapView4 = this.mapView;
        if (customMapView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        UiSettings uiSettings = customMapView4.getMap().getUiSettings();
        Intrinsics.checkExpressionValueIsNotNull(uiSettings, "mapView.map.uiSettings");
        // Only the on-screen zoom buttons are turned off here.
        uiSettings.setZoomControlsEnabled(false);
        TextView textView5 = this.navigationView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigationTextView");
        }
        // The listener is set after lat, lng and title are filled, so launchNavigation reads the
        // parsed values.
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchNavigation();
            }
        });
    }

    /**
     * Chooses how to navigate from which of the two map apps are installed: both opens the
     * chooser, exactly one launches that app directly, and none shows a tip that no navigation app
     * was found.
     */
    private final void launchNavigation() {
        boolean gaodeInstalled = DeviceInfo.isPackageInstalled(this, "com.autonavi.minimap");
        boolean baidiInstalled = DeviceInfo.isPackageInstalled(this,"com.baidu.BaiduMap");
        if (gaodeInstalled && baidiInstalled) {
            showMapChooser();
        } else if (gaodeInstalled || baidiInstalled) {
            if (gaodeInstalled) {
                startMapIntent(buildAmapUri(), "com.autonavi.minimap");
            } else if (baidiInstalled) {
                startMapIntent(buildBaiduUri(), "com.baidu.BaiduMap");
            }
        } else {
            Tips.show((Context) this, "没有找到高德地图和百度地图, 无法进行导航");
        }
    }

    private final void showMapChooser() {
        // The item order in this array fixes the indices: which 0 launches the app for
        // buildAmapUri and which 1 the app for buildBaiduUri, so reordering the array means
        // swapping the branches below.
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(new String[]{"高德地图", "百度地图"}, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                if (which != 0) {
                    if (which == 1) {
                        ClNavigationMapActivity.this.startMapIntent(ClNavigationMapActivity.this.buildBaiduUri(), "com.baidu.BaiduMap");
                    }
                } else {
                    ClNavigationMapActivity.this.startMapIntent(ClNavigationMapActivity.this.buildAmapUri(), "com.autonavi.minimap");
                }
                // The dialog is dismissed after either launch; any other index launches nothing
                // but still dismisses.
                dialogInterface.dismiss();
            }
        }).setTitle("请选择地图").create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(this\u2026\u56fe\")\n            .create()");
        dialog.show();
    }

    /**
     * Builds a VIEW Intent for the URI and restricts it to the given package, so only that app can
     * handle it; if that app cannot resolve the URI, startActivity throws
     * ActivityNotFoundException.
     */
    private final void startMapIntent(String uri, String pkg) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        intent.setPackage(pkg);
        // NEW_TASK starts the map app in its own task rather than on this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private final String buildAmapUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("amapuri://route/plan/?&dlat=");
        // Doubles are appended with Java's default formatting, so an unset coordinate appears as
        // 0.0.
        sb.append(this.lat);
        sb.append("&dlon=");
        sb.append(this.lng);
        sb.append("&dname=");
        sb.append(Uri.encode(this.title != null ? this.title : ""));
        sb.append("&dev=0&t=0");
        return sb.toString();
    }

    private final String buildBaiduUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("baidumap://map/direction?destination=name:");
        // Encoding keeps characters such as '|', '&' or spaces in the title from breaking the
        // name:...|latlng:... structure of the destination.
        sb.append(Uri.encode(this.title != null ? this.title : ""));
        sb.append('|');
        sb.append("latlng:");
        sb.append(this.lat);
        sb.append(',');
        sb.append(this.lng);
        // gcj02 declares the appended lat and lng as GCJ-02 coordinates.
        sb.append("&coord_type=gcj02&mode=driving&src=");
        sb.append(getPackageName());
        return sb.toString();
    }

    /**
     * Makes the status bar translucent and not full screen, then looks up the map and four text
     * views; each lookup is checked non-null, so a layout missing one of these ids fails here
     * rather than later.
     */
    private final void findViews() {
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setFullScreen(this, false);
        View findViewById = findViewById(R.id.clbc_map);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clbc_map)");
        this.mapView = (CustomMapView) findViewById;

        View viewById4 = findViewById(R.id.clbc_map_name);
        Intrinsics.checkExpressionValueIsNotNull(viewById4, "findViewById(R.id.clbc_map_name)");
        this.titleView = (TextView) viewById4;

        View viewById = findViewById(R.id.clbc_map_distance);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.clbc_map_distance)");
        this.distanceView = (TextView) viewById;

        View findViewById3 = findViewById(R.id.clbc_map_address);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clbc_map_address)");
        this.addressView = (TextView) findViewById3;

        View findViewById2 = findViewById(R.id.clbc_map_navigation);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clbc_map_navigation)");
        this.navigationView = (TextView) findViewById2;
    }

    /**
     * Order matters: findViews assigns the fields that bindMapData reads, so swapping the calls
     * makes the first view access throw.
     */
    @Override
    protected void initViews() {
        findViews();
        bindMapData();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // mapView is read right after super.onCreate, so it must already be assigned by then or
        // the check throws; the Bundle is passed on so the map view can restore its own state.
        super.onCreate(bundle);
        CustomMapView customMapView = this.mapView;
        if (customMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        customMapView.onCreate(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomMapView customMapView = this.mapView;
        if (customMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }

        // The map view is resumed after the activity and, in onPause and onDestroy, paused and
        // destroyed after it, keeping it in step with the activity lifecycle.
        customMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomMapView customMapView = this.mapView;
        if (customMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        customMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomMapView customMapView = this.mapView;
        if (customMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        customMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // outState must be non-null; the map view writes its state into the same Bundle that a
        // later onCreate passes back to it.
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        CustomMapView customMapView = this.mapView;
        if (customMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapView");
        }
        customMapView.onSaveInstanceState(outState);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
