/*
 * Series search result wrapped under data: a page index, a row count, a total spec count and the
 * series items.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 车系搜索返回
 */

public class SeriesSearchResponse extends BaseResponse {
    private SeriesSearchResult data;

    public SeriesSearchResult getData() {
        return data;
    }

    public void setData(SeriesSearchResult data) {
        this.data = data;
    }

    /**
     * The three counters are ints and stay 0 until a setter runs, so an unset page index reads as
     * 0.
     */
    public static class SeriesSearchResult {
        private int pageindex;
        private int rowcount;
        private int totalspeccount;
        private List<FindCarResultSeriesModel> seriesitems;

        public int getPageindex() {
            return pageindex;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public int getRowcount() {
            return rowcount;
        }

        public void setRowcount(int rowcount) {
            this.rowcount = rowcount;
        }

        public int getTotalspeccount() {
            return totalspeccount;
        }

        public void setTotalspeccount(int totalspeccount) {
            this.totalspeccount = totalspeccount;
        }

        public List<FindCarResultSeriesModel> getSeriesitems() {
            return seriesitems;
        }

        /**
         * Stores the given list itself; passing null leaves getSeriesitems returning null.
         */
        public void setSeriesitems(List<FindCarResultSeriesModel> seriesitems) {
            this.seriesitems = seriesitems;
        }
    }
}
