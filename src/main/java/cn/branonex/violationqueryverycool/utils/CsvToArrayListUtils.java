package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The local city table (assets/city.csv, one "province,plate prefix" a line): the add-car form
 * picks the plate's province prefix from the province the phone is located in.
 */
public class CsvToArrayListUtils {

    public static class CityInfo {
        public String province;
        public String city;
    }

    /** The table's rows; an unreadable file gives an empty list. */
    public static ArrayList<CityInfo> getLocaleCityInfo(Context context) {
        ArrayList<CityInfo> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("city.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.split(",");
                if (columns.length >= 2) {
                    CityInfo info = new CityInfo();
                    info.province = columns[0].trim();
                    info.city = columns[1].trim();
                    list.add(info);
                }
            }
        } catch (IOException e) {
            // no table: the form leaves the province for the user to pick
        }
        return list;
    }
}
