/*
 * Plain holder for what a violation payment needs: selected and unselected CLCSViolationModel
 * lists, a fine amount, an item count, a type, extra params, a time, a car number and a ticket
 * number.
 */
package com.dratetia.module.carservice.bean;

import java.util.List;
import java.util.Map;

public class ViolationPaymentRequest {
    public List<CLCSViolationModel> selectedPaymentList;
    public List<CLCSViolationModel> unselectedPaymentList;
    public double fineAmount;
    public int itemCount;
    public int type;
    public Map<String, String> params;
    public long time;
    public String carNumber;
    public String ticketNumber;

    public List<String> selectedPayAvailableCityKey;
}
