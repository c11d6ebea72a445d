package cn.branonex.violationqueryverycool.ui.profile.utils;

/**
 * The key of a user topic with a video (UserTopicAdapter); it holds nothing.
 */
public class VideoTopicItem {
}
