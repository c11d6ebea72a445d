/*
 * BaseResponse subclass whose data holds wallet values and flags: money, apply_sum, apply_total,
 * wallet_enabled, recharge_notice and close_withdraw, every one a string.
 */
package cn.branonex.violationqueryverycool.model.payment;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class WalletResponse extends BaseResponse {

    public WalletData data;

    public static class WalletData {
        public String money;
        public String apply_sum;
        public String apply_total;
        public String wallet_enabled;
        public String recharge_notice;
        public String close_withdraw;
    }
}
