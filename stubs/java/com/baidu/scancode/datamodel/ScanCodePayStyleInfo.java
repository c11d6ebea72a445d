// Stand-in for the Baidu wallet SDK's pay ways (not served): the balance and the bank cards,
// each enabled and selected as "1".
package com.baidu.scancode.datamodel;

public class ScanCodePayStyleInfo {
    public ScanCodeBankInfo[] easypay;
    public BalanceInfo balance;

    public static class BalanceInfo {
        public String enabled;
        public String selected;
        public String display_name;
    }
}
