/*
 * Plain holder with public fields and no logic; every leaf value is a string, price and the
 * selected flag included, so nothing here parses or checks them, and coupon_list may be null.
 */
package cn.branonex.violationqueryverycool.model.payment;

import java.util.List;

public class Product {
    public String id;       // 产品id
    public String product_name; // 产品名称
    public String price;    // 产品价格
    public String selected; // 是否为默认选中的产品
    public ProductDesc desc;// 产品详情

    public static class ProductDesc {
        public String title;   // 标题
        public String content; // 内容
        public List<Coupon> coupon_list; //优惠券列表

        public static class Coupon {
            public String coupon_id; // 优惠券id
            public String name;      // 优惠券名称
            public String url;       // 优惠券跳转地址
            public String icon;      // 优惠券logo
        }
    }
}
