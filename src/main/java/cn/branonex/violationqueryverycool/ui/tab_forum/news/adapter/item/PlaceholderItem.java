/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.news.adapter.item;

public class PlaceholderItem {
}
