package cn.branonex.baojia;

import android.content.Context;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.CollectionItem;
import cn.branonex.baojia.model.DealerQuoteInfo;
import cn.branonex.baojia.model.YiCheDealerList;
import cn.branonex.baojia.service.CollectionCallback;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * Matches the prices of the followed cars: for each followed car (and its city) it asks for the
 * dealers' current prices, keeps the dealers whose price moved since the last match as changed
 * dealers (with the price they had), stores the new prices and the time of the match, and tells
 * the callbacks how each car went. Runs on a worker thread (MatchCollectionService starts it).
 */
public class CollectionTask implements Runnable {

    private final Context context;
    private final CollectionDao store;
    private final List<CollectionCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean pushStart;

    public CollectionTask(Context context, CollectionDao store) {
        this.context = context;
        this.store = store;
    }

    public void addCallback(CollectionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(CollectionCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Whether this run was started by a push rather than from the app.
     */
    public void setPushStart(boolean pushStart) {
        this.pushStart = pushStart;
    }

    public boolean isPushStart() {
        return pushStart;
    }

    @Override
    public void run() {
        for (CollectionCallback callback : callbacks) {
            callback.onStart();
        }
        List<CollectionItem> items = store.getCollections();
        if (items != null) {
            for (CollectionItem item : items) {
                boolean matched = match(item);
                for (CollectionCallback callback : callbacks) {
                    callback.onResult(item, matched);
                }
            }
        }
        for (CollectionCallback callback : callbacks) {
            callback.onFinish();
        }
    }

    private boolean match(CollectionItem item) {
        try {
            Response<CarPriceInquiryResponse> response = ApiClient.createService(CarApi.class)
                    .getDealerList(item.getCarID(), item.getCityID()).execute();
            CarPriceInquiryResponse body = response.body();
            if (body == null || body.getCode() != 1 || body.data == null) {
                return false;
            }
            Map<Long, Float> lastPrices = new HashMap<>();
            List<DealerQuoteInfo> last = store.getDealers(item);
            if (last != null) {
                for (DealerQuoteInfo dealer : last) {
                    lastPrices.put(dealer.getDealerID(), dealer.getCarVendorPrice());
                }
            }
            List<DealerQuoteInfo> dealers = new ArrayList<>();
            List<DealerQuoteInfo> changed = new ArrayList<>();
            if (body.data.list != null) {
                for (YiCheDealerList entry : body.data.list) {
                    DealerQuoteInfo dealer = entry.getDealerModel();
                    dealer.setCarID(Long.parseLong(item.getCarID()));
                    dealer.setCityID(Integer.parseInt(item.getCityID()));
                    Float lastPrice = lastPrices.get(dealer.getDealerID());
                    if (lastPrice != null && lastPrice != dealer.getCarVendorPrice()) {
                        dealer.setLastMatchPrice(String.valueOf(lastPrice));
                        changed.add(dealer);
                    }
                    dealers.add(dealer);
                }
            }
            store.removeDealer(item);
            for (DealerQuoteInfo dealer : changed) {
                store.saveChangedDealer(dealer);
            }
            for (DealerQuoteInfo dealer : dealers) {
                store.saveDealer(dealer);
            }
            store.updateMatchTime(item);
            return true;
        } catch (Exception e) {
            // no answer, or ids or prices that don't parse: this car is left as it was
            return false;
        }
    }
}
