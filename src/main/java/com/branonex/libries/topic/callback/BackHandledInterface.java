package com.branonex.libries.topic.callback;

import com.branonex.libries.topic.fragment.BaseSendFragment;

/**
 * The screen hosting a send fragment: it hands its back presses to the fragment that is shown.
 */
public interface BackHandledInterface {
    void setSelectedFragment(BaseSendFragment fragment);
}
