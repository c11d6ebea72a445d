/*
 * Parses a comma-separated asset file into a list of Province records, each holding a province,
 * city, county and optional code.
 */
package com.dratetia.module.garage.plate;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ProvinceConfigReader {

    public static ArrayList<Province> loadProvinces(Context context) {
        ArrayList<Province> provinces = new ArrayList<>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(configFileName)));
            String line;
            // readLine returns null at end of file, and TextUtils.isEmpty treats that as empty.
            // Reading therefore stops at end of file or at the first blank line, and lines after a
            // blank line are never read.
            while (!TextUtils.isEmpty(line = in.readLine())) {
                String[] item = line.split(",");
                Province province = new Province();
                // Three fields leave code null. Any other field count, for example "A,B", still
                // adds a Province with every field null.
                if (item.length == 3) {
                    province.setProvince(item[0].trim());
                    province.setCity(item[1].trim());
                    province.setCounty(item[2].trim());
                } else if (item.length == 4) {
                    province.setProvince(item[0].trim());
                    province.setCity(item[1].trim());
                    province.setCounty(item[2].trim());
                    province.setCode(item[3].trim());
                }
                provinces.add(province);
            }
            in.close();
        } catch (Exception ignored) {
        }
        // If any exception occurs, such as a missing asset, the lines parsed before it are
        // returned, so the result is never null.
        return provinces;
    }

    /**
     * Opened through context.getAssets(), so this file must be packaged among the app's assets.
     */
    private static String configFileName = "QCPProvinceCityConfig.txt";


    public static class Province {
        private String city;
        private String code;
        private String county;
        private String province;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
