/*
 * Holds one user review with its author, car, comment text and rating items; the creation time is
 * kept as text and read back as a number.
 */
package cn.branonex.baojia.model.praise;

import java.util.List;

/**
 * Class: 口碑
 */
public class UserReview {

    public String avatar;
    public String car_brand_logo;
    public String car_full_name;
    private String create_time; // 评论时间
    public String nick; // 用户昵称
    public String rate_comment; // 评论
    public String uid;//车友会uid

    public List<RateItem> rate_list; // 评分

    public long getCreate_time(){
        try {
            // Null or non-numeric text makes parseLong throw, and the catch turns that into 0; the
            // text "1500" gives 1500L.
            return Long.parseLong(create_time);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCreate_time(String create_time){
        this.create_time = create_time;
    }
}
