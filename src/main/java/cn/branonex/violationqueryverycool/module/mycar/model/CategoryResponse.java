/*
 * Envelope for a category list reply: a status code, a message and the top-level CarCategory list.
 */
package cn.branonex.violationqueryverycool.module.mycar.model;

import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;

import java.util.List;

public class CategoryResponse {

    public int code;
    public String message;
    public List<CarCategory> data;

}
