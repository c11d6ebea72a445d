package cn.branonex.baojia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 贷款申请人资料
 */
public class LoanApplicantInfo implements Serializable {
    /**
     * Every int field below starts at -1, meaning the applicant has not chosen a value yet; 0 can
     * therefore be a real choice.
     */
    public String userName; // 姓名
    public String userTel; // 电话
    public int certificateType = -1;// 证件类型
    public String certificateNumber;// 证件号码
    public int career = -1;// 职业
    public int income = -1;// 收入
    public int insurance = -1;// 五险一金
    public int funds = -1;// 公积金
    public int credit = -1;// 信用卡(额度)
    public int houseState = -1;// 房产状况
    public int maritalStatus = -1;// 婚姻情况
    public int education = -1;// 学历/学位
    public int isHaveDrivingLicense = -1;// 是否有驾驶证
    public String cityId;// 所在城市  方便缓存用
    public String cityName;// 所在城市
    /**
     * Created empty so callers can put entries without a null check.
     */
    public Map<String, String> percent = new HashMap<>();// 比例
}
