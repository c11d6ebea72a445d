/*
 * Flattens recommend models into the list of their data objects, in input order, and tags links
 * with push parameters on the way. Links are changed in place on the model objects, so callers see
 * the change in their own data. Exercise models get the parameters on each activity link, and
 * topic models on their source URL.
 */
package com.dratetia.libraries.clcommunity.ui.main.push;

import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.clutils.util.EmptyChecks;

import java.util.ArrayList;
import java.util.List;

public class PushLinkHelper {

    /**
     * Null or empty input gives a new empty list. Every model's data is added, including types
     * other than 2 and 4, which pass through unchanged.
     */
    public static List<Object> collectData(List<MainRecommendModel> data) {
        List<Object> objects = new ArrayList<>();
        if (EmptyChecks.isEmpty(data)) {
            return objects;
        }
        for (int i = 0; i < data.size(); i++) {
            MainRecommendModel model = data.get(i);
            if (model.getType() == 2 && model.getData() instanceof MainExerciseModel) {
                MainExerciseModel exercise = (MainExerciseModel) model.getData();
                if (exercise.getActivity() != null && !exercise.getActivity().isEmpty()) {
                    appendPushParams(exercise.getActivity(), 1);
                }
            }
            if (model.getType() == 4 && model.getData() instanceof MainTopicModel) {
                MainTopicModel mainTopic = (MainTopicModel) model.getData();
                // The separator is chosen from src_url, but the new value is built from
                // getFinalLink(): a final link "a/b" becomes "a/b?push_from=1".
                if (mainTopic.src_url.contains("?")) {
                    mainTopic.src_url = String.format("%s&push_from=1", mainTopic.getFinalLink());
                } else {
                    mainTopic.src_url = String.format("%s?push_from=1", mainTopic.getFinalLink());
                }
            }
            objects.add(model.getData());
        }
        return objects;
    }

    /**
     * Each call appends again, so running it twice on one list repeats the parameters. Example
     * with activityFrom 1: "x?id=3" becomes "x?id=3&activity_from=1&push_from=1" and "x" becomes
     * "x?activity_from=1&push_from=1".
     */
    public static void appendPushParams(List<ActivityItem> activity, int activityFrom) {
        if (activity.isEmpty()) {
            return;
        }

        for (ActivityItem item : activity) {
            if (item.getLink().contains("?")) {
                item.setLink(String.format("%s&activity_from=%s&push_from=1", item.getLink(), activityFrom));
            } else {
                item.setLink(String.format("%s?activity_from=%s&push_from=1", item.getLink(), activityFrom));
            }
        }
    }
}
