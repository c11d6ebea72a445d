/*
 * Holds the text, colours, images and landing link of one promotional banner as plain strings,
 * with a getter and setter per field and no logic or validation, so every value passes through as
 * given and unset fields read back as null.
 */
package cn.branonex.violationqueryverycool.model;

/**
 * Field names are kept in snake_case and every value, including the colours and the login flag, is
 * a String. Nothing here parses or checks them, so a colour or flag in an unexpected format only
 * shows up where it is used.
 */
public class ActivityBanner {
    /**
     * 图片
     */
    private String url_img;

    /**
     * 用户头像
     */
    private String icon_src_user;
    /**
     * 标题
     */
    private String title_src_user;
    /**
     * 主标题文案
     */
    private String title;
    /**
     * 按钮文案
     */
    private String title_button;
    /**
     * 按钮色彩
     */
    private String color_button_1;
    /**
     * Second button colour, paired with color_button_1; nothing in this class combines or compares
     * the two.
     */
    private String color_button_2;
    /**
     * 字色
     */
    private String color_title_button;

    /**
     * 活动链接
     */
    private String url_landing;

    /**
     * Login requirement kept as text rather than a boolean, so callers must compare its string
     * value themselves; it is null when never set.
     */
    private String is_need_login;

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getIcon_src_user() {
        return icon_src_user;
    }

    public void setIcon_src_user(String icon_src_user) {
        this.icon_src_user = icon_src_user;
    }

    public String getTitle_src_user() {
        return title_src_user;
    }

    public void setTitle_src_user(String title_src_user) {
        this.title_src_user = title_src_user;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_button() {
        return title_button;
    }

    public void setTitle_button(String title_button) {
        this.title_button = title_button;
    }

    public String getColor_button_1() {
        return color_button_1;
    }

    public void setColor_button_1(String color_button_1) {
        this.color_button_1 = color_button_1;
    }

    public String getColor_button_2() {
        return color_button_2;
    }

    public void setColor_button_2(String color_button_2) {
        this.color_button_2 = color_button_2;
    }

    public String getColor_title_button() {
        return color_title_button;
    }

    public void setColor_title_button(String color_title_button) {
        this.color_title_button = color_title_button;
    }

    public String getUrl_landing() {
        return url_landing;
    }

    public void setUrl_landing(String url_landing) {
        this.url_landing = url_landing;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }
    public String getIs_need_login() {
        return is_need_login;
    }


}
