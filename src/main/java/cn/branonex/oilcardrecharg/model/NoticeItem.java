/*
 * Notice entry; the no-arg constructor leaves the strings null and date at 0.
 */
package cn.branonex.oilcardrecharg.model;

public class NoticeItem {
    public String title;
    public String subTitle;
    public long date;

    public NoticeItem(String title, String subTitle, long date) {
        this.title = title;
        this.subTitle = subTitle;
        this.date = date;
    }

    public NoticeItem() {
    }
}
