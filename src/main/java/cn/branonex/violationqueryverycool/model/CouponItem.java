package cn.branonex.violationqueryverycool.model;

/**
 * A coupon of the lucky-envelope popup: its title and price.
 */
public class CouponItem {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
