/*
 * Declares an empty final class with no fields or methods.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

public final class QuestionHolder {
}
