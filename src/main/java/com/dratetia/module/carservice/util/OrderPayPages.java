/*
 * Maps an order type code to the payment page's title and key. Codes 52 and 54 share a title,
 * codes 51, 52 and 54 share the one key, and any other code gives an empty string.
 */
package com.dratetia.module.carservice.util;

public class OrderPayPages {
    public static String getOrderPayTitle(int orderType) {
        switch (orderType) {
            case 46:
                return "6年免检订单支付页";
            case 47:
                return "上线验车订单支付页";
            case 51:
                return "罚单代缴订单支付页";
            case 52:
            case 54:
                return "违章代缴订单支付页";
        }
        return "";
    }

    public static String getOrderPayKey(int orderType) {
        switch (orderType) {
            case 51:
            case 52:
            case 54:
                return "580_daijiao_order_pay";
        }
        return "";
    }
}
