/*
 * Carries an order's payment data: a detail-page URL, the amount as text, an access token, and a
 * nested PayInfo holding a serial number and a list of channel strings. The @SerializedName
 * annotations make Gson map the JSON keys ac_token and serial_number onto the camel-case fields.
 * All other fields use their own names as keys.
 */
package cn.branonex.clbussinesscommon.model.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentInfo {

    private String orderDetailUrl;
    /**
     * Kept as a String, so any numeric parsing is left to the reader of this object.
     */
    private String payMoney;
    private PayInfo payInfo;
    @SerializedName("ac_token")
    private String acToken;

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getAcToken() {
        return acToken;
    }

    public void setAcToken(String acToken) {
        this.acToken = acToken;
    }

    public static class PayInfo {
        @SerializedName("serial_number")
        private String serialNumber;
        /**
         * Gson leaves this null, not empty, when the key is absent from the JSON.
         */
        private List<String> channels;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public List<String> getChannels() {
            return channels;
        }

        public void setChannels(List<String> channels) {
            this.channels = channels;
        }
    }
}
