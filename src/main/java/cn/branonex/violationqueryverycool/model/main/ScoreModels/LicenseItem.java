package cn.branonex.violationqueryverycool.model.main.ScoreModels;

/**
 * One record of a driving licence's points: the violation (time, place, what), its fine and
 * points, its ticket number (jdsbh) and where its payment stands (payStatus 8, 100-103, with its
 * name and order).
 */
public class LicenseItem {
    private long date;
    private String address;
    private String detail;
    private String money;
    private String point;
    private String jdsbh;
    private Integer payStatus;
    private String payStatusName;
    private String orderNumber;
    private String orderType;

    public long getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail() {
        return detail;
    }

    public String getMoney() {
        return money;
    }

    public String getPoint() {
        return point;
    }

    public String getJdsbh() {
        return jdsbh;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }
}
