/*
 * Response model whose data holds a pos string and a list of Article items, each with title,
 * content, source URL and image URLs.
 */
package cn.branonex.oilcardrecharg.model;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class ArticleResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String pos;
        public List<Article> data;
    }

    public static class Article {

        public String title;
        public String content;
        public String src_url;
        public String[] imgs;

    }
}
