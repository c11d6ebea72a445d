/*
 * Holds refund tip text; Gson reads and writes it under the JSON key refund_tip instead of the
 * field name.
 */
package cn.branonex.violationqueryverycool.model;

import com.google.gson.annotations.SerializedName;

public class RefundInfo {

    @SerializedName("refund_tip")
    private String refundTip;


    public String getRefundTip() {
        return refundTip;
    }

    public void setRefundTip(String refundTip) {
        this.refundTip = refundTip;
    }


}
