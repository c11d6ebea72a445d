/*
 * Response with a serial's alias, brand, id and CarModelItem list.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SerialGroup extends BaseResponse {

    public String AliasName;
    public String BrandName;
    public String SerialID;
    public List<CarModelItem> list;

}
