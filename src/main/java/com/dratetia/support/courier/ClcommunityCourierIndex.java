/*
 * Registers a CLCommunityCourierServer under clcommunity and six routes in a static initializer
 * that runs once, when the class is initialized. Every route uses the group "community", not the
 * module key.
 */
package com.dratetia.support.courier;

import com.dratetia.libraries.clcommunity.courier.CLCommunityCourierServer;

public final class ClcommunityCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("clcommunity", new CLCommunityCourierServer());
        // Targets are class names held as strings across the detail, send, chelunhui and draft
        // packages, so the compiler cannot catch a renamed class.
        mgr.addRoute(new CourierRoute("topicPreview", "com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity", "community"));
        // ChangeNickDialog is registered exactly like the activity routes, through a class-name
        // string and the same group.
        mgr.addRoute(new CourierRoute("nickDialog", "com.dratetia.libraries.clcommunity.ui.send.ChangeNickDialog", "community"));
        mgr.addRoute(new CourierRoute("mainArea", "com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity", "community"));
        mgr.addRoute(new CourierRoute("drafts", "com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity", "community"));
        mgr.addRoute(new CourierRoute("classify", "com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity", "community"));
        mgr.addRoute(new CourierRoute("forumSingle", "com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity", "community"));
    }

}
