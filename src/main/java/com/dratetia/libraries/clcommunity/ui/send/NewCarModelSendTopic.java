/*
 * Variant of BaseNewCarQASendTopic whose car-selection check always shows the car guide and
 * returns false.
 */
package com.dratetia.libraries.clcommunity.ui.send;

/**
 * 选车系发布
 */

public class NewCarModelSendTopic extends BaseNewCarQASendTopic {
    @Override
    boolean isCarSelectionEnabled() {
        showCarGuide();
        return false;
    }
}
