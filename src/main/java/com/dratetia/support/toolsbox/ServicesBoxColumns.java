/*
 * Holds the single column list used to read full service rows, shared through the INSTANCE
 * singleton.
 */
package com.dratetia.support.toolsbox;

public final class ServicesBoxColumns {

    public static final  ServicesBoxColumns INSTANCE = new ServicesBoxColumns();
    /**
     * Listed in the order the store's projection requests them; each column read is copied by name
     * into the ContentValues that build a ServicesBoxModel, so a column missing here never reaches
     * the model.
     */
    private static final String[] COLUMNS = new String[]{
            "dbId",
            "id",
            "name",
            "nameColor",
            "containerId",
            "basicServiceId",
            "icon",
            "url",
            "version",
            "isNew",
            "badgeText",
            "sortState",
            "javaScript",
            "sortPriority",
            "isUnavailable",
            "remote_sortPriority",
            "unavailableMessage",
            "type"
    };

    private ServicesBoxColumns() {}

    /**
     * Returns the shared array itself, so a caller that changes an element changes the projection
     * for every later query.
     */
    public final String[] getColumns() {
        return COLUMNS;
    }
}
