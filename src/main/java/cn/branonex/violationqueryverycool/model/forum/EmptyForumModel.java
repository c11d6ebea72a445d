/*
 * Declares a forum model type that has no fields and no behavior.
 */
package cn.branonex.violationqueryverycool.model.forum;

public class EmptyForumModel {
}
