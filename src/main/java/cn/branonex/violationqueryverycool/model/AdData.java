package cn.branonex.violationqueryverycool.model;

import com.google.gson.annotations.SerializedName;

/**
 * An operation item of the app's own ad server (a home-page picture or the floating operation
 * banner): its picture, link and version; type "5" carries a car template in sub_data.
 */
public class AdData {
    private String id;
    private String url;
    private String link;
    private String version;
    private String type;
    private String lifetime;
    private AdSubData sub_data;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    /** How long the banner stays up, in seconds, as text. */
    public String getLifetime() {
        return lifetime;
    }

    public AdSubData getSub_data() {
        return sub_data;
    }

    /**
     * The car template: a cover picture, the car's picture, and a title and subhead whose
     * #carSeries#, #carNo# and #city# are filled from the user's first car, or from defaultX.
     */
    public static class AdSubData {
        private String coverImage;
        private String carImage;
        private String title;
        private String subhead;
        @SerializedName("default")
        private AdTemplateValues defaultX;

        public String getCoverImage() {
            return coverImage;
        }

        public String getCarImage() {
            return carImage;
        }

        public String getTitle() {
            return title;
        }

        public String getSubhead() {
            return subhead;
        }

        public AdTemplateValues getDefaultX() {
            return defaultX;
        }

        /** The values a template falls back on when the user has no car. */
        public static class AdTemplateValues {
            private String carSeries;
            private String carNo;
            private String city;

            public String getCarSeries() {
                return carSeries;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
