package cn.branonex.violationqueryverycool.model.dratetia;

import java.util.List;

/**
 * One group of default avatars: its title, the image paths and the domain they are served from.
 */
public class AvatarGroup {
    private String title;
    private List<String> list;
    private String domain;

    public String getTitle() {
        return title;
    }

    public List<String> getList() {
        return list;
    }

    public String getDomain() {
        return domain;
    }
}
