package cn.branonex.violationqueryverycool.model.WelfareModels;

/**
 * A paid VIP order as the order detail page shows it: its number, when and by which phone it was
 * paid, its state, how many, and the prices (yuan).
 */
public class OrderDetail {
    private String order_number;
    private String paid_time;
    private String phone;
    private String status_desc;
    private int quantity;
    private double original_price;
    private double discount;
    private double final_price;

    public String getOrderNumber() {
        return order_number;
    }

    public String getPaidTime() {
        return paid_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatusDesc() {
        return status_desc;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getOriginalPrice() {
        return original_price;
    }

    public double getDiscount() {
        return discount;
    }

    public double getFinalPrice() {
        return final_price;
    }
}
