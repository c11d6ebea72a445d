package cn.branonex.violationqueryverycool.model;

/**
 * A line of text (HTML) under a car photo and the address it opens. Code 0 is success.
 */
public class TitleLink extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
