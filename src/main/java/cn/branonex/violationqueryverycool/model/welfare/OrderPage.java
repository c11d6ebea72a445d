package cn.branonex.violationqueryverycool.model.welfare;

import java.util.List;

/**
 * A page of the user's orders and the cursor of the next page.
 */
public class OrderPage {
    private String pos;
    private List<OrderItem> orders;

    public String getPos() {
        return pos;
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    public static class OrderItem {
        private OrderDetail detail;

        public OrderDetail getDetail() {
            return detail;
        }
    }

    public static class OrderDetail {
        private String id;
        private String title;
        private String status_desc;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatusDesc() {
            return status_desc;
        }
    }

    /** The server's order types (the wallet top-up is the coupons' TYPE_PAY_WALLET). */
    public enum OrderType {
        PAY_WALLET(0x28),
        // The membership order (VIPOrderDetailActivity): 25, the number the service order types skip (CarServiceType).
        VIP(25);

        private final int value;

        OrderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
