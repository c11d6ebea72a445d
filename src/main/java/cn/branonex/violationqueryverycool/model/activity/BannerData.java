package cn.branonex.violationqueryverycool.model.activity;

/**
 * A feature album's banner: its picture and the address it opens.
 */
public class BannerData {
    private BannerItem banner;

    public BannerItem getBanner() {
        return banner;
    }

    public static class BannerItem {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }
}
