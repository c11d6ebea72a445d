/*
 * Turns a JSON string into a UserProfile with the shared default Gson, and returns null when
 * EmptyChecks finds the string empty. Malformed JSON is not caught.
 */
package com.dratetia.support.clchelunhelper.util;

import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clutils.util.EmptyChecks;

public class UserInfoParser {

    public static UserProfile parseUserInfo(String string) {
        if (EmptyChecks.isNotEmpty(string)) {
            return GsonProvider.getGson().fromJson(string, UserProfile.class);
        }
        return null;
    }

}
