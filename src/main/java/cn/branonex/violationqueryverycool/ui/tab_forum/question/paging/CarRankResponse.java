package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

/**
 * A page of the car-answer ranking.
 */
public class CarRankResponse extends BaseResponse {
    private CarRankData data;

    public CarRankData getData() {
        return data;
    }

    public static class CarRankData {
        private List<CarRankItem> list;
        private String pos;

        public List<CarRankItem> getList() {
            return list;
        }

        /** The cursor of the next page. */
        public String getPos() {
            return pos;
        }

        /** One answerer: who, the badge picture with its size, answers adopted and replies. */
        public static class CarRankItem {
            private String uid;
            private String nick;
            private String avatar;
            private int auth;
            private String small_logo;
            private int small_logo_w;
            private int small_logo_h;
            private String adopts;
            private String posts;

            public String getUid() {
                return uid;
            }

            public String getNick() {
                return nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAuth() {
                return auth;
            }

            public String getSmall_logo() {
                return small_logo;
            }

            public int getSmall_logo_w() {
                return small_logo_w;
            }

            public int getSmall_logo_h() {
                return small_logo_h;
            }

            public String getAdopts() {
                return adopts;
            }

            public String getPosts() {
                return posts;
            }
        }
    }
}
