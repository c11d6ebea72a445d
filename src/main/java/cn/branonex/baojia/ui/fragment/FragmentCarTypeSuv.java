package cn.branonex.baojia.ui.fragment;

import cn.branonex.baojia.utils.cartype.CarTypeParser;

/**
 * The SUV series (the container's page 16, from the search page and the car-pick home).
 */
public class FragmentCarTypeSuv {

    public static FragmentCarRecommendList newInstance() {
        return FragmentCarRecommendList.newInstance("", CarTypeParser.parseCarType("SUV"), null);
    }
}
