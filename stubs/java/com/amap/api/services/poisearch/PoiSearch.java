package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's place search (not served), handing on to Android's Geocoder:
 * a keyword is looked up by name in the query's city (kept within the bound's radius where a
 * bound is set), no keyword gives the places at the bound's centre. Geocoder has no pages: page
 * 0 holds all it found. Answers 1000 on success, 1804 when the Geocoder fails (no service or
 * network), on the main thread.
 */
public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NETWORK = 1804;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query query = this.query;
        final SearchBound bound = this.bound;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result;
                int code = CODE_SUCCESS;
                ArrayList<PoiItem> items = new ArrayList<>();
                try {
                    if (query.pageNum == 0) {
                        items = search(query, bound);
                    }
                } catch (Exception e) {
                    code = CODE_NETWORK;
                }
                result = new PoiResult(query, items, items.isEmpty() ? 0 : 1);
                final int resultCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, resultCode);
                        }
                    }
                });
            }
        }).start();
    }

    private ArrayList<PoiItem> search(Query query, SearchBound bound) throws Exception {
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses;
        if (!TextUtils.isEmpty(query.keyword)) {
            addresses = geocoder.getFromLocationName(query.city + query.keyword, query.pageSize);
        } else if (bound != null) {
            addresses = geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), query.pageSize);
        } else {
            addresses = Collections.emptyList();
        }
        ArrayList<PoiItem> items = new ArrayList<>();
        for (Address address : addresses) {
            int distance = -1;
            if (bound != null) {
                float[] metres = new float[1];
                Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                        address.getLatitude(), address.getLongitude(), metres);
                distance = (int) metres[0];
                if (distance > bound.radius) {
                    continue;
                }
            }
            String snippet = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getThoroughfare();
            items.add(new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()),
                    address.getFeatureName(), snippet, address.getPhone(), address.getLocality(),
                    address.getPostalCode(), address.getSubLocality(), distance));
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(items, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        return items;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: a keyword, a category (the Geocoder has none, so it is not used) and a city. */
    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category) {
            this(keyword, category, "");
        }

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle around a centre, radius in metres; distanceSort puts the nearest places first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }
}
