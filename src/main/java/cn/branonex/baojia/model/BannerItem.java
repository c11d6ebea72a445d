/*
 * Immutable holder for one banner's image link, jump link, title and subtitle: the class is final,
 * every field is final and set once in the constructor, and the getters only read them.
 */
package cn.branonex.baojia.model;

/**
 * Banner数据对象
 */
public final class BannerItem {
    private final String img_url;// banner 图片链接
    private final String jump_url;// banner 跳转链接
    private final String title;// banner 标题
    private final String sub_title;// banner 子标题


    /**
     * Stores the four arguments as given with no null checks, so a null passed in comes back
     * unchanged from its getter.
     */
    public BannerItem(String img_url, String jump_url, String title, String sub_title){
        this.img_url = img_url;
        this.jump_url = jump_url;
        this.title = title;
        this.sub_title = sub_title;
    }

    public final String getImg_url() {
        return img_url;
    }

    public final String getJump_url() {
        return jump_url;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSub_title() {
        return sub_title;
    }
}
