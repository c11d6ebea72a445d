/*
 * Supplies a Classifier whose key is "more_services_" plus the id given at construction;
 * ServiceRepository uses one per service group to scope a ServicesBoxStore.
 */
package cn.branonex.violationqueryverycool.homeservice;

import com.dratetia.support.toolsbox.Classifier;

public final class GroupServiceMatcher extends Classifier {

    final String id;

    @Override
    public String getClassifier() {
        return this.classifier;
    }

    GroupServiceMatcher(String id) {
        super();
        this.id = id;
        this.classifier = "more_services_" + this.id;
    }

    private final String classifier;
}
