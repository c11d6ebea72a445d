// Stand-in for the Baidu wallet SDK's pay way (not served): a bank card, or the balance with
// pay_type "1".
package com.baidu.scancode.datamodel;

public class ScanCodeBankInfo {
    public String enabled;
    public String selected;
    public String display_name;
    public String pay_type;
    public boolean isBankCard;
}
