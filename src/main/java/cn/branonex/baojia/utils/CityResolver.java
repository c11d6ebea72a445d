/*
 * Resolves a city from a free-text address by loading a properties asset of name-to-id pairs and
 * recording on a new profile each name found inside the address.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

import cn.branonex.baojia.model.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class CityResolver {

    public static List<String> excludedCityIds = Arrays.asList("19", "27", "44", "377", "419", "436", "467");

    public static UserProfile resolveCity(Context context, String address) {

        UserProfile profile = new UserProfile();

        // A null address returns an empty profile without opening the asset.
        if (address == null) {
            return profile;
        }

        try {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("cityIdMapping.properties")) {
                properties.load(in);
            }
            Set<String> propertyNames = properties.stringPropertyNames();
            // If several names occur in the address, whichever the set yields last overwrites the
            // others, and that order is not specified.
            for (String name : propertyNames) {
                if (address.contains(name)) {
                    profile.setCityId(properties.getProperty(name));
                    profile.setCityName(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return profile;
    }
}
