/*
 * Picks one car entry from the courier client's car-info map and returns it as a key and photo-id
 * pair. The first entry with a non-blank "photoId" wins. Otherwise the first key comes back with
 * an empty photo id. With no client, a null or empty map, or a NoSuchMethodError, the result is
 * the fixed key 沪A00000 with an empty photo id.
 */
package cn.branonex.baojia.utils;

import com.dratetia.support.courier.AppCourierClient;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BisCarUtils {
    /**
     * The static findBisCarPhoto delegates to this single instance; the marker constructor only
     * calls the private one.
     */
    public static final Companion Companion = new Companion(null);

    /** Companion.findBisCarPhoto for Kotlin callers (Kotlin reads Companion as the nested class). */
    public static Pair<String, String> findBisCarPhoto() {
        return Companion.findBisCarPhoto();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Pair<String, String> findBisCarPhoto() {
            try {
                if (UrlRouter.courierClient != null) {
                    AppCourierClient appClient = UrlRouter.courierClient;
                    Intrinsics.checkExpressionValueIsNotNull(appClient, "UrlRouter.courierClient");
                    Map<String, Map<String, String>> bisCars = appClient.getBisCarInfo();
                    if (!(bisCars == null || bisCars.isEmpty())) {
                        Map it = new LinkedHashMap();
                        // Entries are visited in the map's own iteration order, so which car wins
                        // depends on the map returned by getBisCarInfo.
                        for (Map.Entry<String, Map<String, String>> it2 : bisCars.entrySet()) {
                            String key = (String) it2.getKey();
                            Map carInfo = (Map) it2.getValue();
                            String str = (String) carInfo.get("photoId");
                            if (!(str == null || StringsKt.isBlank(str))) {
                                return new Pair<>(key, (String) carInfo.get("photoId"));
                            }
                        }
                        // This is reached only when no entry has a usable photo id. The body
                        // returns on the first key, pairing it with "".
                        for (Object key2 : bisCars.keySet()) {
                            return new Pair<>((String) key2, "");
                        }
                        return new Pair<>("沪A00000", "");
                    }
                }
                return new Pair<>("沪A00000", "");
            } catch (NoSuchMethodError e) {
                return new Pair<>("沪A00000", "");
            }
        }
    }
}
