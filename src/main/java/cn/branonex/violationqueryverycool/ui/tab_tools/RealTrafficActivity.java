package cn.branonex.violationqueryverycool.ui.tab_tools;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.map.CustomMapView;

/**
 * Live traffic (实时路况): the map around the user's last known place with its traffic layer on.
 * Opened by the tools' "traffic" link.
 */
public class RealTrafficActivity extends BaseActivity {

    private CustomMapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_traffic;
    }

    @Override
    protected void init() {
        setTitle("实时路况");
        mapView = findViewById(R.id.custom_mapview);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        map.setTrafficEnabled(true);
        map.setMyLocationEnabled(true);
        double lat = LocalCityHelper.getLatValue(this);
        double lng = StringUtils.parseDoubleOrZero(LocalCityHelper.getLng(this));
        if (lat != 0 || lng != 0) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14f));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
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
        mapView.onDestroy();
        super.onDestroy();
    }
}
