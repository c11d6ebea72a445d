/*
 * Orders car models by their market attribute's year, newest first, because it compares the second
 * argument's parsed year against the first's. Each item must be a CarModelItem with a market
 * attribute and a numeric year, or the cast or parse throws.
 */
package cn.branonex.baojia.viewModel;

import kotlin.comparisons.ComparisonsKt;

import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.model.CarModelItem;

import java.util.Comparator;

public final class MarketYearComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o1, T o2) {
        CarModelItem it = (CarModelItem) o2;
        MarketAttribute market_attribute = it.getMarket_attribute();
        String year = market_attribute.getYear();
        Float f = Float.valueOf(Float.parseFloat(year));
        CarModelItem it2 = (CarModelItem) o1;
        MarketAttribute market_attribute2 = it2.getMarket_attribute();
        String year2 = market_attribute2.getYear();
        return ComparisonsKt.compareValues(f, Float.valueOf(Float.parseFloat(year2)));
    }
}
