package cn.branonex.oilcardrecharg.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class CityMapper {

    public static List<String> excludedCityCodes = Arrays.asList("19", "27", "44", "377", "419", "436", "467");

    public static CityInfo loadCityInfo(Context context, String cityName) {
        CityInfo cityInfo = new CityInfo();
        if (cityName != null) {
            try {
                Properties properties = new Properties();
                try (InputStream in = context.getAssets().open("cityIdMapping.properties")) {
                    properties.load(in);
                }
                for(String key : properties.stringPropertyNames()) {
                    if(cityName.contains(key)) {
                        cityInfo.setCityId(properties.getProperty(key));
                        cityInfo.setCityName(key);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cityInfo;
    }

}
