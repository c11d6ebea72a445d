/*
 * Pairs a change_date string with a list of OilPriceModel prices.
 */
package cn.branonex.oilcardrecharg.model;

import java.util.List;

public class OilPriceHistory {

    public String change_date;
    public List<OilPriceModel> prices;


}
