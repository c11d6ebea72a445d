/*
 * Orders car models by official reference price, ascending, after stripping the 万 unit, so
 * "12.58万" compares as 12.58. Every item must be a CarModelItem with a market attribute and a
 * numeric price string. Otherwise the cast, a null access or Float.parseFloat throws, and the
 * exception propagates out of the sort.
 */
package cn.branonex.baojia.viewModel;

import kotlin.comparisons.ComparisonsKt;

import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.CarModelItem;

import java.util.Comparator;

/**
 * 按照升序排序
 *
 */
public final class PriceComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o1, T o2) {
        CarModelItem it = (CarModelItem) o1;
        MarketAttribute market_attribute = it.getMarket_attribute();
        String official_refer_price = market_attribute.getOfficial_refer_price();
        Float f = Float.valueOf(Float.parseFloat(official_refer_price.replace("万", "")));
        CarModelItem it2 = (CarModelItem) o2;
        MarketAttribute market_attribute2 = it2.getMarket_attribute();
        String official_refer_price2 = market_attribute2.getOfficial_refer_price();
        return ComparisonsKt.compareValues(f, Float.valueOf(Float.parseFloat(official_refer_price2.replace("万", ""))));
    }
}
