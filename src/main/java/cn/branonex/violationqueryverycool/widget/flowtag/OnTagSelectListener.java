package cn.branonex.violationqueryverycool.widget.flowtag;

import java.util.List;

/**
 * @Description:选中事件回调
 */
public interface OnTagSelectListener {

    /**
     * 标签选中时的回调
     *
     * @param parent 标签容器
     * @param selectedList 已选中标签下标列表
     */
    void onTagSelect(FlowTagLayout parent, List<String> selectedList);
}
