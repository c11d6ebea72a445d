package cn.branonex.oilcardrecharg.model;

/**
 * One oil grade's price in a city's oil price list: its name (such as "92#") and its price.
 */
public class OilPriceModel {

    public String text;
    public String price;
}
