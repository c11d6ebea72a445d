/*
 * Runs one AMap positioning session at a time and hands the first usable fix to one-shot
 * listeners. startLocation builds a fresh client in continuous mode. Each callback to
 * AmapLocationHandler either counts a failure or saves the fix through LocalCityHelper, notifies
 * listeners and stops the client. The listener list is emptied after every success or failure
 * notice, so each request needs its own addListener. Java monitors are reentrant, so
 * notifyListeners can call notifyFailure while already holding lock.
 */
package com.dratetia.support.location;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    private static final Object lock = new Object();
    private static LocationHelper instance;

    private Context appContext;

    /**
     * 定位成功状态.
     */
    private static final int STATE_SUCC = 1;

    /**
     * 定位中状态.
     */
    private static final int STATE_RUNNING = 2;

    /**
     * 定位失败状态.
     */
    private static final int STATE_FAIL = 3;

    /**
     * 定位停止状态.
     */
    private static final int STATE_STOP = 4;

    /**
     * Starts at 0, which matches none of the state constants, until startLocation runs. The
     * callback sets SUCC or FAIL before calling stopLocation, which only replaces RUNNING, so the
     * outcome stays readable afterwards.
     */
    public int state;

    private AMapLocationClient client;
    private AmapLocationHandler locationCallback;
    private AMapLocation lastLocation;

    private List<LocationListener> listeners = new ArrayList<>();
    /**
     * Counts callbacks in the current session. stopLocation resets it to 0, so each new session
     * gets five tries.
     */
    private int retryCount;

    private LocationHelper(Context context) {
        this.appContext = context.getApplicationContext();
        locationCallback = new AmapLocationHandler();
    }

    public static LocationHelper getInstance(Context context) {
        // The first context wins: later calls return the same instance whatever context they pass.
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * 获取applicationContext
     *
     * @return 获取applicationContext
     */
    protected static Context getAppContext() {
        // Returns null until getInstance has run, so LocalCityHelper.getPrefs has no fallback
        // context before then.
        if (instance != null) {
            return instance.appContext;
        }
        return null;
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        synchronized (lock) {
            // A call while running does nothing. Any other state, including SUCC and FAIL, starts
            // a new client. With onceLocation false, the SDK keeps delivering fixes until the
            // handler stops the client.
            if (state == STATE_RUNNING) {
                return;
            }
            state = STATE_RUNNING;
            client = new AMapLocationClient(appContext);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocation(false);
            clientOption.setInterval(2000);
            client.setLocationListener(locationCallback);
            client.setLocationOption(clientOption);
            client.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        synchronized (lock) {
            // Only RUNNING becomes STOP, so a SUCC or FAIL set just before by the callback is
            // kept. The client is nulled even if teardown throws, so the next startLocation always
            // creates a fresh one.
            if (state == STATE_RUNNING) {
                state = STATE_STOP;
            }
            retryCount = 0;
            if (client != null) {
                try {
                    client.unRegisterLocationListener(locationCallback);
                    client.onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            client = null;
        }
    }

    /**
     * 添加监听
     */
    public void addListener(LocationListener listener) {
        synchronized (lock) {
            if (listener != null) {
                // Duplicates are ignored, so a listener hears each notice at most once.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(LocationListener listener) {
        synchronized (lock) {
            if (listener != null) {
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * 定位成功通知监听
     */
    private void notifyListeners(AMapLocation location) {
        synchronized (lock) {
            // A fix counts as usable only with non-zero latitude and longitude plus a city or
            // district. Anything else is reported as a failure, even though the callback has
            // already saved it through LocalCityHelper.
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0 &&
                    (!TextUtils.isEmpty(location.getCity()) || !TextUtils.isEmpty(location.getDistrict()))) {
                if (listeners != null) {
                    for (int i = 0; i < listeners.size(); i++) {
                        LocationListener listener = listeners.get(i);
                        listener.onLocationReceived(location);
                    }
                    // Listeners are one-shot: once they are notified the list is emptied, so
                    // callers must add themselves again for the next request.
                    listeners.clear();
                }
            } else {
                notifyFailure();
            }
        }
    }

    /**
     * 定位失败通知监听
     */
    private void notifyFailure() {
        synchronized (lock) {
            // Sets FAIL even when no listener is registered.
            state = STATE_FAIL;
            // 通知失败
            for (int i = 0; i < listeners.size(); i++) {
                LocationListener listener = listeners.get(i);
                listener.onLocationFailed();
            }
            listeners.clear();
        }
    }

    public String getCachedCity() {
        // Reads the city last stored by LocalCityHelper, including one set by setLocalCity. Falls
        // back to a fixed default city name when none is stored.
        return LocalCityHelper.getString(appContext, LocalCityHelper.PRE_LOCATION_CITY, "北京市");
    }

    /**
     * 是否开启定位功能
     *
     * @return true：已开启   false：未开启
     */
    public boolean isLocationEnabled() {
        // With no context it reports enabled. Otherwise, either the GPS or the network provider
        // being on is enough.
        if (appContext == null) {
            return true;
        }
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGPS || isNetWork;
    }

    /**
     * 计算两点距离算法
     */
    public float calculateDistance(DPoint start, DPoint end) {
        return (float) CoordinateConverter.calculateLineDistance(start, end);
    }

    public float distanceFromCurrent(DPoint end) {
        DPoint point = LocalCityHelper.getDPoint(appContext);
        // A zero latitude or longitude yields -1 instead of a distance. This includes the (0, 0)
        // that LocalCityHelper.getDPoint returns when nothing is stored.
        if (point.getLatitude() == 0 || point.getLongitude() == 0) {
            return -1;
        }
        return calculateDistance(point, end);
    }

    public double distanceFrom(String latStr, String lngStr) {
        // -1 covers empty input, unparseable numbers such as "abc", no stored fix, and any
        // exception thrown while reading the stored point.
        if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
            return -1;
        }
        try {
            Double latValue = Double.valueOf(latStr);
            Double lngValue = Double.valueOf(lngStr);
            return distanceFromCurrent(new DPoint(latValue, lngValue));
        } catch (Exception e) {
            return -1;
        }
    }

    public void reset() {
        // Pending listeners are dropped without an onLocationFailed call before the client is
        // stopped.
        listeners.clear();
        stopLocation();
    }

    /**
     * 定位监听.
     */
    public interface LocationListener {
        /**
         * 定位成功回调
         */
        void onLocationReceived(AMapLocation location);

        /**
         * 定位失败回调
         */
        void onLocationFailed();
    }

    /**
     * 高德定位回调处理.
     */
    private class AmapLocationHandler implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Every callback counts, and a null fix counts as an error. Four error callbacks
            // followed by a good fix still succeed, while a fifth error reports failure and stops.
            // On success, state becomes SUCC before stopLocation so it is not turned into STOP.
            // The fix is also saved before listeners run, so they can read it back from
            // LocalCityHelper.
            retryCount++;
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                if (retryCount >= 5) {
                    notifyFailure();
                    stopLocation();
                }
            } else {
                lastLocation = aMapLocation;
                state = STATE_SUCC;
                LocalCityHelper.saveLocation(appContext, aMapLocation);
                notifyListeners(aMapLocation);
                stopLocation();
            }
        }
    }
}
