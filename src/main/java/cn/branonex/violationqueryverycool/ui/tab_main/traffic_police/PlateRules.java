/*
 * Two stateless string checks on plate and engine-number input.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.traffic_police;

public class PlateRules {

    public static boolean isGuangdongPlate(String plateProvince, String engineNumberInput) {
        // The province literal is compared first, so engineNumberInput is read, and must be
        // non-null, only when the province matches.
        return "粤".equals(plateProvince) &&
                (engineNumberInput.startsWith("Z") || engineNumberInput.startsWith("z"));
    }

    public static boolean isSpecialCode(String plateCityCode) {
        // Calling equals on the literal makes a null code return false.
        return "26".equals(plateCityCode) || "27".equals(plateCityCode);
    }
}
