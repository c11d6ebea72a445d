/*
 * Plain holder for a title, a value and a subtitle, all set by the constructor and left public and
 * mutable.
 */
package cn.branonex.oilcardrecharg.popup;

public class InfoBlock {

    public String title;
    public String value;
    public String subtitle;

    public InfoBlock(String title, String value, String subtitle) {
        this.title = title;
        this.value = value;
        this.subtitle = subtitle;
    }
}
