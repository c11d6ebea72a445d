/*
 * Parses the response to an order request: code and message from the top level, then wallet,
 * order_param, appid, name, value, url and status from the nested data object, with data also kept
 * as raw text. Parsing stops at the first exception, which is printed, so fields read before it
 * keep their values and the rest stay null.
 */
package com.dratetia.clpay.order;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PayOrderInfo {

    private String code;
    private String message;
    private String orderParam;
    private String appId;

    private String name;
    private String value;
    private String url;
    private String wallet;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The data member as text: optString serializes the nested object back to JSON, so callers can
     * parse it again.
     */
    private String data;

    /** A balance payment's outcome: "success" when paid. */
    private String status;

    public String getStatus() {
        return status;
    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setOrderParam(String orderParam) {
        this.orderParam = orderParam;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderParam() {
        return orderParam;
    }

    public String getAppId() {
        return appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public PayOrderInfo(String response) {

        try {

            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject allResult = (JSONObject) jsonParser.nextValue();

            if (allResult.has("code")) {
                setCode(allResult.optString("code"));
            }

            if (allResult.has("message")) {
                setMessage(allResult.optString("message"));
            }

            if (allResult.has("data")) {
                setData(allResult.optString("data"));
                // If data is present but is not an object, this is null and the next has call
                // throws, leaving wallet and every later field unset.
                JSONObject jsonObjectData = allResult.optJSONObject("data");
                if (jsonObjectData.has("wallet")) {
                    setWallet(jsonObjectData.optString("wallet"));
                }
                if (jsonObjectData.has("order_param")) {
                    setOrderParam(jsonObjectData.optString("order_param"));
                    // order_param arrives as a string holding JSON, so it is parsed a second time
                    // to read appid; if it is not valid JSON, the exception skips name, value, url
                    // and status.
                    JSONObject orderParam = new JSONObject(getOrderParam());
                    if (orderParam.has("appid")) {
                        setAppId(orderParam.optString("appid"));
                    }
                }

                if (jsonObjectData.has("name")) {
                    setName(jsonObjectData.optString("name"));
                }
                if (jsonObjectData.has("value")) {
                    setValue(jsonObjectData.optString("value"));
                }
                if (jsonObjectData.has("url")) {
                    setUrl(jsonObjectData.optString("url"));
                }
                // Unlike the fields above, status is set whenever data is an object, to null
                // rather than an empty string when the key is absent.
                status = jsonObjectData.optString("status", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
