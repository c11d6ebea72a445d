package cn.branonex.violationqueryverycool.model.welfare;

import java.util.List;

/**
 * A welfare product's delivery order: the order, its product orders with their courier and
 * logistics, and the delivery address.
 */
public class ProductOrder {
    private Order order;
    private List<Item> productOrders;
    private Address address;

    public Order getOrder() {
        return order;
    }

    public List<Item> getProductOrders() {
        return productOrders;
    }

    public Address getAddress() {
        return address;
    }

    public static class Order {
        private String status;
        private Detail detail;

        public String getStatus() {
            return status;
        }

        public Detail getDetail() {
            return detail;
        }
    }

    /** One product order: its detail and the logistics steps of its delivery. */
    public static class Item {
        private Detail detail;
        private List<LogisticsItem> express;

        public Detail getDetail() {
            return detail;
        }

        public List<LogisticsItem> getExpress() {
            return express;
        }
    }

    public static class Detail {
        private String name;
        private long createTime;
        private double actualPay;
        private String courier;
        private String courierOrdno;

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }

        public double getActualPay() {
            return actualPay;
        }

        public String getCourier() {
            return courier;
        }

        public String getCourierOrdno() {
            return courierOrdno;
        }
    }

    public static class Address {
        private String name;
        private String telephone;
        private String address;

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }
    }

    /** One logistics step: what happened and when. */
    public static class LogisticsItem {
        private String desc;
        private long time;

        public String getDesc() {
            return desc;
        }

        public long getTime() {
            return time;
        }
    }
}
