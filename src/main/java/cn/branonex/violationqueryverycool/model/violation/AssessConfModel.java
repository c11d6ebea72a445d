package cn.branonex.violationqueryverycool.model.violation;

/**
 * The configuration of the violation assessment.
 */
public class AssessConfModel {
}
