/*
 * Reads the bundled province and city asset, one comma-separated record per line, into CityInfo
 * objects kept in file order. Any exception while opening or reading ends loading quietly and
 * returns the records parsed so far. Callers therefore get a list that may be empty but is never
 * null.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CityConfigLoader {

    private static String configFileName = "QCPProvinceCityConfig.txt";

    public static ArrayList<CityInfo> loadCities(Context context) {
        ArrayList<CityInfo> cities = new ArrayList<>();
        try {
            InputStream ops = context.getAssets().open(configFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(ops));
            String str;
            while (true) {
                str = in.readLine();
                // Either the first empty line or end of file, where readLine returns null, stops
                // reading, so any records after a blank line are not loaded.
                if (TextUtils.isEmpty(str)) {
                    break;
                }
                // Each field is trimmed, e.g. "A, B, C" gives province A, city B and district C.
                String[] items = str.split(",");
                CityInfo cityInfo = new CityInfo();
                // Three fields set province, city and district, and a fourth field adds the code.
                // A line with any other field count still adds a CityInfo whose fields are all
                // null.
                if (items.length == 3) {
                    cityInfo.setProvince(items[0].trim());
                    cityInfo.setCity(items[1].trim());
                    cityInfo.setDistrict(items[2].trim());
                } else if (items.length == 4) {
                    cityInfo.setProvince(items[0].trim());
                    cityInfo.setCity(items[1].trim());
                    cityInfo.setDistrict(items[2].trim());
                    cityInfo.setCode(items[3].trim());
                }
                cities.add(cityInfo);
            }
            in.close();
        } catch (Exception e) {

        }
        return cities;
    }

    /**
     * Holder for one parsed line; district and code have setters but no getters here.
     */
    public static class CityInfo {
        private String province;
        private String city;
        private String district;
        private String code;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
