package cn.branonex.baojia.model;

import java.util.List;

/**
 * The latest users who asked for a floor price (CarApi.getResultList), shown one by one in a
 * marquee.
 */
public class PriceAskResponse extends BaseResponse {
    private AskData data;

    public AskData getData() {
        return data;
    }

    public static class AskData {
        private String total_num;
        private List<AskItem> list;

        public String getTotal_num() {
            return total_num;
        }

        public List<AskItem> getList() {
            return list;
        }
    }

    public static class AskItem {
        private String ask_time;
        private String uname;
        private String phone;

        public String getAsk_time() {
            return ask_time;
        }

        public String getUname() {
            return uname;
        }

        public String getPhone() {
            return phone;
        }
    }
}
