package cn.branonex.violationqueryverycool.model.intercept;

/**
 * An item of type 7 in the main flow; no caller reads its fields.
 */
public class MainFlowItemModel {
}
