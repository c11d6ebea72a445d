// Stand-in for the Baidu wallet SDK's pay-type reply (not served): the pay ways, the pay code and
// whether more cards may be added.
package com.baidu.scancode.datamodel;

public class GetPayTypeInfoResponse {
    public String more_card;
    public ScanCodePayStyleInfo pay;
    public String pay_code;
}
