package cn.branonex.violationqueryverycool.model.main.ScoreModels;

/**
 * One item of a driving licence's record list; no caller reads its fields yet.
 */
public class LicenseItem {
}
