/*
 * Contract for a car list source, with three members: a paged loader taking brand, page and city
 * (as FavoriteCars names them), a hint text and an empty-state model.
 */
package com.dratetia.module.usedcartrader.repository;

import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.CarSourceListModel;

public interface FavoriteCarsSource {
    RetrofitLiveData<ApiResponse<CarSourceListModel>> loadCars(String str, int i, String str2);

    String getHint();

    CarSourceEmptyData getEmptyState();
}
