package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * What an order page may share: the share content, the activity it advertises (its icon on the
 * share button), and the coupon that sharing gives.
 */
public class ShareInfo {
    public Activity activity;
    private ShareContent shareContent;
    private Coupon coupon;

    public ShareContent getShareContent() {
        return shareContent;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public static class Activity {
        public String title;
        public String subtitle;
        public String img;
        public String icon;
        public String link;
    }

    public static class ShareContent {
        private String img_src;
        private String title;
        private String subtitle;
        private String share_link;

        public String getImg_src() {
            return img_src;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getShare_link() {
            return share_link;
        }
    }

    /**
     * The vouchers that sharing gives; hastoken is true when the user already took them.
     */
    public static class Coupon {
        private boolean hastoken;
        private List<CouponItem> list;

        public boolean isHastoken() {
            return hastoken;
        }

        public List<CouponItem> getList() {
            return list;
        }

        /**
         * One voucher: status 1 can be taken, 0 can't; expired is its end time; giftCode takes it.
         */
        public static class CouponItem {
            private String name;
            private String originPrice;
            private int status;
            private long expired;
            private String giftCode;

            public String getName() {
                return name;
            }

            public String getOriginPrice() {
                return originPrice;
            }

            public int getStatus() {
                return status;
            }

            public long getExpired() {
                return expired;
            }

            public String getGiftCode() {
                return giftCode;
            }
        }
    }
}
