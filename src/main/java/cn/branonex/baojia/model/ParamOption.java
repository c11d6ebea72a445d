/*
 * One parameter row for comparison, holding ID, name, value, sort order and kind, all as strings
 * with plain accessors.
 */
package cn.branonex.baojia.model;

/** ***********************************************************************
 *
 * Title:参数对比项. <br/>
 **************************************************************************/
public class ParamOption {

    /**
     * Reached through getColorId and setColorId, though its comment calls it the parameter ID.
     */
    private String ColorId;		//参数ID编号
    private String Name;		//参数名称
    private String Value;		//参数的值
    /**
     * Kept as text, so if it holds numbers, sorting by the string puts "10" before "2".
     */
    private String OrderId;		//排序
    private String Type;		//参数种类

    public String getColorId() {
        return ColorId;
    }
    public void setColorId(String colorID) {
        this.ColorId = colorID;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        this.Name = name;
    }
    public String getValue() {
        return Value;
    }
    public void setValue(String value) {
        this.Value = value;
    }
    public String getOrderId() {
        return OrderId;
    }
    public void setOrderId(String orderId) {
        this.OrderId = orderId;
    }
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        this.Type = type;
    }
}
