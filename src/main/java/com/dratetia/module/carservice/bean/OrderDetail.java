package com.dratetia.module.carservice.bean;

import java.util.List;

/** A violation or ticket pay order as pay/orderDetail answers it: the order, its violations, the fill-data tip and a linked inspection order. */
public class OrderDetail {
    private OrderInfo orderInfo;
    private List<OrderViolation> violationList;
    private WarningTips warningTips;
    private InspectionOrder inspectionOrder;
    private int backPrevent;
    private int needFixSupplement;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public List<OrderViolation> getViolationList() {
        return violationList;
    }

    public WarningTips getWarningTips() {
        return warningTips;
    }

    public InspectionOrder getInspectionOrder() {
        return inspectionOrder;
    }

    public int getBackPrevent() {
        return backPrevent;
    }

    public int getNeedFixSupplement() {
        return needFixSupplement;
    }

    public static class OrderInfo {
        private String orderNumber;
        private String carno;
        private String status;
        private String statusName;
        private String statusUrl;
        private String statusClick;
        private String orderTime;
        private String finishTime;
        private String handleDeadline;
        private String payMoney;
        private String violationMoney;
        private String serviceMoney;
        private String urgentServiceMoney;
        private String overdueMoney;
        private String couponMoney;
        private String couponDesc;
        private String unusualRefundMoney;
        private String showPush;
        private String warning;
        private int handleStatus;
        private List<CarServiceRefundInfo> refundInfoList;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getCarno() {
            return carno;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStatusUrl() {
            return statusUrl;
        }

        public String getStatusClick() {
            return statusClick;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getHandleDeadline() {
            return handleDeadline;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getViolationMoney() {
            return violationMoney;
        }

        public String getServiceMoney() {
            return serviceMoney;
        }

        public String getUrgentServiceMoney() {
            return urgentServiceMoney;
        }

        public String getOverdueMoney() {
            return overdueMoney;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public String getUnusualRefundMoney() {
            return unusualRefundMoney;
        }

        public String getShowPush() {
            return showPush;
        }

        public String getWarning() {
            return warning;
        }

        public int getHandleStatus() {
            return handleStatus;
        }

        public List<CarServiceRefundInfo> getRefundInfoList() {
            return refundInfoList;
        }
    }

    public static class OrderViolation {
        private String status;
        private String ticketNumber;
        private String violationTime;
        private String violationMoney;
        private String serviceMoney;
        private String point;
        private String detail;
        private String position;
        private String image;
        private String imageSmall;
        private String refundReason;

        public String getStatus() {
            return status;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getViolationTime() {
            return violationTime;
        }

        public String getViolationMoney() {
            return violationMoney;
        }

        public String getServiceMoney() {
            return serviceMoney;
        }

        public String getPoint() {
            return point;
        }

        public String getDetail() {
            return detail;
        }

        public String getPosition() {
            return position;
        }

        public String getImage() {
            return image;
        }

        public String getImageSmall() {
            return imageSmall;
        }

        public String getRefundReason() {
            return refundReason;
        }
    }

    public static class WarningTips {
        private int is_show;
        private String tip_type;
        private String tip_title;
        private String tip_url;

        public int getIs_show() {
            return is_show;
        }

        public String getTip_type() {
            return tip_type;
        }

        public String getTip_title() {
            return tip_title;
        }

        public String getTip_url() {
            return tip_url;
        }
    }

    public static class InspectionOrder {
        private int has_inspection_order;
        private String order_price;
        private String title;
        private String url;

        public int getHas_inspection_order() {
            return has_inspection_order;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
