/*
 * Bean for one order entry, with private fields reached through getters and setters, a nested
 * Product.ProductDesc, and two parallel groups of tab fields (text, name, confirm title, confirm
 * description, confirm flag) for a first and a second tab. Every other value is held as a String,
 * amounts and times included. Only the two confirm-enabled getters interpret what they hold,
 * turning the stored string into a boolean; everything else is returned exactly as set.
 */
package cn.branonex.violationqueryverycool.model.payment;

import android.text.TextUtils;

public class OrderRecord {
    private String idx;
    private String uid;
    private String appid;
    private String appname;
    private String payment; //支付通道
    private String orderid;
    private String details;
    private String apply_money;
    private String order_money;
    private String status;
    private String createtime; //创建时间
    private String title;
    private String tab1_txt;
    private String tab1_name;
    private String tab2_txt;
    private String tab2_name;
    private String tab1_confirm_title;
    private String tab2_confirm_title;
    private String tab1_confirm_desc;
    private String tab2_confirm_desc;
    /**
     * Stored as text and read back as a boolean by getTab1_confirm_enabled; only "1" counts as
     * enabled.
     */
    private String tab1_confirm_enabled;
    private String tab2_confirm_enabled;
    private String icon;

    /**
     * Returns the held object itself, so changes made through it show up in this record.
     */
    public Product.ProductDesc getDesc() {
        return desc;
    }

    public void setDesc(Product.ProductDesc desc) {
        this.desc = desc;
    }

    /**
     * Declared between methods but an ordinary field; the only one not typed String.
     */
    private Product.ProductDesc desc;
    private String order_type;

    /**
     * TextUtils.equals tolerates null, so an unset flag gives false; "1" gives true, while "true",
     * "yes" or " 1" give false.
     */
    public boolean getTab2_confirm_enabled() {
        return TextUtils.equals("1", tab2_confirm_enabled);
    }

    /**
     * Takes the raw string while the getter returns a boolean; pass "1" to enable, and any other
     * value or null reads back as false.
     */
    public void setTab2_confirm_enabled(String tab2_confirm_enabled) {
        this.tab2_confirm_enabled = tab2_confirm_enabled;
    }

    public String getTab2_confirm_title() {
        return tab2_confirm_title;
    }

    public void setTab2_confirm_title(String tab2_confirm_title) {
        this.tab2_confirm_title = tab2_confirm_title;
    }

    public String getTab2_confirm_desc() {
        return tab2_confirm_desc;
    }

    public void setTab2_confirm_desc(String tab2_confirm_desc) {
        this.tab2_confirm_desc = tab2_confirm_desc;
    }

    /**
     * Same rule as the tab 2 flag: true only for the exact string "1".
     */
    public boolean getTab1_confirm_enabled() {
        return TextUtils.equals("1", tab1_confirm_enabled);
    }

    public void setTab1_confirm_enabled(String tab1_confirm_enabled) {
        this.tab1_confirm_enabled = tab1_confirm_enabled;
    }

    public String getTab1_confirm_title() {
        return tab1_confirm_title;
    }

    public void setTab1_confirm_title(String tab1_confirm_title) {
        this.tab1_confirm_title = tab1_confirm_title;
    }

    public String getTab1_confirm_desc() {
        return tab1_confirm_desc;
    }

    public void setTab1_confirm_desc(String tab1_confirm_desc) {
        this.tab1_confirm_desc = tab1_confirm_desc;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Amount kept as text; nothing here parses or checks it, so callers convert before any
     * arithmetic.
     */
    public String getApply_money() {
        return apply_money;
    }

    public void setApply_money(String apply_money) {
        this.apply_money = apply_money;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    /**
     * Raw status string; this class gives its values no meaning.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTab1_txt() {
        return tab1_txt;
    }

    public void setTab1_txt(String tab1_txt) {
        this.tab1_txt = tab1_txt;
    }

    public String getTab1_name() {
        return tab1_name;
    }

    public void setTab1_name(String tab1_name) {
        this.tab1_name = tab1_name;
    }

    public String getTab2_txt() {
        return tab2_txt;
    }

    public void setTab2_txt(String tab2_txt) {
        this.tab2_txt = tab2_txt;
    }

    public String getTab2_name() {
        return tab2_name;
    }

    public void setTab2_name(String tab2_name) {
        this.tab2_name = tab2_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
