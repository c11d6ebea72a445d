/*
 * One loan package offer, held as plain public fields: the adviser, the lending company, the
 * package's terms and costs, ratings, promotion data and requirements. Many values come twice,
 * once as a number and once as display text, for example DownPaymentRate beside DownPaymentText,
 * InterestRate beside InterestRateText and TotalCost beside TotalCostText. Nothing ties each pair
 * together, so setting one never updates the other. Unset fields keep Java's defaults: 0 for
 * numbers, false for booleans and null for Strings and the list.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * Types are mixed: the Contain flags for GPS, insurance, maintenance, purchase tax and the two
 * deposits are Strings, while HasPromotion, IsCreditCard and IsRecommended are booleans. Amounts
 * vary too: DepositAmount, OffsetDownPaymentAmount and PackageGiftValueAmount are ints, while
 * DownPayment and FinalPaymentAmount are Strings, and rates, fees and scores are doubles.
 * ApplyCount and CommentCount are Strings, whereas AdviserServeNumber is an int. Requirements is a
 * list of Strings, while CommonRequirementList is a single String. Code reading these fields must
 * therefore parse or compare each value according to its own type.
 */
public class LoanPackageInfo {

    /**
     * 业务员400电话
     */
    public String AdviserCN400;
    /**
     * 公司Id
     */
    public int AdviserCompanyId;
    /**
     * 业务员分机号
     */
    public String AdviserExTen;
    /**
     * 业务员Id
     */
    public String AdviserId;
    /**
     * 业务员昵称
     */
    public String AdviserName;
    /**
     * 业务员头像
     */
    public String AdviserPhoto;
    /**
     * 业务员星级
     */
    public int AdviserRate;
    /**
     * 业务员提供服务次数
     */
    public int AdviserServeNumber;
    /**
     * 业务员等级
     */
    public int AdviserSkillLevelId;
    /**
     * 业务员工作年限
     */
    public int AdviserWorkingYears;
    /**
     * 申请人数
     */
    public String ApplyCount;
    /**
     * 颜色Id
     */
    public int ColorId;
    /**
     * 评价次数
     */
    public String CommentCount;
    /**
     * 评价得分
     */
    public String CommentScore;
    /**
     * 信息资质要求
     */
    public String CommonRequirementList;
    /**
     * 信息资质要求类型
     */
    public int CommonRequirementType;
    /**
     * 公司标志文件
     */
    public String CompanyLogoUrl;
    /**
     * 公司名称
     */
    public String CompanyName;
    /**
     * 是否包含GPS服务费
     */
    public String ContainGPS;
    /**
     * 是否包含违章押金费
     */
    public String ContainIllegalDeposit;
    /**
     * 是否包含保险费
     */
    public String ContainInsurance;
    /**

     * 是否包含保养费

     */
    public String ContainMaintenance;
    /**

     * 是否包含购置税

     */
    public String ContainPurchaseTax;
    /**

     * 是否包含履约保证金

     */
    public String ContainSecurityDeposit;
    /**
     * 押金金额
     */
    public int DepositAmount;
    /**
     * 首付金额
     */
    public String DownPayment;
    /**
     * 首付比率
     */
    public double DownPaymentRate;
    /**
     * 贷款套餐首付
     */
    public String DownPaymentText;
    /**
     * 业务员反馈速度
     */
    public double FeedbackSpeedScore;
    /**
     * 期末还款
     */
    public String FinalPaymentAmount;
    /**
     * 期末还款
     */
    public String FinalPaymentAmountText;
    /**
     * 尾款比率
     */
    public double FinalPaymentRate;
    /**
     * GPS费文案
     */
    public String GPSFeeText;
    /**
     * 是否有推广活动
     */
    public boolean HasPromotion;
    /**
     * 违章押金费文案
     */
    public String IllegalDepositText;
    /**

     * 保险费文案

     */
    public String InsuranceFeeText;
    /**

     * 年利率

     */
    public double InterestRate;
    /**

     * 贷款套餐年利率

     */
    public String InterestRateText;
    /**
     * 是否支持信用卡支付
     */
    public boolean IsCreditCard;
    /**
     * 是否被推荐
     */
    public boolean IsRecommended;
    /**
     * 贷款金额
     */
    public String LoanAmountText;
    /**
     * 保养费文案
     */
    public String MaintenanceFeeText;
    /**
     * 月供金额
     */
    public String MonthlyPaymentText;
    /**
     * 多标签
     */
    public String MultiLabel;
    /**
     * 多标签备注
     */
    public String MultiLabelRemark;
    /**
     * 贷款套餐前期抵扣
     */
    public int OffsetDownPaymentAmount;
    /**
     * 套餐特征图标
     */
    public String PackageFeatureIcon1;
    /**
     * 套餐特征图标
     */
    public String PackageFeatureIcon2;
    /**
     * 贷款套餐礼品金额
     */
    public int PackageGiftValueAmount;
    /**
     * 套餐Id
     */
    public int PackageId;
    /**
     * 贷款套餐名称
     */
    public String PackageName;
    /**
     * 套餐类型
     */
    public int PackageType;
    /**
     * 套餐贷款产品Id
     */
    public int ProductId;
    /**
     * 推广Id
     */
    public String ProductPromotionId;
    /**
     * 剩余时间
     */
    public String PromotionLeftTime;
    /**
     * 购置税文案
     */
    public String PurchaseTaxFeeText;
    /**
     * 套餐推介语
     */
    public String RecommendText;
    /**
     * 还款期限
     */
    public int RepaymentPeriod;
    /**
     * 还款方式
     */
    public int RepaymentWay;
    /**
     * 贷款要求
     */
    public List<String> Requirements;
    /**

     * 履约保证金文案

     */
    public String SecurityDepositText;
    /**
     * 服务费比率
     */
    public double ServiceFee;
    /**

     * 用户评分

     */
    public double SuccessScore;
    /**

     * 模板

     */
    public int Template;
    /**

     * 总成本

     */
    public double TotalCost;
    /**

     * 总成本

     */
    public String TotalCostText;
    /**
     * 贷款套餐总利息
     */
    public String TotalInterestText;
}
