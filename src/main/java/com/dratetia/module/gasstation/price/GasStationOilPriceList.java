/*
 * Wraps a list of GasStationOilPrice; the list is stored and returned without copying, so caller
 * changes show through.
 */
package com.dratetia.module.gasstation.price;

import com.dratetia.module.gasstation.model.GasStationOilPrice;

import java.util.List;

public final class GasStationOilPriceList {
    private final List<GasStationOilPrice> prices;

    public GasStationOilPriceList(List<GasStationOilPrice> prices) {
        this.prices = prices;
    }

    public final List<GasStationOilPrice> getPrices() {
        return this.prices;
    }
}
