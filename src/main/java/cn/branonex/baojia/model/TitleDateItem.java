/*
 * Plain holder of a title, a subtitle and a long date, filled either through the three-argument
 * constructor or by setting the public fields on an empty instance.
 */
package cn.branonex.baojia.model;

public class TitleDateItem {
    public String title;
    public String subTitle;
    public long date;

    public TitleDateItem(String title, String subTitle, long date) {
        this.title = title;
        this.subTitle = subTitle;
        this.date = date;
    }

    public TitleDateItem() {
    }
}
