/*
 * Holds a car type as a pair of display strings, a name and a label. Static factories fill both
 * strings from string resources for five types: small, great, coach, Hong Kong and Macao cars.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.cartype;

import android.content.Context;

import cn.branonex.violationqueryverycool.R;

public class CarTypeInfo {
    public String typeName;
    public String typeLabel;

    /**
     * Neither value is checked, so a null is stored as given.
     */
    public CarTypeInfo(String typeName, String typeLabel) {
        this.typeName = typeName;
        this.typeLabel = typeLabel;
    }

    /**
     * Each factory needs a Context to resolve its two resource strings and returns a new instance
     * on every call.
     */
    public static CarTypeInfo createSmallCar(Context context) {
        return new CarTypeInfo(context.getString(R.string.add_car_activity_small_car_type_name), context.getString(R.string.add_car_activity_small_car_type));
    }

    public static CarTypeInfo createGreatCar(Context context) {
        return new CarTypeInfo(context.getString(R.string.add_car_activity_great_car_type_name), context.getString(R.string.add_car_activity_great_car_type));
    }

    public static CarTypeInfo createCoachCar(Context context) {
        return new CarTypeInfo(context.getString(R.string.add_car_activity_coach_car_type_name), context.getString(R.string.add_car_activity_coach_car_type));
    }

    public static CarTypeInfo createHongKongCar(Context context) {
        return new CarTypeInfo(context.getString(R.string.add_car_activity_hong_kong_car_type_name), context.getString(R.string.add_car_activity_hong_kong_car_type));
    }

    public static CarTypeInfo createMacaoCar(Context context) {
        return new CarTypeInfo(context.getString(R.string.add_car_activity_macao_car_type_name), context.getString(R.string.add_car_activity_macao_car_type));
    }
}
