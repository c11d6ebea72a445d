/*
 * Banner data with a picture, text, a text colour and a link. The link is read through a getter
 * that strips a url: prefix.
 */
package cn.branonex.baojia.model;

import android.text.TextUtils;

public class AdBanner {
    public String pic;
    public String text;
    public String text_color;
    private String link;

    public String getLink() {
        // Only links longer than four characters are checked. So "url:abc" returns "abc", while
        // "url:" alone, an empty link or null comes back unchanged.
        if (!TextUtils.isEmpty(link) && link.length() > 4){
            if (TextUtils.equals(link.substring(0, 4), "url:")) {
                return link.substring(4, link.length());
            }
        }
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
