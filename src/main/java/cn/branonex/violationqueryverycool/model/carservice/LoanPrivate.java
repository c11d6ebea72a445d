package cn.branonex.violationqueryverycool.model.carservice;

/**
 * The loan admission agreement: its title and text.
 */
public class LoanPrivate {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
