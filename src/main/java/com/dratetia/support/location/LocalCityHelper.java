/*
 * Caches the latest AMap location fix and a separately supplied platform location in one lazily
 * created EncryptedSharedPreferences store, and republishes both to observers. saveLocation and
 * savePlatformLocation first write their fields to the store, then push a built object into two
 * LiveData holders and post it on the default EventBus. The holders returned by getLocationLive
 * and getPlatformLive are seeded once from the store on first access. The holders returned by
 * getLocationData and getPlatformData start empty and only carry values pushed after that. The
 * plain getters read straight from the store, so they reflect setLocalCity edits that no holder
 * ever receives.
 */
package com.dratetia.support.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.dratetia.support.clutils.prefs.EncryptedSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class LocalCityHelper {

    private static final String PRE_LOCATION_UPDATE_TIME = "pre_location_update_time";

    private static final String PRE_LOCATION_COUNTRY = "pre_location_country";
    private static final String PRE_LOCATION_PROVINCE = "pre_location_province";
    /**
     * Package-private, unlike the other keys, so LocationHelper.getCachedCity can read the stored
     * city through getString.
     */
    static final String PRE_LOCATION_CITY = "pre_location_city";
    private static final String PRE_LOCATION_CITY_CODE = "pre_location_city_code";
    private static final String PRE_LOCATION_DISTRICT = "pre_location_district";
    private static final String PRE_LOCATION_ADCODE = "pre_location_adcode";
    private static final String PRE_LOCATION_ADDRESS = "pre_location_address";
    private static final String PRE_LOCATION_STREET = "pre_location_street";
    private static final String PRE_LOCATION_POINAME = "pre_location_poiname";
    private static final String PRE_LOCATION_LAT = "pre_location_lat";
    private static final String PRE_LOCATION_LNG = "pre_location_lng";

    private static final String PRE_PLATFORM_LOCATION_CITY = "pre_platform_location_city";
    private static final String PRE_PLATFORM_LOCATION_CITY_CODE = "pre_platform_location_city_code";
    private static final String PRE_PLATFORM_LOCATION_ADCODE_CODE = "pre_platform_location_adcode_code";

    /**
     * Built once by getPrefs. Every read and write in this class goes through it, and the Context
     * passed on later calls is ignored.
     */
    private static EncryptedSharedPreferences prefs;

    /**
     * Unlike locationLive, this holder is never seeded from storage, so it holds no value until
     * saveLocation runs.
     */
    private static final MutableLiveData<CarGuardianCarInfo> locationData = new MutableLiveData<>();
    private static final MutableLiveData<PlatformLocation> platformData = new MutableLiveData<>();
    /**
     * Created and seeded under lock on the first call to getLocationLive. The casts in
     * saveLocation rely on it always being a MutableLiveData.
     */
    private static MutableLiveData<CarGuardianCarInfo> locationLive;
    private static MutableLiveData<PlatformLocation> platformLive;
    private static final Object lock = new Object();

    // 保存地址信息到设备中
    public static void saveLocation(Context context, AMapLocation aMapLocation) {
        // A null fix is ignored entirely: nothing is stored, published or posted. The update time
        // is the device clock at save time, not the fix time. Latitude and longitude are stored as
        // String.valueOf text so that getLatValue and getDPoint can parse them back.
        if (aMapLocation == null) {
            return;
        }
        long updateTime = System.currentTimeMillis();
        String country = aMapLocation.getCountry();
        String province = aMapLocation.getProvince();
        String city = aMapLocation.getCity();
        String cityCode = aMapLocation.getCityCode();
        String district = aMapLocation.getDistrict();
        String adcode = aMapLocation.getAdCode();
        String address = aMapLocation.getAddress();
        String street = aMapLocation.getStreet();
        String poiName = aMapLocation.getPoiName();
        String lat = String.valueOf(aMapLocation.getLatitude());
        String lng = String.valueOf(aMapLocation.getLongitude());
        // All twelve fields go into one editor batch. apply() returns without reporting whether
        // the write succeeded.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(PRE_LOCATION_UPDATE_TIME, updateTime);
        editor.putString(PRE_LOCATION_COUNTRY, country);
        editor.putString(PRE_LOCATION_PROVINCE, province);
        editor.putString(PRE_LOCATION_CITY, city);
        editor.putString(PRE_LOCATION_CITY_CODE, cityCode);
        editor.putString(PRE_LOCATION_DISTRICT, district);
        editor.putString(PRE_LOCATION_ADCODE, adcode);
        editor.putString(PRE_LOCATION_ADDRESS, address);
        editor.putString(PRE_LOCATION_STREET, street);
        editor.putString(PRE_LOCATION_POINAME, poiName);
        editor.putString(PRE_LOCATION_LAT, lat);
        editor.putString(PRE_LOCATION_LNG, lng);
        editor.apply();
        // getLocationLive is called after the write, so a holder that did not exist yet is first
        // seeded from storage and then overwritten with this fix. setValue throws off the main
        // thread, so this method must run there.
        CarGuardianCarInfo info = new CarGuardianCarInfo(updateTime, country, province, city, cityCode, district, adcode, address, street, poiName, lat, lng);
        ((MutableLiveData<CarGuardianCarInfo>) getLocationLive(context)).setValue(info);
        locationData.setValue(info);
        // The event carries the same object the two LiveData holders received.
        EventBus.getDefault().post(new LocationEvent(info));
    }

    /** Keeps a picked city as the user's city: the city getters read it until the next fix. */
    public static void setLocalCity(Context context, LocalCity city) {
        // Only the city name, city code and adcode are overwritten. The update time, coordinates
        // and other fields stay from the last fix, and no LiveData or EventBus update is sent. The
        // next saveLocation replaces all three again.
        getPrefs(context).edit().putString(PRE_LOCATION_CITY, city.getName())
                .putString(PRE_LOCATION_CITY_CODE, city.getCityCode())
                .putString(PRE_LOCATION_ADCODE, city.getAdCode()).apply();
    }

    // 获取省份
    @Deprecated
    public static String getProvinceOld(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_PROVINCE, null);
    }

    // 获取省份
    public static String getProvince(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_PROVINCE, null);
    }

    // 获取城市
    public static String getCity(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_CITY, null);
    }

    // 获取城市code
    public static String getCityCode(Context context) {
        // Defaults to an empty string rather than null. getLocationLive relies on this through
        // TextUtils.isEmpty to decide whether anything has been stored.
        return getPrefs(context).getString(PRE_LOCATION_CITY_CODE, "");
    }

    public static String getAddress(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_ADDRESS, "");
    }

    public static String getAdCode(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_ADCODE, "");
    }

    public static String getLat(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_LAT, "");
    }

    public static String getLng(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_LNG, "");
    }

    public static double getLatValue(Context context) {
        // Returns 0 when no latitude is stored and 0.0 when the stored text is not a number, such
        // as "abc". Callers cannot tell either case from a real zero latitude.
        String lat = getLat(context);
        if (TextUtils.isEmpty(lat)) {
            return 0;
        }
        try {
            return Double.parseDouble(lat);
        } catch (Throwable e) {
            //ignore
        }
        return 0.0;
    }

    public static String getCountry(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_COUNTRY, null);
    }

    public static String getDistrict(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_DISTRICT, null);
    }

    public static String getStreet(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_STREET, null);
    }

    public static String getPoiName(Context context) {
        return getPrefs(context).getString(PRE_LOCATION_POINAME, null);
    }

    public static long getUpdateTime(Context context) {
        // A null context returns 0 before getPrefs is reached, so this getter never falls back to
        // LocationHelper's context the way the other getters can.
        if (context == null) {
            return 0;
        }
        return getLong(context, PRE_LOCATION_UPDATE_TIME, 0L);
    }

    public static DPoint getDPoint(Context context) {
        // Missing coordinates default to "0", giving the point (0, 0), which
        // LocationHelper.distanceFromCurrent treats as no fix. Non-numeric stored text makes
        // parseDouble throw NumberFormatException.
        SharedPreferences sp = getPrefs(context);
        String lat = sp.getString(PRE_LOCATION_LAT, "0");
        String lng = sp.getString(PRE_LOCATION_LNG, "0");
        return new DPoint(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    public static LiveData<CarGuardianCarInfo> getLocationLive(Context context) {
        // Double-checked under lock so only one holder is created. A snapshot is built only when a
        // non-empty city code is stored. Otherwise the holder is given null, so observers receive
        // a null value rather than nothing.
        if (locationLive == null) {
            synchronized (lock) {
                if (locationLive == null) {
                    locationLive = new MutableLiveData<>();
                    String cityCode = getCityCode(context);
                    CarGuardianCarInfo info = null;
                    if (!TextUtils.isEmpty(cityCode)) {
                        info = new CarGuardianCarInfo(getUpdateTime(context), getCountry(context),
                                getProvince(context), getCity(context), getCityCode(context),
                                getDistrict(context), getAdCode(context), getAddress(context),
                                getStreet(context), getPoiName(context), getLat(context),
                                getLng(context)
                        );
                    }
                    // setValue is allowed only on the main thread, so other threads use postValue,
                    // which delivers the snapshot on a later main-thread turn.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        locationLive.setValue(info);
                    } else {
                        locationLive.postValue(info);
                    }
                }
            }
        }
        return locationLive;
    }

    public static LiveData<PlatformLocation> getPlatformLive(Context context) {
        if (platformLive == null) {
            synchronized (lock) {
                if (platformLive == null) {
                    // Seeded only when city, city code and adcode are all stored. The adcode comes
                    // through getPlatformAdCode already normalized, matching what
                    // savePlatformLocation publishes.
                    platformLive = new MutableLiveData<>();
                    PlatformLocation platformLocaltionInfo = null;
                    String cityCode = LocalCityHelper.getPlatformCityCode(context);
                    String city = LocalCityHelper.getPlatformCity(context);
                    String adCode = LocalCityHelper.getPlatformAdCode(context);
                    if (city != null && cityCode != null && adCode != null) {
                        platformLocaltionInfo = new PlatformLocation(city, cityCode, adCode);
                    }
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        platformLive.setValue(platformLocaltionInfo);
                    } else {
                        platformLive.postValue(platformLocaltionInfo);
                    }
                }
            }
        }
        return platformLive;
    }

    public static LiveData<CarGuardianCarInfo> getLocationData() {
        return locationData;
    }

    public static LiveData<PlatformLocation> getPlatformData() {
        return platformData;
    }

    public static void savePlatformLocation(Context context, PlatformLocation platformLocaltionInfo) {
        // The adcode is stored exactly as given but published normalized: "123456" is saved as is,
        // while observers receive "123400". A null adcode is saved, but nothing is published or
        // posted. As with saveLocation, setValue ties this method to the main thread.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRE_PLATFORM_LOCATION_CITY, platformLocaltionInfo.getCity())
              .putString(PRE_PLATFORM_LOCATION_CITY_CODE, platformLocaltionInfo.getCode())
              .putString(PRE_PLATFORM_LOCATION_ADCODE_CODE, platformLocaltionInfo.getAdCode())
              .apply();
        String adCode = normalizeAdCode(platformLocaltionInfo.getAdCode());
        if (adCode != null) {
            PlatformLocation localtionInfo = new PlatformLocation(platformLocaltionInfo.getCity(), platformLocaltionInfo.getCode(), adCode);
            ((MutableLiveData<PlatformLocation>) getPlatformLive(context)).setValue(localtionInfo);
            platformData.setValue(localtionInfo);
            // The event wraps the normalized copy, not the argument, so subscribers see the same
            // adcode as LiveData observers.
            EventBus.getDefault().post(new CarAuthenticationInfo(localtionInfo));
        }
    }

    public static String getPlatformCity(Context context) {
        return getPrefs(context).getString(PRE_PLATFORM_LOCATION_CITY, null);
    }

    public static String getPlatformCityCode(Context context) {
        return getPrefs(context).getString(PRE_PLATFORM_LOCATION_CITY_CODE, null);
    }

    public static String getPlatformAdCode(Context context) {
        // Normalized on every read, so callers never get the raw stored adcode.
        return normalizeAdCode(getPrefs(context).getString(PRE_PLATFORM_LOCATION_ADCODE_CODE, null));
    }

    /**
     * Reads any key in the store. LocationHelper uses it with PRE_LOCATION_CITY and its own
     * default.
     */
    public static String getString(Context context, String pre, String def) {
        return getPrefs(context).getString(pre, def);
    }

    public static SharedPreferences getPrefs(Context context) {
        // The context only matters on the first call. If it is null then, the application context
        // captured by LocationHelper.getInstance is used instead, and that is null until the
        // instance exists.
        if (prefs == null) {
            synchronized (LocalCityHelper.class) {
                if (context == null) {
                    context = LocationHelper.getAppContext();
                }
                if (prefs == null) {
                    prefs = new EncryptedSharedPreferences(context,
                            "cl_location_secure_pref",
                            "YOUR_PREFS_ENCRYPTION_KEY");
                }
            }
        }
        return prefs;
    }

    private static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    /**
     * Returns null, strings shorter than six characters and strings already ending in "00"
     * unchanged. Any other string has its last two characters replaced with "00". For example,
     * "12345" stays "12345", "123400" stays "123400", and "123456" becomes "123400".
     */
    private static String normalizeAdCode(String adCode) {
        if (adCode == null
                || adCode.length() < 6
                || adCode.endsWith("00")) {
            return adCode;
        }
        //否则，去掉尾部两位字符，并且重新拼接一个"00"字符串
        return adCode.substring(0, adCode.length() - 2) + "00";
    }
}
