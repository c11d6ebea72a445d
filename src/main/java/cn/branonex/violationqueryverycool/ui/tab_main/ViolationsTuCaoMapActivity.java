/*
 * Shows a single violation location as a marker on an AMap 2D map; callers open it through start
 * with a latitude and a longitude. init reads the coordinates and finishes at once when both are
 * 0, which leaves mapView null. afterInit then builds the map only if the view exists. The resume,
 * pause and destroy overrides pass those events on to the map view under the same null check.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dratetia.support.map.CustomMapView;

public class ViolationsTuCaoMapActivity extends BaseActivity {

    CustomMapView mapView;
    View exitView;

    AMap map;

    double latitude, longitude;

    public static void start(Context context, double latitude, double longitude) {
        context.startActivity(new Intent(context, ViolationsTuCaoMapActivity.class).putExtra("extra_lat", latitude).putExtra("extra_lng", longitude));
    }

    @Override
    public void init() {
        latitude = getIntent().getDoubleExtra("extra_lat", 0);
        longitude = getIntent().getDoubleExtra("extra_lng", 0);

        // 0 for both is read as no location, which is also what missing extras give.
        if (latitude == 0 && longitude == 0) {
            finish();
            return;
        }

        mapView = (CustomMapView) findViewById(R.id.custom_mapview);
        exitView = findViewById(R.id.exit_view);
        exitView.setOnClickListener(this::onExitClicked);
    }

    private void onExitClicked(View view) {
        finish();
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
            initMap();
        }
    }

    protected void initMap() {
        LatLng dest = new LatLng(latitude, longitude);

        // The map is fetched and configured only once, with compass and zoom buttons off and all
        // gestures on.
        if (map == null) {
            map = mapView.getMap();
            map.setMyLocationEnabled(false);
            UiSettings settings = map.getUiSettings();
            settings.setCompassEnabled(false);
            settings.setAllGesturesEnabled(true);
            settings.setZoomControlsEnabled(false);
        }

        // The camera centres on the point at zoom 17.5, and the marker is then placed on that same
        // point.
        float zoom = 17.5f;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(dest, zoom);
        map.moveCamera(cameraUpdate);

        MarkerOptions options = new MarkerOptions().position(dest)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.main_nearby_violation_level_1));
        map.addMarker(options);
        mapView.setEnabled(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the activity's own onDestroy runs.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_tucao_map;
    }
}
