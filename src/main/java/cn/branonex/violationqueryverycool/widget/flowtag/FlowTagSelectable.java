package cn.branonex.violationqueryverycool.widget.flowtag;

/**
 * Implemented by the adapter; asked per position during rebuild in modes 1 and 2.
 */
public interface FlowTagSelectable {

    /**
     * 是否选中该标签
     *
     * @param position 对应下标
     */
    boolean isItemChecked(int position);
}
