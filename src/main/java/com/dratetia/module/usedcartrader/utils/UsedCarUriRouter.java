/*
 * Routes a deep-link Uri whose host is secondhandcar to one of the used-car screens, chosen by the
 * first path segment, and reports whether it did. Query parameters are read per route and passed
 * on as launch arguments, and some routes also record a tracking event when a non-blank source is
 * given. The siftdetail route does the most work: it parses three JSON filter values into
 * FilterCarGson, builds a FilterCarSchemaModel from their titles and keys, and forwards the
 * remaining query parameters as extra filters. The method is stateless, so the singleton holds no
 * data.
 */
package com.dratetia.module.usedcartrader.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.module.usedcartrader.model.FilterCarGson;
import com.dratetia.module.usedcartrader.model.FilterCarSchemaModel;
import com.dratetia.module.usedcartrader.ui.activity.BrandListActivity;
import com.dratetia.module.usedcartrader.ui.activity.ChangeSubscribeActivity;
import com.dratetia.module.usedcartrader.ui.activity.FilterCarActivity;
import com.dratetia.module.usedcartrader.ui.activity.FootprintActivity;
import com.dratetia.module.usedcartrader.ui.activity.MerchantActivity;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarListActivity;
import com.dratetia.support.sourcetracker.SourceTracker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 用于处理 host 为 secondhandcar 的 uri
 */
public final class UsedCarUriRouter {

    public static final UsedCarUriRouter INSTANCE = new UsedCarUriRouter();

    private UsedCarUriRouter() {
    }

