/*
 * Page model for activity lists that keeps its contents in a nested Data object and exposes them
 * through the overridden getListData, getPos and setPos.
 */
package cn.branonex.violationqueryverycool.model.activity;

import cn.branonex.violationqueryverycool.model.dratetia.BasePageModel;

import java.util.List;

public class ActivityPageModel extends BasePageModel {
    private Data data;

    @Override
    public List<?> getListData() {
        // Requires data to be set first; if data is null, this throws NullPointerException.
        return data.getActivity();
    }

    @Override
    public String getPos() {
        return data.getPos();
    }

    @Override
    public void setPos(String pos) {
        // Writes the nested field directly, with the same effect as data.setPos(pos); data must
        // not be null.
        data.pos = pos;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<ActivityItem> activity;
        private String pos;

        public List<ActivityItem> getActivity() {
            return activity;
        }

        public void setActivity(List<ActivityItem> activity) {
            this.activity = activity;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
