package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * A car-wash order of the KuanTu service: the order (its wash code, prices, state and refunds;
 * times in seconds, the code's lifetime in seconds as text) and the shop that washes.
 */
public class KuanTuOrderInfo {
    private OrderInfo orderInfo;
    private CarAuthenticationInfo shopInfo;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public CarAuthenticationInfo getShopInfo() {
        return shopInfo;
    }

    public static class OrderInfo {
        private String orderNum;
        private String createTime;
        private String orderStatus;
        private String orderStatusDes;
        private String orderTitle;
        private String orderWashCode;
        private String orderTypeDesc;
        private String orderOriginalPrice;
        private String couponPrice;
        private String orderPrice;
        private String codeExpireIn;
        private List<CarServiceRefundInfo> refundInfoList;

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getOrderStatusDes() {
            return orderStatusDes;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public String getOrderWashCode() {
            return orderWashCode;
        }

        public String getOrderTypeDesc() {
            return orderTypeDesc;
        }

        public String getOrderOriginalPrice() {
            return orderOriginalPrice;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getCodeExpireIn() {
            return codeExpireIn;
        }

        public List<CarServiceRefundInfo> getRefundInfoList() {
            return refundInfoList;
        }
    }

    /**
     * The shop: name, address, phone and its notes.
     */
    public static class CarAuthenticationInfo {
        private String name;
        private String address;
        private String tel;
        private List<String> hint;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public List<String> getHint() {
            return hint;
        }
    }
}