    /**
     * Returns true when a screen was chosen for the uri, and false for a wrong host, no path, an
     * unknown route or a bad subscribe index; the scheme is not checked. Example: a uri with host
     * secondhandcar and path /home?orderFrom=push opens the list screen with orderFrom push.
     */
    public static final boolean handleSecondHandCarUri(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        boolean isSuccess = false;
        String schemeHost = uri.getHost();
        String uriPath = null;
        List<String> uriPathList = uri.getPathSegments();
        // Only the first path segment chooses the route; further segments matter only for edit.
        if (uriPathList != null && uriPathList.size() > 0) {
            uriPath = uriPathList.get(0);
        }
        if (TextUtils.equals("secondhandcar", schemeHost) && (uriPath != null)) {
            isSuccess = true;
            switch (uriPath) {
                case "home":
                    String orderFrom = uri.getQueryParameter("orderFrom");
                    UsedCarListActivity.Companion.start(context, orderFrom);
                    break;
                case "cardetail":
                    String partnerId = uri.getQueryParameter("partnerId");
                    String pCarId = uri.getQueryParameter("pCarId");
                    String source = uri.getQueryParameter("source");
                    String cityName = uri.getQueryParameter("cityName");

                    // isBlank also rejects a source made only of whitespace, so such a value
                    // records no event.
                    boolean sourceIsEmpty = source == null || StringsKt.isBlank(source);
                    if (!sourceIsEmpty) {
                        EventTracker.trackEvent(context, "734_carC2C_tuisong", "车源详情页_" + source);
                    }
                    UsedCarDetailActivity.Companion.start(context, partnerId, pCarId, cityName);
                    break;
                case "mall":
                    String id = uri.getQueryParameter("id");
                    // Without an id nothing is started, yet isSuccess stays true, so the caller
                    // still sees the uri as handled.
                    if (id != null) {
                        MerchantActivity.companion.start(context, id);
                    }
                    break;
                case "siftdetail":
                    String brand = uri.getQueryParameter("brand");
                    String series = uri.getQueryParameter("series");
                    String priceJson = uri.getQueryParameter("price");
                    String carAgeJson = uri.getQueryParameter("carage");
                    String mileJson = uri.getQueryParameter("mile");
                    String cityCode = uri.getQueryParameter("city");
                    String filterOrderFrom = uri.getQueryParameter("orderFrom");
                    // The channel source is recorded before the screen starts, and only when
                    // orderFrom is present.
                    if (filterOrderFrom != null) {
                        SourceTracker.getInstance().recordSource("channel", filterOrderFrom);
                    }
                    FilterCarGson mile = null;
                    FilterCarGson carAge = null;
                    FilterCarGson price = null;
                    // A malformed JSON value leaves only that one of price, carage and mile null;
                    // the others are still parsed.
                    Gson gson = new Gson();
                    try {
                        // Gson returns null for an absent parameter, so a missing price leaves
                        // price null just as a malformed one does.
                        price = gson.fromJson(priceJson, FilterCarGson.class);
                    } catch (Exception e) {
                        //Do nothing
                    }
                    try {
                        carAge = gson.fromJson(carAgeJson, FilterCarGson.class);
                    } catch (Exception e) {
                        //Do nothing
                    }
                    try {
                        mile = gson.fromJson(mileJson, FilterCarGson.class);
                    } catch (Exception e) {
                        //Do nothing
                    }
                    // getQueryParameterNames works only on hierarchical uris, hence the check; for
                    // any other uri extraParams stays null and the filter screen gets no extras.
                    Uri extraParamsUri = uri.isHierarchical() ? uri : null;
                    Set<String> paramsKeyArray = extraParamsUri != null ? extraParamsUri.getQueryParameterNames() : null;
                    HashMap<String, String> extraParams = extraParamsUri != null ? new HashMap<>() : null;
                    if (paramsKeyArray != null) {
                        // An empty name set is turned into null so the copy loop is skipped,
                        // leaving extraParams an empty map rather than null.
                        if (!paramsKeyArray.isEmpty()) {
                        } else
                            paramsKeyArray = null;
                        if (paramsKeyArray != null) {
                            for (String it : paramsKeyArray) {
                                // For a repeated key getQueryParameter gives only the first
                                // decoded value, and a key with no value is stored as an empty
                                // string.
                                String value = extraParamsUri.getQueryParameter(it);
                                extraParams.put(it, value != null ? value : "");
                            }
                        }
                    }
                    // Parameters already consumed as named filters are dropped so only
                    // unrecognised ones travel as extras. Example: brand=B&city=110&sort=2 leaves
                    // extraParams holding just sort mapped to 2.
                    if (extraParams != null) {
                        extraParams.remove("brand");
                        extraParams.remove("series");
                        extraParams.remove("price");
                        extraParams.remove("carage");
                        extraParams.remove("mile");
                        extraParams.remove("city");
                        String removeKey = extraParams.remove("orderForm");
                    }
                    // Each range filter contributes a title and a key; when its JSON was absent or
                    // failed to parse, both are null.
                    FilterCarSchemaModel filterModel = new FilterCarSchemaModel(brand, series, price != null ? price.getTitle() : null, price != null ? price.getKey() : null
                            , carAge != null ? carAge.getTitle() : null, carAge != null ? carAge.getKey() : null
                            , mile != null ? mile.getTitle() : null, mile != null ? mile.getKey() : null);
                    String source2 = uri.getQueryParameter("source");
                    boolean source2IsEmpty = source2 == null || StringsKt.isBlank(source2);
                    if (!source2IsEmpty) {
                        EventTracker.trackEvent(context, "734_carC2C_tuisong", "车辆筛选页曝光_" + source2);
                    }
                    FilterCarActivity.Companion.startWithSchema(context, filterModel, cityCode, extraParams);
                    break;
                case "manufacturer":
                    // The id parameter is passed on as it is and may be null.
                    String catName = uri.getQueryParameter("id");
                    BrandListActivity.Companion.start(context, catName);
                    break;
                case "subscribe":
                    // A missing index defaults to 0; a value that is not an integer makes this
                    // method return false.
                    String uri_index = uri.getQueryParameter("index");
                    int index = 0;
                    if (uri_index != null) {
                        try {
                            index = Integer.parseInt(uri_index);
                        } catch (NumberFormatException e) {
                            return false;
                        }
                    }
                    String subscribeSource = uri.getQueryParameter("source");
                    boolean subscribeSourceIsEmpty = subscribeSource == null || StringsKt.isBlank(subscribeSource);
                    // The event needs the raw text to equal 1, so index=01 parses to 1 and opens
                    // the same tab but records nothing.
                    if (!subscribeSourceIsEmpty && TextUtils.equals(uri_index, "1")) {
                        EventTracker.trackEvent(context, "734_carC2C_tuisong", "全部订阅页面曝光_" + subscribeSource);
                    }
                    FootprintActivity.Companion.start(context, index);
                    break;
                case "edit":
                    // Needs a second path segment; secondhandcar/edit with nothing after it
                    // returns false.
                    if (uriPathList.size() < 2) {
                        isSuccess = false;
                        break;
                    }
                    // Only edit/subscribe is known; any other second segment makes the method
                    // return false.
                    switch (uriPathList.get(1)) {
                        case "subscribe":
                            ChangeSubscribeActivity.Companion.start(context, null);
                            break;
                        default:
                            isSuccess = false;
                            break;
                    }
                    break;
                default:
                    isSuccess = false;
                    break;
            }
        }
        return isSuccess;
    }

}
