package cn.branonex.baojia.model;

import java.util.List;

/**
 * 找车 - 一组条件：key 是 getChooseCar 的参数名（price、model_level ...），name 是标题，
 * list 是可选项（价格组只有一项：可见区间 start~end、绝对区间 min~max 和步长）
 */
public class FindCarFilterGroup {
    private String key;
    private String name;
    private List<FindCarContentModel> list;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<FindCarContentModel> getList() {
        return list;
    }
}
