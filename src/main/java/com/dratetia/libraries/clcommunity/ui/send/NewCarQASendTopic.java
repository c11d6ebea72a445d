package com.dratetia.libraries.clcommunity.ui.send;

import com.dratetia.libraries.clcommunity.utils.account.NewCarGuidePrefs;

public class NewCarQASendTopic extends BaseNewCarQASendTopic {
    private boolean hasShownGuide = false;
    /**
     * Shows the guide at most once per screen instance, and only while the stored guide step is
     * below 2. Each showing advances that step, so after two screens selection is always allowed.
     */
    @Override
    boolean isCarSelectionEnabled() {
        // Show the guide once per screen until it has been advanced twice
        if (NewCarGuidePrefs.getGuideStep(getActivity()) < 2 && !hasShownGuide) {
            NewCarGuidePrefs.advanceGuideStep(getActivity());
            showCarGuide();
            hasShownGuide = true;
            return false;
        }
        return true;
    }
}
