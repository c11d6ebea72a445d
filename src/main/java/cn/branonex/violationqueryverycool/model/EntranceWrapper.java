package cn.branonex.violationqueryverycool.model;

import java.util.List;

/**
 * An envelope whose data is a list of T.
 */
public class EntranceWrapper<T> extends ApiResponse<List<T>> {
}
