package cn.branonex.violationqueryverycool.ui.profile.utils;

/**
 * The key of a user topic with pictures (UserTopicAdapter); it holds nothing.
 */
public class ImageTopicItem {
}
