package cn.branonex.violationqueryverycool.model.main;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/**
 * Where a violation position is: its title and coordinates (as strings).
 */
public class PositionDetail extends BaseResponse {
    private PositionInfo data;

    public PositionInfo getData() {
        return data;
    }

    public static class PositionInfo {
        private String title;
        private String lat;
        private String lng;

        public String getTitle() {
            return title;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
