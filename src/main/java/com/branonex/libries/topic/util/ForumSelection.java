/*
 * Pairs a list of forum models with a selected flag; forums stays null until setForums is called,
 * and selected starts false.
 */
package com.branonex.libries.topic.util;

import com.branonex.libries.send.model.ForumCarModel;

import java.util.List;

public class ForumSelection {

    private List<ForumCarModel> forums;
    private boolean selected;

    public List<ForumCarModel> getForums() {
        return forums;
    }

    public void setForums(List<ForumCarModel> forums) {
        this.forums = forums;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
