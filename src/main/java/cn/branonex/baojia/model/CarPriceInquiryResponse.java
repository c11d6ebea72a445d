/*
 * Response for the quote inquiry page: data carries the inquiry result text, loan and
 * purchase-check blocks, two dealer lists, the car model's parameters, privacy agreement content
 * and display switches.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 报价询价页面-返回对象
 */

public class CarPriceInquiryResponse extends BaseResponse {
    public InquiryData data;

    public static class InquiryData {
        public String enquiry_msg; // 询价提交数据后返回的结果描述信息
        /**
         * Yes/no values here and in CheckInfo.is_check and ChoiceItem.is_selected are Strings, so
         * they hold text rather than booleans.
         */
        public String is_show_tinyquestion; // 是否显示小问号询问按钮
        public TinyQuestion tinyquestion; // 小问号折扣咨询点击后的数据
        public CheckInfo checkInfo; // 购车查询模块
        public LoanInfo loanInfo; // 贷款信息
        public List<YiCheDealerList> list; // 经销商列表
        /**
         * Same element type as list, so nearby dealers and listed dealers share one shape.
         */
        public List<YiCheDealerList> nearbys; // 附近经销商
        public CarModelItem details; // 车型参数
        public String name_params;
        public String name_required;
        public ConfigInfo config; // 商家查询展示配置
        public ChoiceItem privacy_agreement; // 隐私协议
        public PrivacyDoc privacyagreementdoc; // 隐私协议Doc
        public String from_logo;
    }

    /**
     * show400 and the per-platform dealer switch are ints, with separate ios and android values so
     * each platform carries its own setting.
     */
    public static class ConfigInfo {
        public int show400;
        public PlatformSwitch dealer;
    }

    public static class PlatformSwitch {
        public int ios;
        public int android;
    }

    public static class TinyQuestion {
        public String question;
        public String discount_info;
    }

    public static class CheckInfo {
        public String channel_id;
        public String channel_picture;
        public String month_payment;
        public String down_payment;
        public String is_check;
    }

    public static class LoanInfo {
        public String title;
        public String subTitle;
        public String subTitle2;
    }

    public static class ChoiceItem {
        public String content;
        public String is_selected; // 是否被选中
    }

    public static class PrivacyDoc {
        public String target_url;
        public String param;
    }
}
