/*
 * Holds one user review as public string fields for car name, time, total score, nickname,
 * mileage, fuel use, purchase date, city code, price, advantages and disadvantages, plus a list of
 * per-item score details.
 */
package cn.branonex.baojia.model.praise;

import java.util.List;

/**
 * Description: 用户评论
 */
public class CarReview {
    public String car_full_name;
    public String create_time; // 评论时间
    public String score;//总分
    public String nick_name; // 用户昵称
    public String item_id;
    public String car_drive_distance;//：6000(单位：公里)
    public String car_oil_consume;//：7.2 (单位：L/100km)
    public String car_purchase_date;//：2017年06月(单位：年月)
    public String car_purchase_city;//：600100(单位：地区编号，return-city.json文件)
    public String car_purchase_price;//：250000(单位：万元)
    public String advantage;//："1.油耗表现好2.安全性高"
    public String disadvantage;//："1.音响效果差2.乘坐舒适件差"
    public String avatar;

    public String car_id;
    public List<ScoreDetail> score_detail;
}
