package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

import cn.branonex.violationqueryverycool.model.BaseResponse;

/**
 * The Q&A home's banners. Written from QuestionBannerAdapter, its only caller.
 */
public class BannerResponse extends BaseResponse {

    public static class Data {

        /** One banner: its picture, title, link, and the online count its first page shows. */
        public static class Banner {
            private String picture;
            private String title;
            private String jumpurl;
            private String online_num;

            public String getPicture() {
                return picture;
            }

            public String getTitle() {
                return title;
            }

            public String getJumpurl() {
                return jumpurl;
            }

            public String getOnlineNum() {
                return online_num;
            }
        }
    }
}
