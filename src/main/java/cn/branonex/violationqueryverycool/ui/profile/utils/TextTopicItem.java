package cn.branonex.violationqueryverycool.ui.profile.utils;

/**
 * The key of a user topic of text only (UserTopicAdapter); it holds nothing.
 */
public class TextTopicItem {
}
