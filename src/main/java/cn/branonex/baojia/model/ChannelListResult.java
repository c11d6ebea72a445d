/*
 * Response holding one channel item plus a timestamp and a version; the item keeps its price as
 * text.
 */
package cn.branonex.baojia.model;

public class ChannelListResult extends BaseResponse {

    public ChannelItem data;
    public int timestamp;
    public int version;

    public static class ChannelItem {
        public String channelid;
        public String name;
        public String picture;
        public String price;
        public String url;

        /**
         * Returns price as an int, or 0 when it is null or not a whole number: "25000" gives
         * 25000, "25.5" gives 0.
         */
        public int getPrice() {
			try {
				return Integer.parseInt(price);
			} catch (Exception e) {
				return 0;
			}
        }
    }
}
