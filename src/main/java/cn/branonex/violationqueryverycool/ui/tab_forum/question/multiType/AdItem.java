/*
 * Row model for an ad slot, holding the one id that AdProvider hands to the ad view.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

public class AdItem {

    private String id;

    public String getId() {
        return id;
    }

}
