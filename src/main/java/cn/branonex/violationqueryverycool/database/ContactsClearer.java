package cn.branonex.violationqueryverycool.database;

import android.content.Context;

/**
 * On sign-out (the mine page's login event 3) the signed-out user's contacts go: their message
 * database (sessions with other users, the users they follow) is closed, so that nothing of theirs
 * shows and the next sign-in opens its own.
 */
public class ContactsClearer {

    public ContactsClearer(Context context) {
    }

    public void clearContacts() {
        CacheManager.reset();
    }
}
